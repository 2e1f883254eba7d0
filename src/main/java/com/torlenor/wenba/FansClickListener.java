/*
 * Click handler that forwards each click on its view to the layer's onClickFans method.
 */
package com.torlenor.wenba;

import android.view.View;

class FansClickListener implements View.OnClickListener {
	UserDetailLayer layer;
	
	FansClickListener(UserDetailLayer layer) {
		this.layer = layer;
		
	}
	@Override
	public void onClick(View v) {
		layer.onClickFans(v);
	}

}
