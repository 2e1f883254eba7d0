/*
 * Load-more trigger for the favorites list: when the list fires its start callback, the activity
 * fetches more rows.
 */
package com.torlenor.wenba;

import zrc.widget.ZrcListView;

class UserFavoriteLoadMoreListener implements ZrcListView.OnStartListener {
	UserFavoriteActivity activity;
	
	UserFavoriteLoadMoreListener(UserFavoriteActivity activity) {
		this.activity = activity;
	}

	/**
	 * Forwards the list's onStart() callback to activity.loadMore().
	 */
	@Override
	public void onStart() {
		activity.loadMore();
	}

}
