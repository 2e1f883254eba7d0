/*
 * Handles the reply that carries an answer's hash. An "Error" field is shown as a toast; otherwise
 * the "hash" field is stored in activity.post_hash.
 */
package com.torlenor.wenba;

import android.util.Log;
import android.widget.Toast;

import com.android.volley.Response;

import org.json.JSONException;
import org.json.JSONObject;

class AnswerHashResponseListener implements Response.Listener {
	AnswerActivity activity;
	
	AnswerHashResponseListener(AnswerActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResponse(Object response) {
		JSONObject json = (JSONObject)response;
		handleAnswerResponse(json);
	}
	
	public void handleAnswerResponse(JSONObject json) {
		Log.d("WenBa", json.toString());

		try {
			// getString throws when the key is absent, so the catch block below is the success
			// path, not a failure path.
			String errorString = json.getString("Error");
			if (errorString != null) {
				Toast.makeText(activity.getApplicationContext(), errorString,
						Toast.LENGTH_SHORT).show();
			}
		} catch (JSONException e) {
			String hashString;
			try {
				hashString = json.getString("hash");
				activity.post_hash = hashString;
			} catch (JSONException e1) {
				// Shown when the reply has neither an "Error" nor a "hash" field.
				Toast.makeText(activity.getApplicationContext(),
						R.string.json_error, Toast.LENGTH_SHORT).show();
			}
		}
	}
}
