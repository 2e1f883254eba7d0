/*
 * Reacts to a failed follow request only by showing a short connection-error toast; the follow
 * button keeps whatever look it had before.
 */
package com.torlenor.wenba;

import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;

class UserDetailFollowErrorListener implements Response.ErrorListener {

	final UserDetailActivity activity;
	
	UserDetailFollowErrorListener(UserDetailActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void onErrorResponse(VolleyError error) {
		Toast.makeText(activity.getApplicationContext(), R.string.connection_error, Toast.LENGTH_SHORT).show();
	}

}
