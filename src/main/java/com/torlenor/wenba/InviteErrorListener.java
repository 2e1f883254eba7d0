/*
 * A failed invite-sending request shows only a connection-error toast; the screen stays open and
 * nothing is cleared, so the user can send again.
 */
package com.torlenor.wenba;

import android.widget.Toast;

import com.android.volley.Response.ErrorListener;
import com.android.volley.VolleyError;

class InviteErrorListener implements ErrorListener {
	final InviteAnswerActivity activity;
	
	InviteErrorListener(InviteAnswerActivity activity) {
		this.activity = activity;
	}
	@Override
	public void onErrorResponse(VolleyError error) {
		Toast.makeText(activity.getApplicationContext(), R.string.connection_error, Toast.LENGTH_SHORT).show();
	}

}
