package com.torlenor.wenba;

import zrc.widget.ZrcListView;

/**
 * This listener does no check for a request already in progress.
 */
class NearbyTuanLoadMoreListener implements ZrcListView.f{
	
	NearbyTuanLoadMoreListener(NearbyTuanDetailActivity mNearbyTuanDetailActivity){
		this.activity = mNearbyTuanDetailActivity;
	}
	
	final NearbyTuanDetailActivity activity;

	@Override
	public void a() {
		activity.loadMore();
		
	}

}
