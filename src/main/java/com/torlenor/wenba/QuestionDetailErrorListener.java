/*
 * Shows a connection error toast when a QuestionDetailActivity request fails; no field of the
 * activity is changed, so jsonResult stays null if it was.
 */
package com.torlenor.wenba;

import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;

class QuestionDetailErrorListener implements Response.ErrorListener {
	QuestionDetailActivity activity;
	QuestionDetailErrorListener(QuestionDetailActivity activity){
		this.activity = activity;
	}
	@Override
	public void onErrorResponse(VolleyError error) {
		Toast.makeText(activity.getApplicationContext(),
				R.string.connection_error, Toast.LENGTH_SHORT).show();
	}
}
