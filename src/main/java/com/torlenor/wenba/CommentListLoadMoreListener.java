/*
 * Forwards the list view's start callback to the activity's loadMore method. It holds no state
 * beyond the activity reference.
 */
package com.torlenor.wenba;

import zrc.widget.ZrcListView;

class CommentListLoadMoreListener implements ZrcListView.OnStartListener {

	final ArticleDetailActivity activity;
	
	CommentListLoadMoreListener(ArticleDetailActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onStart() {
		this.activity.loadMore();
	}
	
}
