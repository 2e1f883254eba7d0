package com.torlenor.wenba;

import android.view.View;

class FavoriteClickListener implements View.OnClickListener {
	UserDetailLayer layer;
	
	FavoriteClickListener(UserDetailLayer layer) {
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
