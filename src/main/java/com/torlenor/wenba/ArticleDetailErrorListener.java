/*
 * Volley error callback that ignores the error details and only shows a short connection-error
 * toast on the application context. It changes no activity field.
 */
package com.torlenor.wenba;

import android.widget.Toast;

import com.android.volley.Response.ErrorListener;
import com.android.volley.VolleyError;

class ArticleDetailErrorListener implements ErrorListener {

	final ArticleDetailActivity activity;
	
	ArticleDetailErrorListener(ArticleDetailActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onErrorResponse(VolleyError error) {
		Toast.makeText(this.activity.getApplicationContext(), R.string.connection_error, Toast.LENGTH_SHORT).show();
	}
	
}
