package com.torlenor.wenba;

import zrc.widget.ZrcListView;

/**
 * List callback forwarding to InviteAnswerActivity.refresh(). It keeps no state.
 */
class RefreshListener implements ZrcListView.f {
	final InviteAnswerActivity activity;
	
	RefreshListener(InviteAnswerActivity activity) {
		this.activity = activity;
	}
	@Override
	public void a() {
		activity.refresh();
	}

}
