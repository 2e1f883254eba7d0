/*
 * Error callback for removing an article from favorites. Whatever the VolleyError, it shows a
 * short connection_error toast and does nothing else.
 */
package com.torlenor.wenba;

import android.widget.Toast;

import com.android.volley.Response.ErrorListener;
import com.android.volley.VolleyError;

class ArticleUnfavoriteErrorListener implements ErrorListener {

	/**
	 * The activity is held only to reach its application context.
	 */
	final ArticleDetailActivity activity;
	
	ArticleUnfavoriteErrorListener(ArticleDetailActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onErrorResponse(VolleyError error) {
		// is_favorited stays unchanged; only connection_error is shown.
		Toast.makeText(this.activity.getApplicationContext(), R.string.connection_error, Toast.LENGTH_SHORT).show();
	}
	
}
