/*
 * On a failed send request, dismisses the activity's progress dialog pd and shows a
 * connection-error toast. The typed message is left in the input field.
 */
package com.torlenor.wenba;

import android.widget.Toast;

import com.android.volley.Response.ErrorListener;
import com.android.volley.VolleyError;

class SendMessageErrorListener implements ErrorListener {

	final PrivateMessageActivity activity;
	
	SendMessageErrorListener (PrivateMessageActivity aActivity) {
		activity = aActivity;
	}
	
	@Override
	public void onErrorResponse(VolleyError error) {
		activity.pd.dismiss();
		Toast.makeText(activity.getApplicationContext(), R.string.connection_error, Toast.LENGTH_SHORT).show();
	}

}
