/*
 * Volley error callback for the dynamic list: it resets the activity's listStatus to 0, shows the
 * refresh-failed text in the list header and toasts a connection error.
 */
package com.torlenor.wenba;

import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;

class UserDynamicErrorListener implements Response.ErrorListener {
	UserDynamicActivity activity;
	
	UserDynamicErrorListener(UserDynamicActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onErrorResponse(VolleyError error) {
		activity.listStatus = 0;
		activity.listView.setRefreshSuccess(activity.getResources()
				.getString(R.string.list_fresh_failed));
		Toast.makeText(activity.getApplicationContext(),
				R.string.connection_error, Toast.LENGTH_SHORT).show();

	}
}
