package com.torlenor.wenba;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.torlenor.wenba.model.GlobalSettings;

class TuanDetailLogoutErrorListener implements Response.ErrorListener {

	final TuanDetailWebActivity activity;

	TuanDetailLogoutErrorListener(TuanDetailWebActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onErrorResponse(VolleyError error) {
		// A failed request still logs the user out locally and closes the screen.
		GlobalSettings.isInited = true;
		activity.logout();
		activity.finish();
	}

}
