/*
 * Click handler that forwards each click on its view to the layer's onClickDynamic method.
 */
package com.torlenor.wenba;

import android.view.View;

class DynamicClickListener implements View.OnClickListener {
	UserDetailLayer layer;
	
	DynamicClickListener(UserDetailLayer layer) {
		this.layer = layer;
	}
	@Override
	public void onClick(View v) {
		layer.onClickDynamic(v);
	}

}
