/*
 * Shows a connection error toast when a thank request fails, and leaves the thanked state as it
 * was.
 */
package com.torlenor.wenba;

import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;

class ThankErrorListener implements Response.ErrorListener
{
	final AnswerDetailActivity activity;
	ThankErrorListener(AnswerDetailActivity parentactivity)
	{
		activity=parentactivity;
	}	
	@Override
	public void onErrorResponse(VolleyError error) {

    	Toast.makeText(activity.getApplicationContext(), R.string.connection_error, Toast.LENGTH_SHORT).show();
    }	
}
