package com.torlenor.wenba;

import zrc.widget.ZrcListView;

class TopicRefreshListener implements ZrcListView.f {
	
	final PublishAddTopicFragment fragment;
	
	TopicRefreshListener(PublishAddTopicFragment aFragment) {
		fragment = aFragment;
	}

	@Override
	public void a() {
		// Forwards the call; list state lives in the fragment.
		fragment.refresh();
	}

}
