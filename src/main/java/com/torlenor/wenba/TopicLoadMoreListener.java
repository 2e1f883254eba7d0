/*
 * Forwards each start event from the ZrcListView to the topic fragment's loadMore method.
 */
package com.torlenor.wenba;

import zrc.widget.ZrcListView;

class TopicLoadMoreListener implements ZrcListView.OnStartListener {
	
	final PublishAddTopicFragment fragment;
	
	TopicLoadMoreListener(PublishAddTopicFragment aFragment) {
		fragment = aFragment;
	}

	@Override
	public void onStart() {	
		fragment.loadMore();
	}
	
}
