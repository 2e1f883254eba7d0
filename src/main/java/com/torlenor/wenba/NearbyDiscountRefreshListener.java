package com.torlenor.wenba;

import zrc.widget.ZrcListView;

/**
 * Each call to onStart() triggers the activity's refresh().
 */
class NearbyDiscountRefreshListener implements ZrcListView.OnStartListener {

	final NearbyDiscountDetailActivity activity;
	
	NearbyDiscountRefreshListener(NearbyDiscountDetailActivity a){
		activity = a;
	}
	
	@Override
	public void onStart() {
		activity.refresh();
	}
	
}
