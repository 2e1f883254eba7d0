/*
 * Forwards the ZrcListView load-more start callback to PrivateMessageActivity.loadMore().
 */
package com.torlenor.wenba;

import zrc.widget.ZrcListView;

class PrivateMessageLoadMoreListener implements ZrcListView.OnStartListener{
	
	PrivateMessageLoadMoreListener(PrivateMessageActivity mPrivateMessageActivity){
		this.activity = mPrivateMessageActivity;
	}
	
	final PrivateMessageActivity activity;

	public void onStart() {

		activity.loadMore();
	};

}
