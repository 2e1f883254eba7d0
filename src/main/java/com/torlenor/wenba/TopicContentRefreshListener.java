/*
 * Forwards the list view's pull-to-refresh trigger to TopicContentActivity.refresh().
 */
package com.torlenor.wenba;

import zrc.widget.ZrcListView;

class TopicContentRefreshListener implements ZrcListView.OnStartListener {
	final TopicContentActivity activity;
	
	TopicContentRefreshListener(TopicContentActivity _activity){
		super();
		this.activity = _activity;
	}
	@Override
	public void onStart() {
		activity.refresh();
	}

}
