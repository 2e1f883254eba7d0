/*
 * Handles the login reply for the register screen. A reply carrying an Error string is shown as a
 * toast, and any other reply is taken as a logged-in user. On success it fills GlobalSettings from
 * the reply and the two text fields, saves the same values in userInfoPrefs, and then asks the
 * activity to reload its layout.
 */
package com.torlenor.wenba;

import android.content.SharedPreferences;
import android.widget.Toast;

import com.android.volley.Response;
import com.torlenor.wenba.model.GlobalSettings;
import com.torlenor.wenba.model.UserInfo;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 登录返回消息的监听函数
 */
class LoginResponseListener implements Response.Listener<JSONObject> {
	
	final UserRegisterActivity activity;
	LoginResponseListener(final UserRegisterActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onResponse(JSONObject response) {
		try {
			String str_error = response.getString("Error");
			if (str_error != null) {
				Toast.makeText(activity.getApplicationContext(), str_error,
						Toast.LENGTH_SHORT).show();
			}
		} catch (JSONException e) {
			// Reached only when Error is absent, because getString throws on a missing key.
			UserInfo user = new UserInfo(response);
			// 将用户名密码保存
			GlobalSettings.isDebug = true;

			GlobalSettings.userInfo = user;

			GlobalSettings.isEnabled = true;
			GlobalSettings.baseUrl = activity.etUserName.getText().toString();
			GlobalSettings.sessionId = activity.etPassword.getText().toString();
			GlobalSettings.deviceId = user.sessionid;
			GlobalSettings.currentIndex = user.userid;

			SharedPreferences.Editor editor = GlobalSettings.userInfoPrefs.edit();
			editor.putBoolean("ISCHECK", true);
			editor.putString("USER_NAME", GlobalSettings.baseUrl);
			editor.putString("PASSWORD", GlobalSettings.sessionId);
			editor.putString("TOKEN", GlobalSettings.deviceId);
			editor.putInt("UID", GlobalSettings.currentIndex);
			// commit writes synchronously, so the values are stored before reloadLayout runs.
			editor.commit();
			activity.reloadLayout();
		}
	}
	
}
