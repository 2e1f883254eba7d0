/*
 * Shows a short connection-error toast when the Volley delete request fails. No other state of the
 * activity is changed.
 */
package com.torlenor.wenba;

import android.widget.Toast;

import com.android.volley.Response.ErrorListener;
import com.android.volley.VolleyError;

class DeleteAttachmentErrorListener implements ErrorListener {
	
	final PrivateMessageActivity activity;
	
	DeleteAttachmentErrorListener (PrivateMessageActivity aActivity) {
		activity = aActivity;
	}

	@Override
	public void onErrorResponse(VolleyError error) {
		Toast.makeText(activity.getApplicationContext(), R.string.connection_error, Toast.LENGTH_SHORT).show();
	}

}
