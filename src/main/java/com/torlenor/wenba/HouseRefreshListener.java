/*
 * Forwards the list view's pull-to-refresh start event to NearbyHouseDetailActivity.refresh() and
 * does nothing else.
 */
package com.torlenor.wenba;

import zrc.widget.ZrcListView;

class HouseRefreshListener implements ZrcListView.OnStartListener {

	final NearbyHouseDetailActivity activity;

	HouseRefreshListener(final NearbyHouseDetailActivity activity) {
		this.activity = activity;
    }

	@Override
	public void onStart() {
		activity.refresh();
	}

}
