/*
 * On a failed request, calls activity.pd.dismiss() and then shows a connection-error toast. The
 * activity stays open.
 */
package com.torlenor.wenba;

import android.widget.Toast;

import com.android.volley.VolleyError;

class PrivateMessageErrorListener implements com.android.volley.Response.ErrorListener{
	
	PrivateMessageErrorListener(PrivateMessageActivity mPrivateMessageActivity){
		this.activity = mPrivateMessageActivity;
	}
	
	final PrivateMessageActivity activity;

	@Override
	public void onErrorResponse(VolleyError error) {
		activity.pd.dismiss();
		Toast.makeText(activity.getApplicationContext(),
				R.string.connection_error, Toast.LENGTH_SHORT).show();
	}

}
