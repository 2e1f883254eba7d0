package com.torlenor.wenba;

import android.util.Log;

import com.android.volley.Response;
import com.torlenor.wenba.model.GlobalSettings;

import org.json.JSONException;
import org.json.JSONObject;

class TuanDetailLogoutResponseListener implements Response.Listener<JSONObject> {
	final TuanDetailWebActivity activity;

	TuanDetailLogoutResponseListener(TuanDetailWebActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResponse(JSONObject response) {
		Log.d("WenBa", response.toString());
		// Logout always ends locally. Whether or not the reply has an "Error" field, the user is
		// logged out and the screen closed.
		GlobalSettings.isInited = true;
		try {
			response.getString("Error");
			activity.logout();
			activity.finish();
		} catch (JSONException ex) {
			activity.logout();
			activity.finish();
		}
	}
}
