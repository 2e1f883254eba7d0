/*
 * Shows the connection-error toast when an answer-comment request fails; the VolleyError itself is
 * ignored.
 */
package com.torlenor.wenba;

import android.widget.Toast;

import com.android.volley.Response.ErrorListener;
import com.android.volley.VolleyError;

class AnswerCommentErrorListener implements ErrorListener {

	final AnswerActivity activity;

	AnswerCommentErrorListener(AnswerActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onErrorResponse(VolleyError error) {
		Toast.makeText(activity.getApplicationContext(),
				R.string.connection_error, Toast.LENGTH_SHORT).show();
	}
}
