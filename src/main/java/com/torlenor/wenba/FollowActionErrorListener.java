/*
 * Shows a connection error toast for a failed request of QuestionDetailActivity, leaving
 * is_focused and the follow button as they were.
 */
package com.torlenor.wenba;

import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;

class FollowActionErrorListener implements Response.ErrorListener {
	QuestionDetailActivity activity;
	FollowActionErrorListener(QuestionDetailActivity activity){
		this.activity = activity;
	}
	@Override
	public void onErrorResponse(VolleyError error) {
		Toast.makeText(activity.getApplicationContext(),
				R.string.connection_error, Toast.LENGTH_SHORT).show();
	}
}
