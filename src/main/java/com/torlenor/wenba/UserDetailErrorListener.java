/*
 * Reacts to a failed user-detail request only by showing a short connection-error toast; unlike
 * the article list's handler, it changes no activity state.
 */
package com.torlenor.wenba;

import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;

class UserDetailErrorListener implements Response.ErrorListener {

	final UserDetailActivity activity;
	
	UserDetailErrorListener(UserDetailActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void onErrorResponse(VolleyError error) {
		Toast.makeText(activity.getApplicationContext(), R.string.connection_error, Toast.LENGTH_SHORT).show();
	}

}
