/*
 * Forwards the list's load-more start event to TuanOrderDetailActivity.loadMore.
 */
package com.torlenor.wenba;

import zrc.widget.ZrcListView;

class OrderLoadMoreListener implements ZrcListView.OnStartListener {

	final TuanOrderDetailActivity activity;

	OrderLoadMoreListener(TuanOrderDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onStart() {
		activity.loadMore();
	}

}
