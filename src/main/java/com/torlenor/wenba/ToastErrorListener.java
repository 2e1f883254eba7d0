/*
 * Generic Volley error callback that ignores the error details and shows a short connection-error
 * toast, leaving activity state unchanged.
 */
package com.torlenor.wenba;

import android.widget.Toast;

import com.android.volley.Response.ErrorListener;
import com.android.volley.VolleyError;

class ToastErrorListener implements ErrorListener {

	final ArticleDetailActivity activity;
	
	ToastErrorListener(ArticleDetailActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onErrorResponse(VolleyError error) {
		Toast.makeText(this.activity.getApplicationContext(), R.string.connection_error, Toast.LENGTH_SHORT).show();
	}
	
}
