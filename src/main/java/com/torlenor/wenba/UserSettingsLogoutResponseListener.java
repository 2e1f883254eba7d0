/*
 * Logs the logout reply, sets GlobalSettings.isInited, then logs the user out locally and finishes
 * the settings screen.
 */
package com.torlenor.wenba;

import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

import com.android.volley.Response;
import com.torlenor.wenba.model.GlobalSettings;

/**
 * 退出登录返回消息的监听函数
 */
class UserSettingsLogoutResponseListener implements Response.Listener<JSONObject> {
	
	final UserSettingsActivity activity;
	UserSettingsLogoutResponseListener(final UserSettingsActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onResponse(JSONObject response) {
		Log.d("WenBa", response.toString());
		GlobalSettings.isInited = true;
        // getString is used only to test for "Error"; both branches log out and finish, so what
        // the reply holds does not change the outcome.
        try {
            response.getString("Error");
            activity.logout();
            activity.finish();
        } catch (JSONException noErrorField) {
        	activity.logout();
        	activity.finish();        
        }
	}
	
}
