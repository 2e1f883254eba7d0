/*
 * Handles a failed answer list request for QuestionDetailActivity by ending the pull-to-refresh
 * with the list_fresh_failed text and showing a connection error toast.
 */
package com.torlenor.wenba;

import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;

class AnswerListErrorListener implements Response.ErrorListener {
	QuestionDetailActivity activity;
	AnswerListErrorListener(QuestionDetailActivity activity){
		this.activity = activity;
	}
	@Override
	public void onErrorResponse(VolleyError error) {
		// Back to 0, the idle state, as every other path of the answer list also leaves it.
		activity.listStatus = 0;
		activity.listView.setRefreshSuccess(activity.getResources().getString(
				R.string.list_fresh_failed));
		Toast.makeText(activity.getApplicationContext(),
				R.string.connection_error, Toast.LENGTH_SHORT).show();
	}

}
