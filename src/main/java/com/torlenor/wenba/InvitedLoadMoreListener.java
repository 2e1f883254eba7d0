/*
 * Forwards the list view's load-more start callback to InvitedUserActivity.loadMore and does
 * nothing else.
 */
package com.torlenor.wenba;

import zrc.widget.ZrcListView;

class InvitedLoadMoreListener implements ZrcListView.OnStartListener {
	final InvitedUserActivity activity;
	InvitedLoadMoreListener(InvitedUserActivity activity) {
		this.activity = activity;
	}
	@Override
	public void onStart() {
		activity.loadMore();
	}

}
