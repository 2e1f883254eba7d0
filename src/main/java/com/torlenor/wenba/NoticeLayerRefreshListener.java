/*
 * Forwards the ZrcListView refresh start callback to NoticeLayerFragment.refresh(), with no state
 * of its own.
 */
package com.torlenor.wenba;

import zrc.widget.ZrcListView;

class NoticeLayerRefreshListener implements ZrcListView.OnStartListener{
	
	NoticeLayerRefreshListener(NoticeLayerFragment mNoticeLayerFragment){
		this.activity = mNoticeLayerFragment;
	}
	
	final NoticeLayerFragment activity;

	@Override
	public void onStart() {
		activity.refresh();
		
	}

}
