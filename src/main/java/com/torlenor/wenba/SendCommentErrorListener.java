/*
 * When a comment request fails, it clears isSending so another send can start, and shows a
 * connection error toast.
 */
package com.torlenor.wenba;

import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;

class SendCommentErrorListener implements Response.ErrorListener
{
	final AnswerDetailActivity activity;
	
	SendCommentErrorListener(AnswerDetailActivity parentactivity)
	{
		activity=parentactivity;
	}
	@Override
	public void onErrorResponse(VolleyError error) {
    	activity.isSending=false;
    	Toast.makeText(activity.getApplicationContext(), R.string.connection_error, Toast.LENGTH_SHORT).show();
    }
}
