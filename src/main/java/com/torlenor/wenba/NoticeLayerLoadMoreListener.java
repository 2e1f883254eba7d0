/*
 * Forwards the ZrcListView load-more start callback to NoticeLayerFragment.loadMore(), with no
 * state of its own.
 */
package com.torlenor.wenba;

import zrc.widget.ZrcListView;

class NoticeLayerLoadMoreListener implements ZrcListView.OnStartListener{
	
	NoticeLayerLoadMoreListener(NoticeLayerFragment mNoticeLayerFragment){
		this.activity = mNoticeLayerFragment;
	}
	
	final NoticeLayerFragment activity;

	@Override
	public void onStart() {
		activity.loadMore();
	}

}
