/*
 * Load-more trigger for the dynamic list: when the list fires its start callback, the activity
 * fetches more rows.
 */
package com.torlenor.wenba;

import zrc.widget.ZrcListView;

class UserDynamicLoadMoreListener implements ZrcListView.OnStartListener {
	UserDynamicActivity activity;
	
	UserDynamicLoadMoreListener(UserDynamicActivity activity) {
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
