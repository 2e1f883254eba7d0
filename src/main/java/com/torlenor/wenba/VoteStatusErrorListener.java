/*
 * Discards the Volley error and shows a short connection-error toast. vote_status and is_favorited
 * on the activity keep their earlier values.
 */
package com.torlenor.wenba;

import android.widget.Toast;

import com.android.volley.Response.ErrorListener;
import com.android.volley.VolleyError;

class VoteStatusErrorListener implements ErrorListener {
	
	final ArticleDetailActivity activity;
	
	VoteStatusErrorListener(ArticleDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onErrorResponse(VolleyError error) {
		Toast.makeText(this.activity.getApplicationContext(), R.string.connection_error, Toast.LENGTH_SHORT).show();
	}

}
