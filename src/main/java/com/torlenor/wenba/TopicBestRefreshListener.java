/*
 * Forwards the list view's pull-to-refresh trigger to TopicBestActivity.refresh().
 */
package com.torlenor.wenba;

import zrc.widget.ZrcListView;

class TopicBestRefreshListener implements ZrcListView.OnStartListener {
	final TopicBestActivity activity;
	
	TopicBestRefreshListener(TopicBestActivity _activity){
		super();
		this.activity = _activity;
	}
	
	@Override
	public void onStart() {
		activity.refresh();
	}
}
