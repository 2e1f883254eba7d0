/*
 * Handles a failed private-message list request: it clears the loading state, ends the refresh
 * with the failure text, and shows the connection-error toast.
 */
package com.torlenor.wenba;

import android.widget.Toast;

import com.android.volley.Response.ErrorListener;
import com.android.volley.VolleyError;

class PrivateMessageListErrorListener implements ErrorListener {
	
	final PrivateMessageActivity activity;
	
	PrivateMessageListErrorListener (PrivateMessageActivity aActivity) {
		activity = aActivity;
	}


	@Override
	public void onErrorResponse(VolleyError error) {
		// Setting listStatus to 0 allows the next refresh or load-more to start.
		activity.listStatus = 0;
		activity.listView.setRefreshSuccess(activity.getResources().getString(R.string.list_fresh_failed));
		Toast.makeText(activity.getApplicationContext(), R.string.connection_error, Toast.LENGTH_SHORT).show();
	}

}
