/*
 * Forwards clicks on its view straight to UserDetailActivity.onClickFollow and holds no state of
 * its own.
 */
package com.torlenor.wenba;

import android.view.View;

class UserDetailFollowClickListener implements View.OnClickListener {
	
	final UserDetailActivity activity;
	
	UserDetailFollowClickListener(UserDetailActivity activity){
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.onClickFollow(v);
	}

}
