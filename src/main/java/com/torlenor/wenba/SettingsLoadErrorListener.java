/*
 * Handles a failed settings load request by showing the connection_error toast on the application
 * context, and leaves the activity's fields and controls unchanged.
 */
package com.torlenor.wenba;

import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;

class SettingsLoadErrorListener implements Response.ErrorListener {

	final SettingsOptionsActivity activity;

	SettingsLoadErrorListener(SettingsOptionsActivity source) {
		activity = source;
	}

	@Override
	public void onErrorResponse(VolleyError arg0) {
		Toast.makeText(activity.getApplicationContext(),
				R.string.connection_error, Toast.LENGTH_SHORT).show();
	}

}
