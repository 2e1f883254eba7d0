/*
 * Forwards clicks on the view it is attached to straight to the settings activity's onClickLogout,
 * passing the clicked view along.
 */
package com.torlenor.wenba;

import android.view.View;

/**
 * 退出的处理函数
 * 
 * */
class LogoutClickListener implements View.OnClickListener {
	
	final UserSettingsActivity activity;

	LogoutClickListener(UserSettingsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View arg0) {
		activity.onClickLogout(arg0);
	}
}
