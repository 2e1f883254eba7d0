/*
 * Forwards clicks on its view straight to UserDetailActivity.onClickMyOrder and holds no state of
 * its own.
 */
package com.torlenor.wenba;

import android.view.View;

class UserDetailMyOrderClickListener implements View.OnClickListener {
	
	final UserDetailActivity activity;
	
	UserDetailMyOrderClickListener(UserDetailActivity activity){
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.onClickMyOrder(v);
	}

}
