/*
 * Volley error callback for the user's question list: it ends the pending load, marks the refresh
 * as failed and toasts a connection error.
 */
package com.torlenor.wenba;

import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;

/**
 * 问题列表的错误处理
 * */
class UserQuestionErrorListener implements Response.ErrorListener {
	
	final UserQuestionActivity activity;
	UserQuestionErrorListener(final UserQuestionActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onErrorResponse(VolleyError error) {
		// 0 is also the value the matching response listener leaves in listStatus when it
		// finishes.
		activity.listStatus = 0;
		activity.listView.setRefreshSuccess(activity.getResources().getString(R.string.list_fresh_failed));
		Toast.makeText(activity.getApplicationContext(),
				R.string.connection_error, Toast.LENGTH_SHORT).show();
	}
}
