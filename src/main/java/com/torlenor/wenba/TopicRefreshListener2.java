package com.torlenor.wenba;

import zrc.widget.ZrcListView;

/**
 * Pull-to-refresh callback that reloads the topic page.
 */
class TopicRefreshListener2 implements ZrcListView.OnStartListener {
	
	final TopicAboutActivity activity;
	
	TopicRefreshListener2(TopicAboutActivity source) {
		activity = source;
	}
	
	@Override
	public void onStart() {
		activity.refresh();
	}

}
