/*
 * Refresh trigger for the dynamic list: when the list fires its start callback, the activity
 * reloads its rows.
 */
package com.torlenor.wenba;

import zrc.widget.ZrcListView;

class UserDynamicRefreshListener implements ZrcListView.OnStartListener {
	UserDynamicActivity activity;
	
	UserDynamicRefreshListener(UserDynamicActivity activity) {
		this.activity = activity;
	}

	/**
	 * Forwards the list's onStart() callback to activity.refresh().
	 */
	@Override
	public void onStart() {
		activity.refresh();
	}
}
