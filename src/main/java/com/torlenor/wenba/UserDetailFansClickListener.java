/*
 * Forwards clicks on its view straight to UserDetailActivity.onClickFans and holds no state of its
 * own.
 */
package com.torlenor.wenba;

import android.view.View;

class UserDetailFansClickListener implements View.OnClickListener {
	
	final UserDetailActivity activity;
	
	UserDetailFansClickListener(UserDetailActivity activity){
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.onClickFans(v);
	}

}
