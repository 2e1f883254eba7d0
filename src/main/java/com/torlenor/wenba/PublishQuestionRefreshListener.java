package com.torlenor.wenba;

import zrc.widget.ZrcListView;

class PublishQuestionRefreshListener implements ZrcListView.f {
	
	final PublishAddQuestionFragment fragment;
	
	PublishQuestionRefreshListener(PublishAddQuestionFragment aFragment) {
		fragment = aFragment;
	}

	@Override
	public void a() {
		// Forwards the call; all list state lives in the fragment.
		fragment.refresh();
	}

}
