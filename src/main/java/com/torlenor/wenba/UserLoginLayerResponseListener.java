/*
 * Applies a login reply for UserLoginLayer. An Error string is only shown. On success,
 * GlobalSettings and userInfoPrefs are filled or cleared according to the auto-login box. The
 * hosting activity is then finished and started again from its own intent, carrying the pending
 * goto target from WenbaMainActivity when isGoto is set.
 */
package com.torlenor.wenba;

import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.Toast;

import com.android.volley.Response;
import com.torlenor.wenba.model.GlobalSettings;
import com.torlenor.wenba.model.UserInfo;

import org.json.JSONException;
import org.json.JSONObject;

class UserLoginLayerResponseListener implements Response.Listener {
    final UserLoginLayer layer;

    UserLoginLayerResponseListener(UserLoginLayer a) {
        layer = a;
    }

    @Override
    public void onResponse(Object response) {
        handleAutoLoginResult((JSONObject) response);
    }

    public void handleAutoLoginResult(JSONObject response) {
        try {
            // A missing Error key throws, so the catch is the success path.
            String str = response.getString("Error");
            if (str != null) {
                Toast.makeText(layer.getApplicationContext(), str, Toast.LENGTH_SHORT).show();
            }
        } catch (JSONException e) {
            UserInfo u = new UserInfo(response);
            GlobalSettings.isDebug = true;
            GlobalSettings.userInfo = u;

            // When checked, the username text is stored in GlobalSettings.baseUrl and the password
            // in sessionId; when unchecked, all saved keys are blanked and UID becomes 0.
            if (layer.cbAutoLogin.isChecked()) {
                GlobalSettings.isEnabled = true;
                GlobalSettings.baseUrl = layer.etUserName.getText().toString();
                GlobalSettings.sessionId = layer.etPassword.getText().toString();
                GlobalSettings.deviceId = u.sessionid;
                GlobalSettings.currentIndex = u.userid;

                SharedPreferences.Editor editor = GlobalSettings.userInfoPrefs.edit();
                editor.putBoolean("ISCHECK", true);
                editor.putString("USER_NAME", GlobalSettings.baseUrl);
                editor.putString("PASSWORD", GlobalSettings.sessionId);
                editor.putString("TOKEN", GlobalSettings.deviceId);
                editor.putInt("UID", GlobalSettings.currentIndex);
                editor.commit();
            } else {
                GlobalSettings.isEnabled = false;
                SharedPreferences.Editor editor = GlobalSettings.userInfoPrefs.edit();
                editor.putBoolean("ISCHECK", false);
                editor.putString("USER_NAME", "");
                editor.putString("PASSWORD", "");
                editor.putString("TOKEN", "");
                editor.putInt("UID", 0);
                editor.commit();
            }

            // The intent is taken before finish and reused, so the relaunch gets the same
            // component and extras.
            Intent intent = layer.getActivity().getIntent();
            if (WenbaMainActivity.isGoto) {
                // The stale goto extras are removed when isGoto is false, so the relaunched
                // activity does not act on an old target.
                intent.putExtra("intent_int_gototyp", WenbaMainActivity.goto_type);
                intent.putExtra("intent_string_gotocontent", WenbaMainActivity.goto_content);
            } else {
                intent.removeExtra("intent_int_gototyp");
                intent.removeExtra("intent_string_gotocontent");
            }
            // Zero animations around finish suppress the close transition, so the restart does not
            // animate.
            layer.getActivity().overridePendingTransition(0, 0);
            layer.getActivity().finish();
            layer.getActivity().overridePendingTransition(0, 0);
            // Started through the layer, after the hosting activity has finished.
            layer.startActivity(intent);
        }
    }
}
