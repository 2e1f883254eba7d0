/*
 * Forwards the list view's load-more start event to NearbyJobDetailActivity.loadMore() and does
 * nothing else.
 */
package com.torlenor.wenba;

import zrc.widget.ZrcListView;

class JobLoadMoreListener implements ZrcListView.OnStartListener {

	final NearbyJobDetailActivity activity;

	JobLoadMoreListener(final NearbyJobDetailActivity activity) {
		this.activity = activity;
    }

	@Override
	public void onStart() {
		activity.loadMore();
	}

}
