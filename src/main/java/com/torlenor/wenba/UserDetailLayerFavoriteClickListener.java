package com.torlenor.wenba;

import android.view.View;

class UserDetailLayerFavoriteClickListener implements View.OnClickListener {
	UserDetailLayer layer;
	
	UserDetailLayerFavoriteClickListener(UserDetailLayer layer) {
		this.layer = layer;
	}
	/**
	 * Forwards the click, with its view, to layer.onClickFavorite.
	 */
	@Override
	public void onClick(View v) {
		layer.onClickFavorite(v);
	}

}
