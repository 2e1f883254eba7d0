/*
 * Shows the food screen's search title while the SearchView is collapsed to its icon and hides it
 * while expanded. It does nothing if the title view is null.
 */
package com.torlenor.wenba;

import android.view.View;

class FoodSearchClickListener implements View.OnClickListener {

	final NearbyFoodDetailActivity activity;

	FoodSearchClickListener(final NearbyFoodDetailActivity activity) {
		this.activity = activity;
    }

	@Override
	public void onClick(View v) {
		if (activity.searchView.isIconified() && activity.tvSearchTitle != null) {
			activity.tvSearchTitle.setVisibility(View.VISIBLE);
		} else if (activity.tvSearchTitle != null) {
			activity.tvSearchTitle.setVisibility(View.GONE);
		}
	}

}
