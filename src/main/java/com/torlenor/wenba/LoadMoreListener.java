/*
 * Passes the list view's load-more start callback straight to InviteAnswerActivity.loadMore.
 */
package com.torlenor.wenba;

import zrc.widget.ZrcListView;

class LoadMoreListener implements ZrcListView.OnStartListener {
	final InviteAnswerActivity activity;
	LoadMoreListener(InviteAnswerActivity activity) {
		this.activity = activity;
	}
	@Override
	public void onStart() {
		activity.loadMore();
	}

}
