/*
 * Forwards each start event from the ZrcListView to the topic fragment's refresh method.
 */
package com.torlenor.wenba;

import zrc.widget.ZrcListView;

class TopicRefreshListener implements ZrcListView.OnStartListener {
	
	final PublishAddTopicFragment fragment;
	
	TopicRefreshListener(PublishAddTopicFragment aFragment) {
		fragment = aFragment;
	}

	@Override
	public void onStart() {
		fragment.refresh();
	}

}
