/*
 * Forwards the list view's start callback to the activity's refresh method and holds no other
 * state.
 */
package com.torlenor.wenba;

import zrc.widget.ZrcListView;

class CommentListRefreshListener implements ZrcListView.OnStartListener {

	final ArticleDetailActivity activity;
	
	CommentListRefreshListener(ArticleDetailActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onStart() {
		this.activity.refresh();
	}
	
}
