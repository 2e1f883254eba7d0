/*
 * On a failed product-list request, resets listStatus to 0 and ends the refresh with the
 * list_fresh_failed text. It then shows a connection-error toast using the activity as context.
 */
package com.torlenor.wenba;

import android.widget.Toast;

import com.android.volley.VolleyError;

class NearbyTuanListErrorListener implements com.android.volley.Response.ErrorListener{
	
	NearbyTuanListErrorListener(NearbyTuanDetailActivity mNearbyTuanDetailActivity){
		this.activity = mNearbyTuanDetailActivity;
	}
	
	final NearbyTuanDetailActivity activity;

	@Override
	public void onErrorResponse(VolleyError error) {
		activity.listStatus = 0;
		activity.listView.setRefreshSuccess(activity.getResources().getString(R.string.list_fresh_failed));
		Toast.makeText(activity,
				R.string.connection_error, Toast.LENGTH_SHORT).show();
		
	}

}
