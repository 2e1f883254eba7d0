/*
 * Shows a short connection-error toast when an IssueFeedbackActivity request fails; no activity
 * field is changed, so the feedback screen stays as it was.
 */
package com.torlenor.wenba;

import android.widget.Toast;

import com.android.volley.Response.ErrorListener;
import com.android.volley.VolleyError;

class IssueFeedbackErrorListener implements ErrorListener {

	final IssueFeedbackActivity activity;
	
	IssueFeedbackErrorListener(IssueFeedbackActivity activity) {
		this.activity = activity;
	}
	@Override
	public void onErrorResponse(VolleyError error) {
		Toast.makeText(activity.getApplicationContext(), R.string.connection_error, Toast.LENGTH_SHORT).show();
	}
}
