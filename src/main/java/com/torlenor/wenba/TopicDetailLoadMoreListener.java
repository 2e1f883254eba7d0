/*
 * Forwards the list view's load-more trigger to TopicDetailActivity.loadMore().
 */
package com.torlenor.wenba;

import zrc.widget.ZrcListView;

class TopicDetailLoadMoreListener implements ZrcListView.OnStartListener {
	final TopicDetailActivity activity;
	
	TopicDetailLoadMoreListener(TopicDetailActivity _activity){
		super();
		this.activity = _activity;		
	}
	
	@Override
	public void onStart() {
		activity.loadMore();
	}
}
