/*
 * Volley error callback for an answer request. Whatever the failure, it shows the connection_error
 * toast and leaves the activity's state unchanged.
 */
package com.torlenor.wenba;

import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;

/**
 * 请求出错时的提示
 * */
class AnswerHashErrorListener implements Response.ErrorListener {
	
	/**
	 * The activity is held only to reach its application context for the toast.
	 */
	final AnswerActivity activity;
	AnswerHashErrorListener(final AnswerActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onErrorResponse(VolleyError error) {
		Toast.makeText(activity.getApplicationContext(),
				R.string.connection_error, Toast.LENGTH_SHORT).show();
	}
}
