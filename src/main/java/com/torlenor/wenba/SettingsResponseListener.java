/*
 * Reads the server's configuration reply into GlobalSettings and saves it to settingsPrefs. Three
 * parts are handled in turn, each in its own try, so a missing part leaves the others untouched:
 * settings (pay and guide flags, version strings), guide (image and url) and actions (ActionNode
 * entries with host, parsed action and a query flag). The actions are also saved as their raw JSON
 * array text.
 */
package com.torlenor.wenba;

import android.content.SharedPreferences;

import com.android.volley.Response;
import com.torlenor.wenba.model.ActionNode;
import com.torlenor.wenba.model.GlobalSettings;
import com.torlenor.wenba.model.GuideNode;
import com.torlenor.wenba.model.SettingsNode;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

// Settings response listener
//
class SettingsResponseListener implements Response.Listener<JSONObject> {

    final WenbaMainActivity activity;

    SettingsResponseListener(WenbaMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(JSONObject response) {
        try {
            // Parse settings data
            //
            JSONObject settingsData = response.getJSONObject("settings");
            // If settings is absent, getJSONObject throws before anything is written, so the
            // previously saved values stay.
            GlobalSettings.settings = new SettingsNode(settingsData);

            // Persist settings data
            //
            SharedPreferences.Editor editor = GlobalSettings.settingsPrefs.edit();
            editor.putInt("isOpenPay", GlobalSettings.settings.isOpenPay);
            editor.putInt("isShowGuide", GlobalSettings.settings.isShowGuide);
            editor.putString("APIVersion", GlobalSettings.settings.APIVersion);
            editor.putString("iOSVersion", GlobalSettings.settings.iOSVersion);
            editor.putString("AndroidVersion", GlobalSettings.settings.AndroidVersion);
            // commit writes to storage synchronously before it returns.
            editor.commit();
        }
        catch (JSONException e) {
            ;
        }

        // Parse guide data
        //
        try {
            JSONObject guideData = response.getJSONObject("guide");
            GlobalSettings.guide = new GuideNode(guideData);

            SharedPreferences.Editor editor = GlobalSettings.settingsPrefs.edit();
            editor.putString("image", GlobalSettings.guide.image);
            editor.putString("url", GlobalSettings.guide.url);
            editor.commit();
        }
        catch (JSONException e) {
            ;
        }

        // Parse action data
        //
        try {
            JSONArray actionsData = response.getJSONArray("actions");

            // The list is cleared only after actions is found, so a reply without it keeps the
            // current actions. A JSONException from a later entry leaves the list partly filled
            // and skips the save.
            GlobalSettings.actionNodes.clear();
            for (int i = 0; i < actionsData.length(); i++) {
                JSONObject data = (JSONObject)actionsData.get(i);
                ActionNode node = new ActionNode(data);
                node.host = GlobalSettings.extractHostPath(node.actionURL);
                // host comes from actionURL and action from actionKEY; isRequireParam is set from
                // the query part of actionURL.
                node.action = GlobalSettings.parseAction(node.actionKEY);
                if (GlobalSettings.extractQuery(node.actionURL) != "") {
                    node.isRequireParam = true;
                }
                GlobalSettings.actionNodes.append(node);
            }

            SharedPreferences.Editor editor = GlobalSettings.settingsPrefs.edit();
            // The whole array is stored as one JSON string, not as per-node fields.
            editor.putString("actions", actionsData.toString());
            editor.commit();
        }
        catch (JSONException e) {
            ;
        }
    }

}
