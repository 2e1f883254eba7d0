package com.torlenor.wenba;

import zrc.widget.ZrcListView;

/**
 * Each call to onStart() triggers the activity's loadMore().
 */
class NearbyDiscountLoadMoreListener implements ZrcListView.OnStartListener{
	
	final NearbyDiscountDetailActivity activity;
	
	NearbyDiscountLoadMoreListener(NearbyDiscountDetailActivity a){
		activity = a;
	}
	
	@Override
	public void onStart() {
		activity.loadMore();
	}

}
