/*
 * Turns the list's start event into a call to the activity's refresh.
 */
package com.torlenor.wenba;

import zrc.widget.ZrcListView;

class QuestionDetailRefreshListener implements ZrcListView.OnStartListener {
	QuestionDetailActivity activity;
	QuestionDetailRefreshListener(QuestionDetailActivity activity){
		this.activity = activity;
	}
	@Override
	public void onStart() {
		activity.refresh();
	}
}
