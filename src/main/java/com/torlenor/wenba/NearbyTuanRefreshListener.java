/*
 * Forwards the ZrcListView refresh start callback to NearbyTuanDetailActivity.refresh(), and keeps
 * no state of its own.
 */
package com.torlenor.wenba;

import zrc.widget.ZrcListView;

class NearbyTuanRefreshListener implements ZrcListView.OnStartListener{
	NearbyTuanRefreshListener(NearbyTuanDetailActivity mNearbyTuanDetailActivity){
		this.activity = mNearbyTuanDetailActivity;
	}
	
	final NearbyTuanDetailActivity activity;

	@Override
	public void onStart() {
		activity.refresh();
	}

}
