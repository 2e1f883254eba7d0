/*
 * Forwards the list view's pull-to-refresh trigger to TopicDetailActivity.refresh().
 */
package com.torlenor.wenba;

import zrc.widget.ZrcListView;

class TopicDetailRefreshListener implements ZrcListView.OnStartListener {
	final TopicDetailActivity activity;
	
	TopicDetailRefreshListener(TopicDetailActivity _activity){
		super();
		this.activity = _activity;
	}
	@Override
	public void onStart() {
		activity.refresh();
	}

}
