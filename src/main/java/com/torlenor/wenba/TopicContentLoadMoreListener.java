/*
 * Forwards the list view's load-more trigger to TopicContentActivity.loadMore().
 */
package com.torlenor.wenba;

import zrc.widget.ZrcListView;

class TopicContentLoadMoreListener implements ZrcListView.OnStartListener {
	final TopicContentActivity activity;
	
	TopicContentLoadMoreListener(TopicContentActivity _activity){
		super();
		this.activity = _activity;
	}
	@Override
	public void onStart() {
		activity.loadMore();
	}

}
