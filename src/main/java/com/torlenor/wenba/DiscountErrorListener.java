/*
 * Handles a failed Volley request for the discount list by ending the refresh with the failure
 * text and showing a connection-error toast.
 */
package com.torlenor.wenba;

import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;

class DiscountErrorListener implements Response.ErrorListener {

	final NearbyDiscountDetailActivity activity;

	DiscountErrorListener(final NearbyDiscountDetailActivity activity) {
		this.activity = activity;
    }

	@Override
	public void onErrorResponse(VolleyError error) {
		// This clears the -1 value that would make the response listener empty the list before
		// appending.
		activity.listStatus = 0;
		activity.listView.setRefreshSuccess(activity.getResources().getString(R.string.list_fresh_failed));
		Toast.makeText(activity.getApplicationContext(),
				R.string.connection_error,
				Toast.LENGTH_SHORT).show();
	}

}
