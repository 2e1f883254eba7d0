/*
 * Forwards the ZrcListView refresh start callback to PrivateMessageActivity.refresh().
 */
package com.torlenor.wenba;

import zrc.widget.ZrcListView;

class PrivateMessageRefreshListener implements ZrcListView.OnStartListener{
	
	PrivateMessageRefreshListener(PrivateMessageActivity mPrivateMessageActivity){
		this.activity = mPrivateMessageActivity;
	}
	
	final PrivateMessageActivity activity;
	
	public void onStart() {
		activity.refresh();
	};

}
