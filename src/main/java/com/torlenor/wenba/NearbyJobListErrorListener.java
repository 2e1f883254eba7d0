/*
 * On a failed job-list request, resets listStatus to 0 and ends the list refresh with the
 * list_fresh_failed text. It then shows a connection-error toast using the application context.
 */
package com.torlenor.wenba;

import android.widget.Toast;

import com.android.volley.VolleyError;

class NearbyJobListErrorListener implements com.android.volley.Response.ErrorListener{
	
	NearbyJobListErrorListener(NearbyJobDetailActivity mNearbyJobDetailActivity){
		this.activity = mNearbyJobDetailActivity;
	}
	
	final NearbyJobDetailActivity activity;

	@Override
	public void onErrorResponse(VolleyError error) {
		activity.listStatus = 0;
		activity.listView.setRefreshSuccess(activity.getResources().getString(R.string.list_fresh_failed));
		Toast.makeText(activity.getApplicationContext(),
				R.string.connection_error, Toast.LENGTH_SHORT).show();
		
	}

}
