/*
 * Refresh trigger for the favorites list: when the list fires its start callback, the activity
 * reloads its rows.
 */
package com.torlenor.wenba;

import zrc.widget.ZrcListView;

class UserFavoriteRefreshListener implements ZrcListView.OnStartListener {
	UserFavoriteActivity activity;
	
	UserFavoriteRefreshListener(UserFavoriteActivity activity) {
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
