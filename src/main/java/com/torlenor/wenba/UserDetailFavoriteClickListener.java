/*
 * Forwards clicks on its view straight to UserDetailActivity.onClickFavorite and holds no state of
 * its own.
 */
package com.torlenor.wenba;

import android.view.View;

class UserDetailFavoriteClickListener implements View.OnClickListener {
	
	final UserDetailActivity activity;
	
	UserDetailFavoriteClickListener(UserDetailActivity activity){
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.onClickFavorite(v);
	}

}
