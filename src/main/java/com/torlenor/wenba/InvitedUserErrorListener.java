/*
 * Shows a connection-error toast when an InvitedUserActivity request fails; unlike the response
 * listener, it does not change listStatus or the list view.
 */
package com.torlenor.wenba;

import android.widget.Toast;

import com.android.volley.Response.ErrorListener;
import com.android.volley.VolleyError;

class InvitedUserErrorListener implements ErrorListener {
	final InvitedUserActivity activity;
	
	InvitedUserErrorListener(InvitedUserActivity activity) {
		this.activity = activity;
	}
	@Override
	public void onErrorResponse(VolleyError error) {
    	Toast.makeText(activity.getApplicationContext(), R.string.connection_error, Toast.LENGTH_SHORT).show();
	}

}
