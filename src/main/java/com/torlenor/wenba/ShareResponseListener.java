/*
 * Handles the JSON reply to a share request. It sets the global isInited flag and shows any
 * "Error" string as a toast. Otherwise it builds a ShareNode from the reply and hands it to the
 * activity's showShare.
 */
package com.torlenor.wenba;

import android.util.Log;
import android.widget.Toast;

import com.android.volley.Response;
import com.torlenor.wenba.model.GlobalSettings;
import com.torlenor.wenba.model.ShareNode;

import org.json.JSONException;
import org.json.JSONObject;

class ShareResponseListener implements Response.Listener {
    final NearbyDetailWebActivity activity;

    ShareResponseListener(NearbyDetailWebActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(Object obj) {
        handleShareResponse((JSONObject) obj);
    }

    public void handleShareResponse(JSONObject jsonObj) {
        Log.d("WenBa", jsonObj.toString());
        GlobalSettings.isInited = true;
        try {
            String error = jsonObj.getString("Error");
            if (null != error) {
                Toast.makeText(this.activity.getApplicationContext(), error, Toast.LENGTH_SHORT)
                        .show();
            }
        } catch (JSONException e) {
            // Reached when "Error" is absent, since getString throws JSONException for a missing
            // key.
            ShareNode share = new ShareNode(jsonObj);
            this.activity.showShare(share);
        }
    }
}
