/*
 * Handles a row tap in one of two modes. While search results are shown, the tapped result's
 * coordinates become the activity's location and the list is refreshed. Otherwise the tapped
 * house's detail page opens in NearbyDetailWebActivity.
 */
package com.torlenor.wenba;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.torlenor.wenba.model.GoogleMapNode;
import com.torlenor.wenba.model.HouseNode;

import zrc.widget.ZrcListView;

class HouseItemClickListener implements ZrcListView.OnItemClickListener {

	final NearbyHouseDetailActivity activity;

	HouseItemClickListener(final NearbyHouseDetailActivity activity) {
		this.activity = activity;
    }

	@Override
	public void onItemClick(ZrcListView parent, View view, int position, long id) {
		// In search mode, position indexes resultsList rather than contentsList. isSearching is
		// cleared before the adapter is notified.
		if (activity.isSearching) {
			activity.isSearching = false;
			activity.adapter.notifyDataSetChanged();
			// A result without a location leaves lat and lon unchanged, so the refresh reuses the
			// previous point.
			if (((GoogleMapNode) activity.resultsList.get(position)).location != null) {
				activity.lat = ((GoogleMapNode) activity.resultsList.get(position)).location.lat;
				activity.lon = ((GoogleMapNode) activity.resultsList.get(position)).location.lng;
			}
			activity.refresh();
		} else {
			Bundle bundle = new Bundle();
			Intent intent = new Intent();
			bundle.putInt("intent_int_type", 0);
			bundle.putString("intent_string_title", activity.getResources().getString(R.string.detail));
			bundle.putString("intent_string_url", ((HouseNode) activity.contentsList.get(position)).url);
			intent.putExtras(bundle);
			intent.setClass(activity, NearbyDetailWebActivity.class);
			activity.startActivity(intent);
		}
	}

}
