/*
 * Handles the JSON reply to a logout request by logging it, setting GlobalSettings.isInited to
 * true, then calling the activity's logout() and finish(). A reply with or without an Error key
 * ends in those same two calls.
 */
package com.torlenor.wenba;

import android.util.Log;

import com.android.volley.Response;
import com.torlenor.wenba.model.GlobalSettings;

import org.json.JSONException;
import org.json.JSONObject;

class LogoutResponseListener implements Response.Listener<JSONObject>{

	final NearbyDetailWebActivity activity;
	
	LogoutResponseListener(NearbyDetailWebActivity a){
		activity = a;
	}
	
	@Override
	public void onResponse(JSONObject response) {
		handleLogoutResponse(response);
	}
	
	public void handleLogoutResponse(JSONObject response){
		Log.d("WenBa", response.toString());
		GlobalSettings.isInited = true;
		try {
			response.getString("Error");
			
			activity.logout();
			activity.finish();
			return;
		} catch (JSONException e) {
		}

		activity.logout();
		activity.finish();
	}

}
