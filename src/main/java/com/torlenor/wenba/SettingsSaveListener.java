/*
 * Handles a successful settings save by logging the reply under the WenBa tag and closing the
 * activity; the reply's content is never inspected.
 */
package com.torlenor.wenba;

import android.util.Log;

import com.android.volley.Response;

import org.json.JSONObject;

class SettingsSaveListener implements Response.Listener<JSONObject> {

	final SettingsOptionsActivity activity;

	SettingsSaveListener(SettingsOptionsActivity source) {
		activity = source;
	}

	@Override
	public void onResponse(JSONObject arg0) {
		
		onSaved(arg0);
	}

	public void onSaved(JSONObject arg0) {
		
		Log.d("WenBa", arg0.toString());
		
		activity.finish();
		
	}

}
