/*
 * Handles the reply to a password change. An Error key is shown as a toast, a result of 1 confirms
 * success, and anything else reports a failed submit. On success, when GlobalSettings.isEnabled is
 * set, the new password text is stored in GlobalSettings.sessionId and written under PASSWORD in
 * userInfoPrefs before the activity finishes.
 */
package com.torlenor.wenba;

import android.content.SharedPreferences;
import android.util.Log;
import android.widget.Toast;

import com.android.volley.Response;
import com.torlenor.wenba.model.GlobalSettings;

import org.json.JSONException;
import org.json.JSONObject;

class ChangePasswordResponseListener implements Response.Listener<JSONObject> {
    final ChangePasswordActivity activity;
    ChangePasswordResponseListener(ChangePasswordActivity activity)
    {
        this.activity = activity;
    }


    @Override
    public void onResponse(JSONObject jsonObj) {
        Log.d("WenBa", jsonObj.toString());
        try {
            String error = jsonObj.getString("Error");
            if (error != null) {
                Toast.makeText(activity.getApplicationContext(), error, Toast.LENGTH_SHORT).show();
            }
        } catch (JSONException e) {
            //parse the json
            try {
                int result_id = jsonObj.getInt("result");
                // Any result other than 1, for example 0, keeps the activity open so the user can
                // try again.
                if (result_id != 1) {
                    Toast.makeText(activity.getApplicationContext(), R.string.submit_failed, Toast.LENGTH_SHORT).show();
                    return;
                }
                Toast.makeText(activity.getApplicationContext(), R.string.submit_success, Toast.LENGTH_SHORT).show();
                if (GlobalSettings.isEnabled) {
                    GlobalSettings.sessionId = activity.etNewPassword.getText().toString();
                    SharedPreferences.Editor editor = GlobalSettings.userInfoPrefs.edit();
                    editor.putString("PASSWORD", GlobalSettings.sessionId);
                    // commit writes synchronously, so the value is saved before finish runs.
                    editor.commit();
                }
                activity.finish();
            } catch (JSONException ex) {
                Toast.makeText(activity.getApplicationContext(), R.string.submit_failed, Toast.LENGTH_SHORT).show();
            }
        }
    }
}
