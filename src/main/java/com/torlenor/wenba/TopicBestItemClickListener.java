/*
 * Opens UserDetailActivity for the tapped user in TopicBestActivity's list, passing that user's
 * uid.
 */
package com.torlenor.wenba;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.torlenor.wenba.model.UserInfo;

import zrc.widget.ZrcListView;

class TopicBestItemClickListener implements ZrcListView.OnItemClickListener {
	final TopicBestActivity activity;
	
	TopicBestItemClickListener(TopicBestActivity _activity){
		super();
		this.activity = _activity;
	}
	
	@Override
	public void onItemClick(ZrcListView parent, View view, int position, long id) {
		Bundle bdl = new Bundle();
		Intent it = new Intent();
		
		// The list position indexes contentsList directly, with no header offset. Each entry is
		// cast to UserInfo, which is the type TopicBestResponseListener appends.
		bdl.putInt("intent_int_uid", ((UserInfo)activity.contentsList.get(position)).uid);
		it.setClass(activity, UserDetailActivity.class);
		it.putExtras(bdl);
		activity.startActivity(it);
	}
}
