/*
 * For a failed request it only shows a connection-error toast. Unlike NearbyTuanListErrorListener,
 * it leaves listStatus and the list view unchanged.
 */
package com.torlenor.wenba;

import android.widget.Toast;

import com.android.volley.VolleyError;

class NearbyTuanErrorListener implements com.android.volley.Response.ErrorListener{
	
	NearbyTuanErrorListener(NearbyTuanDetailActivity mNearbyTuanDetailActivity){
		this.activity = mNearbyTuanDetailActivity;
	}
	
	final NearbyTuanDetailActivity activity;

	@Override
	public void onErrorResponse(VolleyError error) {
		Toast.makeText(activity,
				R.string.connection_error, Toast.LENGTH_SHORT).show();
		
	}

}
