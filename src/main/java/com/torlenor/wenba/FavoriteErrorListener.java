/*
 * Shows a connection error toast when a favorite request fails, and leaves the favorite state as
 * it was.
 */
package com.torlenor.wenba;

import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;

class FavoriteErrorListener implements Response.ErrorListener
{
	final AnswerDetailActivity activity;
	FavoriteErrorListener(AnswerDetailActivity parentactivity)
	{
		activity=parentactivity;
	}
	@Override
	public void onErrorResponse(VolleyError error) {

    	Toast.makeText(activity.getApplicationContext(), R.string.connection_error, Toast.LENGTH_SHORT).show();
    }		
	
 }
