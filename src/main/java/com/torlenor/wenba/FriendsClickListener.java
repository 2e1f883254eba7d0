/*
 * Click handler that forwards each click on its view to the layer's onClickFriends method.
 */
package com.torlenor.wenba;

import android.view.View;

class FriendsClickListener implements View.OnClickListener {
	UserDetailLayer layer;
	
	FriendsClickListener(UserDetailLayer layer) {
		this.layer = layer;
		
	}
	@Override
	public void onClick(View v) {
		layer.onClickFriends(v);
	}

}
