/*
 * Opens NearbyDetailWebActivity for a tapped discount row, passing type 0, the localized detail
 * title and that row's URL as extras.
 */
package com.torlenor.wenba;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.torlenor.wenba.model.DiscountNode;

import zrc.widget.ZrcListView;

class DiscountItemClickListener implements ZrcListView.OnItemClickListener {

	final NearbyDiscountDetailActivity activity;

	DiscountItemClickListener(final NearbyDiscountDetailActivity activity) {
		this.activity = activity;
    }

	@Override
	public void onItemClick(ZrcListView parent, View view, int position, long id) {
		Bundle bundle = new Bundle();
		Intent intent = new Intent();
		bundle.putInt("intent_int_type", 0);
		bundle.putString("intent_string_title", activity.getResources().getString(R.string.detail));
		// position is used directly as an index into contentsList, so the list must match the
		// adapter's row order. The element must be a DiscountNode or the cast throws.
		bundle.putString("intent_string_url", ((DiscountNode) activity.contentsList.get(position)).url);
		intent.putExtras(bundle);
		intent.setClass(activity, NearbyDetailWebActivity.class);
		activity.startActivity(intent);
	}

}
