/*
 * Volley error callback for AnswerDetailActivity: any failed request shows a short
 * connection-error toast, and the error details are not used.
 */
package com.torlenor.wenba;

import android.widget.Toast;

class AnswerDetailErrorListener implements com.android.volley.Response.ErrorListener
{
	final AnswerDetailActivity activity;

	AnswerDetailErrorListener(AnswerDetailActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onErrorResponse(com.android.volley.VolleyError error)
	{
		Toast.makeText(activity.getApplicationContext(),
				R.string.connection_error, Toast.LENGTH_SHORT).show();
	}
}
