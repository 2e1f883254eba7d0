/*
 * Opens UserDetailActivity for the tapped row of InvitedUserActivity, passing that user's uid in
 * the extras under "intent_int_uid". The click position is used directly as an index into
 * contentsList, so the rows and the list entries must stay in the same order.
 */
package com.torlenor.wenba;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.torlenor.wenba.model.UserInfo;

import zrc.widget.ZrcListView;

class InvitedUserItemClickListener implements ZrcListView.OnItemClickListener {
	
	final InvitedUserActivity activity;
	
	InvitedUserItemClickListener(InvitedUserActivity activity) {
		this.activity = activity;
	}
	@Override
	public void onItemClick(ZrcListView parent, View view, int position,
			long id) {
		Bundle bundle = new Bundle();
    	Intent intent = new Intent();
    	bundle.putInt("intent_int_uid", ((UserInfo) activity.contentsList.get(position)).uid);
    	intent.setClass(activity, UserDetailActivity.class);
    	intent.putExtras(bundle);
    	activity.startActivity(intent);
	}

}
