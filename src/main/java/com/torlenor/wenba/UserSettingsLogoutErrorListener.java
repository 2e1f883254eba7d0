/*
 * Treats a failed logout request like a reply: sets GlobalSettings.isInited, logs out locally and
 * closes the settings screen.
 */
package com.torlenor.wenba;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.torlenor.wenba.model.GlobalSettings;

/**
 * 退出登录的错误处理
 * */
class UserSettingsLogoutErrorListener implements Response.ErrorListener {
	
	final UserSettingsActivity activity;
	UserSettingsLogoutErrorListener(final UserSettingsActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onErrorResponse(VolleyError error) {
		GlobalSettings.isInited = true;
		activity.logout();
		activity.finish();
	}
}
