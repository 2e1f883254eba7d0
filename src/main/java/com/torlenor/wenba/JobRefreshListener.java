/*
 * Forwards the list view's pull-to-refresh start event to NearbyJobDetailActivity.refresh() and
 * does nothing else.
 */
package com.torlenor.wenba;

import zrc.widget.ZrcListView;

class JobRefreshListener implements ZrcListView.OnStartListener {

	final NearbyJobDetailActivity activity;

	JobRefreshListener(final NearbyJobDetailActivity activity) {
		this.activity = activity;
    }

	/**
	 * 刷新
	 */
	@Override
	public void onStart() {
		activity.refresh();
	}

}
