/*
 * Passes the list view's pull-to-refresh start callback straight to InviteAnswerActivity.refresh.
 */
package com.torlenor.wenba;

import zrc.widget.ZrcListView;

class RefreshListener implements ZrcListView.OnStartListener {
	final InviteAnswerActivity activity;
	
	RefreshListener(InviteAnswerActivity activity) {
		this.activity = activity;
	}
	@Override
	public void onStart() {
		activity.refresh();
	}

}
