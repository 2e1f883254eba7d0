/*
 * Forwards clicks on its view straight to UserDetailLayer.onClickMyCoupon and holds no state of
 * its own.
 */
package com.torlenor.wenba;

import android.view.View;

class UserDetailLayerMyCouponClickListener implements View.OnClickListener {
	
	final UserDetailLayer layer;
	
	UserDetailLayerMyCouponClickListener(UserDetailLayer layer){
		this.layer = layer;
	}

	@Override
	public void onClick(View v) {
		layer.onClickMyCoupon(v);
	}

}
