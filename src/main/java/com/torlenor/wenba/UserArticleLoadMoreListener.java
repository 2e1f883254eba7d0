/*
 * Forwards the list view's load-more start callback to the activity's loadMore method, adding no
 * logic.
 */
package com.torlenor.wenba;

import zrc.widget.ZrcListView;

class UserArticleLoadMoreListener implements ZrcListView.OnStartListener {
	
	final UserArticleActivity activity;
	
	UserArticleLoadMoreListener(UserArticleActivity activity){
		this.activity = activity;
	}
	
	@Override 
	public void onStart() { 
		activity.loadMore();
	}
}
