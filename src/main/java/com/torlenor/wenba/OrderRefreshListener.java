/*
 * Forwards the list's refresh start event to TuanOrderDetailActivity.refresh.
 */
package com.torlenor.wenba;

import zrc.widget.ZrcListView;

class OrderRefreshListener implements ZrcListView.OnStartListener {

	final TuanOrderDetailActivity activity;

	OrderRefreshListener(TuanOrderDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onStart() {
		activity.refresh();
	}

}
