/*
 * Forwards clicks on its view straight to UserDetailActivity.onClickMyCoupon and holds no state of
 * its own.
 */
package com.torlenor.wenba;

import android.view.View;

class UserDetailMyCouponClickListener implements View.OnClickListener {
	
	final UserDetailActivity activity;
	
	UserDetailMyCouponClickListener(UserDetailActivity activity){
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.onClickMyCoupon(v);
	}

}
