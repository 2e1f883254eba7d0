/*
 * Handles a failed comment-list request: it sets listStatus back to 0, ends the pull-to-refresh
 * with the failure text and shows a connection error toast.
 */
package com.torlenor.wenba;

import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;

class AnswerRefreshErrorListener implements Response.ErrorListener
{
	  final AnswerDetailActivity activity;
	  AnswerRefreshErrorListener(AnswerDetailActivity parentactivity)
	  {
		  activity=parentactivity;
	  }
	@Override
	public void onErrorResponse(VolleyError arg0)
	{
		activity.listStatus=0;
		activity.listView.setRefreshSuccess(activity.getResources().getString(R.string.list_fresh_failed));
		Toast.makeText(activity.getApplicationContext(), R.string.connection_error, Toast.LENGTH_SHORT).show();
	}	
}
