/*
 * Forwards clicks on its view straight to UserDetailLayer.onClickFollow and holds no state of its
 * own.
 */
package com.torlenor.wenba;

import android.view.View;

class UserDetailLayerFollowClickListener implements View.OnClickListener {
	
	final UserDetailLayer layer;
	
	UserDetailLayerFollowClickListener(UserDetailLayer layer){
		this.layer = layer;
	}

	@Override
	public void onClick(View v) {
		layer.onClickFollow(v);
	}

}
