/*
 * Forwards the list view's load-more trigger to TopicBestActivity.loadMore().
 */
package com.torlenor.wenba;

import zrc.widget.ZrcListView;

class TopicBestLoadMoreListener implements ZrcListView.OnStartListener {
	final TopicBestActivity activity;
	
	TopicBestLoadMoreListener(TopicBestActivity _activity){
		super();
		this.activity = _activity;		
	}
	
	@Override
	public void onStart() {
		activity.loadMore();
	}
}
