/*
 * Forwards clicks on its view straight to UserDetailLayer.onClickMyOrder and holds no state of its
 * own.
 */
package com.torlenor.wenba;

import android.view.View;

class UserDetailLayerMyOrderClickListener implements View.OnClickListener {
	
	final UserDetailLayer layer;
	
	UserDetailLayerMyOrderClickListener(UserDetailLayer layer){
		this.layer = layer;
	}

	@Override
	public void onClick(View v) {
		layer.onClickMyOrder(v);
	}

}
