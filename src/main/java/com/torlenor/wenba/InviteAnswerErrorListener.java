/*
 * Reports a failed InviteAnswerActivity request with a short connection-error toast only; unlike
 * ContactListErrorListener, it leaves listStatus and the list view unchanged.
 */
package com.torlenor.wenba;

import android.widget.Toast;

import com.android.volley.Response.ErrorListener;
import com.android.volley.VolleyError;

class InviteAnswerErrorListener implements ErrorListener {
	final InviteAnswerActivity activity;
	
	InviteAnswerErrorListener(InviteAnswerActivity activity) {
		this.activity = activity;
	}
	@Override
	public void onErrorResponse(VolleyError error) {
		Toast.makeText(activity.getApplicationContext(), R.string.connection_error, Toast.LENGTH_SHORT).show();
	}

}
