/*
 * When the contact-list request fails, this sets listStatus back to 0, the same idle value the
 * response listener sets. It then ends the pull-to-refresh with the failure text and shows a
 * connection-error toast.
 */
package com.torlenor.wenba;

import android.widget.Toast;

import com.android.volley.Response.ErrorListener;
import com.android.volley.VolleyError;

class ContactListErrorListener implements ErrorListener {
	final InviteAnswerActivity activity;
	
	ContactListErrorListener(InviteAnswerActivity activity) {
		this.activity = activity;
	}
	@Override
	public void onErrorResponse(VolleyError error) {
		activity.listStatus = 0;
    	activity.listView.setRefreshSuccess(activity.getResources().getString(R.string.list_fresh_failed));
		Toast.makeText(activity.getApplicationContext(), R.string.connection_error, Toast.LENGTH_SHORT).show();
	}

}
