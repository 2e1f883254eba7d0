/*
 * Forwards the list view's load-more start event to NearbyFoodDetailActivity.loadMore() and does
 * nothing else.
 */
package com.torlenor.wenba;

import zrc.widget.ZrcListView;

class FoodLoadMoreListener implements ZrcListView.OnStartListener {

	final NearbyFoodDetailActivity activity;

	FoodLoadMoreListener(final NearbyFoodDetailActivity activity) {
		this.activity = activity;
    }

	@Override
	public void onStart() {
		activity.loadMore();
	}

}
