/*
 * When an action request fails, it clears isSending so the agree and disagree controls accept taps
 * again, and shows a connection error toast.
 */
package com.torlenor.wenba;

import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;

class SendActionErrorListener implements Response.ErrorListener
{
	  final AnswerDetailActivity activity;
	  SendActionErrorListener(AnswerDetailActivity parentactivity)
	  {
		  activity=parentactivity;
	  }
	@Override
	public void onErrorResponse(VolleyError arg0) {
    	activity.isSending=false;
    	Toast.makeText(activity.getApplicationContext(), R.string.connection_error, Toast.LENGTH_SHORT).show();
    }
	
}
