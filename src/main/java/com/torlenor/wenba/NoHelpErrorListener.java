/*
 * Shows a connection error toast when a no-help request fails, and leaves the no-help state as it
 * was.
 */
package com.torlenor.wenba;

import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;

class NoHelpErrorListener implements Response.ErrorListener
{
	final AnswerDetailActivity activity;
	NoHelpErrorListener(AnswerDetailActivity parentactivity)
	{
		activity=parentactivity;
	}
	@Override
	public void onErrorResponse(VolleyError error) {

    	Toast.makeText(activity.getApplicationContext(), R.string.connection_error, Toast.LENGTH_SHORT).show();
    }		
	
 }
