/*
 * Stores the "hash" field of a server reply in GlobalSettings.publishHash for PublishFirstLayer,
 * and shows the server's "Error" text instead if one is sent.
 */
package com.torlenor.wenba;

import android.util.Log;
import android.widget.Toast;

import com.android.volley.Response;
import com.torlenor.wenba.model.GlobalSettings;

import org.json.JSONException;
import org.json.JSONObject;

class HashResponseListener implements Response.Listener<JSONObject> {
	PublishFirstLayer layer;

	HashResponseListener(PublishFirstLayer layer) {
		this.layer = layer;
	}

	@Override
	public void onResponse(JSONObject response) {
		Log.d("WenBa", response.toString());
		/* if includes error message, then prompt, quit */
		try {
			String errorMessage = response.getString("Error");
			if (errorMessage != null) {
				Toast.makeText(layer.getApplicationContext(),
						errorMessage, Toast.LENGTH_SHORT).show();
				return;
			}

		} catch (JSONException e2) {
			// the response should includes the hash
			try {
				// A reply without "hash" leaves publishHash as it was and shows a JSON error
				// toast.
				GlobalSettings.publishHash = response.getString("hash");
			} catch (JSONException e1) {
				Toast.makeText(layer.getApplicationContext(),
						R.string.json_error, Toast.LENGTH_SHORT).show();
				return;
			}
		}
	}
}
