/*
 * Handles the reply to a private-message request. A reply carrying "Error" toasts that text and
 * keeps the screen open. A reply without that key finishes PrivateMessageActivity.
 */
package com.torlenor.wenba;

import android.util.Log;
import android.widget.Toast;

import org.json.JSONException;
import org.json.JSONObject;

class PrivateMessageResponseListener implements com.android.volley.Response.Listener<JSONObject>{
	
	PrivateMessageResponseListener(PrivateMessageActivity mPrivateMessageActivity){
		this.activity = mPrivateMessageActivity;
	}
	
	final PrivateMessageActivity activity;

	@Override
	public void onResponse(JSONObject response) {
		Log.d("WenBa", response.toString());
		try {
			// pd.dismiss() runs before the key lookup, so it happens on both the error path and
			// the finishing path.
			activity.pd.dismiss();
			String error = response.getString("Error");
			if (error != null) {
				Toast.makeText(activity.getApplicationContext(), error,
						Toast.LENGTH_SHORT).show();
			}
		} catch (JSONException e) {
			activity.finish();
		}
	}

}
