/*
 * Applies a login reply for UserLoginActivity. A reply with an Error string only shows that
 * string. Otherwise the whole reply becomes GlobalSettings.userInfo, the auto-login choice decides
 * whether the entered name, password, session id and user id are saved to userInfoPrefs or cleared
 * there, and the activity finishes.
 */
package com.torlenor.wenba;

import android.content.SharedPreferences;
import android.widget.Toast;

import com.android.volley.Response;
import com.torlenor.wenba.model.GlobalSettings;
import com.torlenor.wenba.model.UserInfo;

import org.json.JSONException;
import org.json.JSONObject;

class UserLoginActivityResponseListener implements Response.Listener {
    final UserLoginActivity activity;

    UserLoginActivityResponseListener(UserLoginActivity a) {
        activity = a;
    }

    @Override
    public void onResponse(Object response) {
        handleLoginResult((JSONObject) response);
    }

    public void handleLoginResult(JSONObject response) {
        try {
            // getString throws when Error is absent, which sends a successful reply into the catch
            // block.
            String str = response.getString("Error");
            if (str != null) {
                Toast.makeText(activity.getApplicationContext(), str, Toast.LENGTH_SHORT).show();
            }
        } catch (JSONException e) {
            UserInfo u = new UserInfo(response);
            GlobalSettings.isDebug = true;
            GlobalSettings.userInfo = u;

            // When checked, the username text goes into GlobalSettings.baseUrl and the password
            // into sessionId, and these are saved under USER_NAME and PASSWORD.
            if (activity.cbAutoLogin.isChecked()) {
                GlobalSettings.isEnabled = true;
                GlobalSettings.baseUrl = activity.etUserName.getText().toString();
                GlobalSettings.sessionId = activity.etPassword.getText().toString();
                GlobalSettings.deviceId = u.sessionid;
                GlobalSettings.currentIndex = u.userid;

                // commit writes synchronously, so the values are on disk before finish runs.
                SharedPreferences.Editor editor = GlobalSettings.userInfoPrefs.edit();
                editor.putBoolean("ISCHECK", true);
                editor.putString("USER_NAME", GlobalSettings.baseUrl);
                editor.putString("PASSWORD", GlobalSettings.sessionId);
                editor.putString("TOKEN", GlobalSettings.deviceId);
                editor.putInt("UID", GlobalSettings.currentIndex);
                editor.commit();
            } else {
                // Unchecked wipes every saved key, with blank strings and a UID of 0, so no
                // earlier credentials remain.
                GlobalSettings.isEnabled = false;
                SharedPreferences.Editor editor = GlobalSettings.userInfoPrefs.edit();
                editor.putBoolean("ISCHECK", false);
                editor.putString("USER_NAME", "");
                editor.putString("PASSWORD", "");
                editor.putString("TOKEN", "");
                editor.putInt("UID", 0);
                editor.commit();
            }
            // isInited is set only when restart is above 0; the activity finishes either way.
            if(activity.restart > 0)
                GlobalSettings.isInited = true;
            activity.finish();
        }
    }
}
