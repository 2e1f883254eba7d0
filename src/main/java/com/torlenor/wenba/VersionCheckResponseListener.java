/*
 * Stores the update details from a version-check reply in GlobalSettings. Each field is read on
 * its own, so a missing key keeps its previous value. An UpdateManager check starts when the
 * newest version code is above the installed versionCode.
 */
package com.torlenor.wenba;

import android.util.Log;

import com.android.volley.Response;
import com.torlenor.wenba.model.GlobalSettings;

import org.json.JSONException;
import org.json.JSONObject;

// Version Check Response Listener
//
class VersionCheckResponseListener implements Response.Listener<JSONObject> {

    final WenbaMainActivity activity;

    VersionCheckResponseListener(WenbaMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(JSONObject response) {
        Log.d("WenBa", response.toString());
        try {
            GlobalSettings.newVersionCode = response.getInt("latest_ver_code");
        }
        catch (JSONException e) {
            ;
        }
        try {
            GlobalSettings.newVersionName = response.getString("latest_ver");
        }
        catch (JSONException e) {
            ;
        }
        try {
            GlobalSettings.updateUrl = response.getString("download_url");
        }
        catch (JSONException e) {
            ;
        }
        try {
            GlobalSettings.updateIntro = response.getString("change_log");
        }
        catch (JSONException e) {
            ;
        }
        if(GlobalSettings.newVersionCode > GlobalSettings.versionCode) {

            // While isActive is set, only versions above skippedVersionCode prompt; for example,
            // installed 10, new 12 and skipped 12 prompt only when isActive is false.
            if (!GlobalSettings.isActive || GlobalSettings.newVersionCode > GlobalSettings.skippedVersionCode) {
                // Each qualifying reply creates a fresh UpdateManager on the activity, replacing
                // any earlier one.
                activity.mUpdateManager = new UpdateManager(activity);
                activity.mUpdateManager.checkUpdate();
            }
        }
    }
}
