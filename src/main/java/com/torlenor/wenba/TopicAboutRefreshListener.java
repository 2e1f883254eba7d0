package com.torlenor.wenba;

import zrc.widget.ZrcListView;

/**
 * Pull-to-refresh callback that reloads the topic page.
 */
class TopicAboutRefreshListener implements ZrcListView.OnStartListener {
	
	final TopicAboutActivity activity;
	
	TopicAboutRefreshListener(TopicAboutActivity source) {
		activity = source;
	}
	
	@Override
	public void onStart() {
		activity.refresh();
	}

}
