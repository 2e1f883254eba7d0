/*
 * Forwards each start event from the ZrcListView to the question fragment's loadMore method. It
 * keeps no state of its own.
 */
package com.torlenor.wenba;

import zrc.widget.ZrcListView;

class PublishQuestionLoadMoreListener implements ZrcListView.OnStartListener {
	
	final PublishAddQuestionFragment fragment;
	
	PublishQuestionLoadMoreListener(PublishAddQuestionFragment aFragment) {
		fragment = aFragment;
	}

	@Override
	public void onStart() {	
		fragment.loadMore();
	}
	
}
