/*
 * Handles a failed comment-list request: it clears the loading state, ends the pull-to-refresh
 * with the failure text, and shows the connection-error toast.
 */
package com.torlenor.wenba;

import android.widget.Toast;

import com.android.volley.Response.ErrorListener;
import com.android.volley.VolleyError;

class ArticleCommentListErrorListener implements ErrorListener {

	final ArticleDetailActivity activity;
	
	ArticleCommentListErrorListener(ArticleDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onErrorResponse(VolleyError error) {
		// Resetting listStatus to 0 lets the next refresh or load-more start.
		this.activity.listStatus = 0;
		this.activity.listView.setRefreshSuccess(this.activity.getResources().getString(R.string.list_fresh_failed));
		Toast.makeText(this.activity.getApplicationContext(), R.string.connection_error, Toast.LENGTH_SHORT).show();
	}

}
