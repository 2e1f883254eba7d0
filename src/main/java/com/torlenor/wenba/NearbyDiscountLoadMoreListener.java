package com.torlenor.wenba;

import zrc.widget.ZrcListView;

/**
 * Each call to a() triggers the activity's loadMore().
 */
class NearbyDiscountLoadMoreListener implements ZrcListView.f{
	
	final NearbyDiscountDetailActivity activity;
	
	NearbyDiscountLoadMoreListener(NearbyDiscountDetailActivity a){
		activity = a;
	}
	
	@Override
	public void a() {
		activity.loadMore();
	}

}
