/*
 * Opens NearbyDetailWebActivity for a tapped food row, passing type 0, the localized detail title
 * and that row's URL as extras.
 */
package com.torlenor.wenba;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.torlenor.wenba.model.FoodNode;

import zrc.widget.ZrcListView;

class FoodItemClickListener implements ZrcListView.OnItemClickListener {

	final NearbyFoodDetailActivity activity;

	FoodItemClickListener(final NearbyFoodDetailActivity activity) {
		this.activity = activity;
    }

	@Override
	public void onItemClick(ZrcListView parent, View view, int position, long id) {
		Bundle bundle = new Bundle();
		Intent intent = new Intent();
		bundle.putInt("intent_int_type", 0);
		bundle.putString("intent_string_title", activity.getResources().getString(R.string.detail));
		// position indexes contentsList directly, so the list must match the adapter's row order.
		// The element must be a FoodNode or the cast throws.
		bundle.putString("intent_string_url", ((FoodNode) activity.contentsList.get(position)).url);
		intent.putExtras(bundle);
		intent.setClass(activity, NearbyDetailWebActivity.class);
		activity.startActivity(intent);
	}

}
