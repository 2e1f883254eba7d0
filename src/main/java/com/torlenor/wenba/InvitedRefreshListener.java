/*
 * Forwards the list view's pull-to-refresh start callback to InvitedUserActivity.refresh; its only
 * state is the activity reference.
 */
package com.torlenor.wenba;

import zrc.widget.ZrcListView;

class InvitedRefreshListener implements ZrcListView.OnStartListener {

	final InvitedUserActivity activity;
	
	InvitedRefreshListener(InvitedUserActivity activity) {
		this.activity = activity;
	}
	@Override
	public void onStart() {
		activity.refresh();
	}

}
