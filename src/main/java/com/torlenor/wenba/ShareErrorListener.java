/*
 * Reports a failed share request with a connection error toast and changes no activity state.
 */
package com.torlenor.wenba;

import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;

class ShareErrorListener implements Response.ErrorListener{
	final TuanDetailWebActivity activity;
	ShareErrorListener(TuanDetailWebActivity a){
		activity = a;
	}
	
	@Override
	public void onErrorResponse(VolleyError error){
		Toast.makeText(activity.getApplicationContext(), R.string.connection_error, Toast.LENGTH_SHORT).show();
	}
}
