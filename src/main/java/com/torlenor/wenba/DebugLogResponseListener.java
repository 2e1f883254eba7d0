/*
 * Volley success callback that only writes the response JSON to the debug log under the WenBa tag.
 * It changes no state and shows nothing to the user.
 */
package com.torlenor.wenba;

import android.util.Log;

import com.android.volley.Response.Listener;

import org.json.JSONObject;

class DebugLogResponseListener implements Listener<JSONObject> {

	final ArticleDetailActivity activity;
	
	DebugLogResponseListener(ArticleDetailActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onResponse(JSONObject response) {
		logResponse(response);
	}
	
	public void logResponse(JSONObject jsobj) {
		Log.d("WenBa", jsobj.toString());
	}

}
