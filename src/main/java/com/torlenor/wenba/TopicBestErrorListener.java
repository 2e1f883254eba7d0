/*
 * Handles a failed network request for the best-answer list by clearing the load state, marking
 * the refresh as failed and showing a connection toast.
 */
package com.torlenor.wenba;

import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;

class TopicBestErrorListener implements Response.ErrorListener {
	final TopicBestActivity activity;
	
	TopicBestErrorListener(TopicBestActivity _activity){
		super();
		this.activity = _activity;
	}
	
	@Override
	public void onErrorResponse(VolleyError error) {
		// Returns listStatus to 0, the same value the response listener leaves after any reply.
		activity.listStatus = 0;
		activity.listView.setRefreshSuccess(activity.getResources().getString(R.string.list_fresh_failed));
		Toast.makeText(activity.getApplicationContext(), R.string.connection_error, Toast.LENGTH_SHORT).show();
	}

}
