/*
 * Forwards the ZrcListView load-more start callback straight to
 * NearbyTuanDetailActivity.loadMore(), and keeps no state of its own.
 */
package com.torlenor.wenba;

import zrc.widget.ZrcListView;

class NearbyTuanLoadMoreListener implements ZrcListView.OnStartListener{
	
	NearbyTuanLoadMoreListener(NearbyTuanDetailActivity mNearbyTuanDetailActivity){
		this.activity = mNearbyTuanDetailActivity;
	}
	
	final NearbyTuanDetailActivity activity;

	@Override
	public void onStart() {
		activity.loadMore();
		
	}

}
