/*
 * Makes the food screen's search title visible again when the SearchView closes.
 */
package com.torlenor.wenba;

import android.view.View;
import android.widget.SearchView;

class FoodSearchCloseListener implements SearchView.OnCloseListener {

	final NearbyFoodDetailActivity activity;

	FoodSearchCloseListener(final NearbyFoodDetailActivity activity) {
		this.activity = activity;
    }

	@Override
	public boolean onClose() {
		activity.tvSearchTitle.setVisibility(View.VISIBLE);
		// Returning false lets the SearchView carry out its default close behaviour.
		return false;
	}

}
