/*
 * Forwards the list view's load-more start event to NearbyHouseDetailActivity.loadMore() and does
 * nothing else.
 */
package com.torlenor.wenba;

import zrc.widget.ZrcListView;

class HouseLoadMoreListener implements ZrcListView.OnStartListener {

	final NearbyHouseDetailActivity activity;

	HouseLoadMoreListener(final NearbyHouseDetailActivity activity) {
		this.activity = activity;
    }

	@Override
	public void onStart() {
		activity.loadMore();
	}

}
