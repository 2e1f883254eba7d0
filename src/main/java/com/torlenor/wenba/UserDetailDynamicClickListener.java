/*
 * Forwards clicks on its view straight to UserDetailActivity.onClickDynamic and holds no state of
 * its own.
 */
package com.torlenor.wenba;

import android.view.View;

class UserDetailDynamicClickListener implements View.OnClickListener {
	
	final UserDetailActivity activity;
	
	UserDetailDynamicClickListener(UserDetailActivity activity){
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.onClickDynamic(v);
	}

}
