/*
 * Handles a failed settings save by closing the SettingsOptionsActivity at once, with no message
 * and no retry.
 */
package com.torlenor.wenba;

import com.android.volley.Response;
import com.android.volley.VolleyError;

class SettingsSaveErrorListener implements Response.ErrorListener {

	final SettingsOptionsActivity activity;

	SettingsSaveErrorListener(SettingsOptionsActivity source) {
		activity = source;
	}

	@Override
	public void onErrorResponse(VolleyError arg0) {
		activity.finish();
	}

}
