/*
 * Forwards each start event from the ZrcListView to the question fragment's refresh method. It
 * keeps no state of its own.
 */
package com.torlenor.wenba;

import zrc.widget.ZrcListView;

class PublishQuestionRefreshListener implements ZrcListView.OnStartListener {
	
	final PublishAddQuestionFragment fragment;
	
	PublishQuestionRefreshListener(PublishAddQuestionFragment aFragment) {
		fragment = aFragment;
	}

	@Override
	public void onStart() {
		fragment.refresh();
	}

}
