/*
 * Forwards clicks on its view straight to UserDetailActivity.onClickFriends and holds no state of
 * its own.
 */
package com.torlenor.wenba;

import android.view.View;

class UserDetailFriendsClickListener implements View.OnClickListener {
	
	final UserDetailActivity activity;
	
	UserDetailFriendsClickListener(UserDetailActivity activity){
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.onClickFriends(v);
	}

}
