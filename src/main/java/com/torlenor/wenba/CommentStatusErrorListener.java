/*
 * On a failed status request, dismisses the progress dialog opened by CommentItemClickListener and
 * shows a connection-error toast. pd must already be set when this runs.
 */
package com.torlenor.wenba;

import android.widget.Toast;

import com.android.volley.Response.ErrorListener;
import com.android.volley.VolleyError;

class CommentStatusErrorListener implements ErrorListener {

	final ArticleDetailActivity activity;
	
	CommentStatusErrorListener(ArticleDetailActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onErrorResponse(VolleyError error) {
		this.activity.pd.dismiss();
		
		Toast.makeText(this.activity.getApplicationContext(), R.string.connection_error, Toast.LENGTH_SHORT).show();
	}

}
