/*
 * Forwards the list view's pull-to-refresh start event to NearbyFoodDetailActivity.refresh() and
 * does nothing else.
 */
package com.torlenor.wenba;

import zrc.widget.ZrcListView;

class FoodRefreshListener implements ZrcListView.OnStartListener {

	final NearbyFoodDetailActivity activity;

	FoodRefreshListener(final NearbyFoodDetailActivity activity) {
		this.activity = activity;
    }

	@Override
	public void onStart() {
		activity.refresh();
	}

}
