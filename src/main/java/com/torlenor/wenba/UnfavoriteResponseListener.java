/*
 * Handles the reply to an unfavorite request. An Error key is shown as a toast, and an is_deleted
 * of 1 sets is_favorited to 0 and refreshes the status display.
 */
package com.torlenor.wenba;

import android.util.Log;
import android.widget.Toast;

import com.android.volley.Response;

import org.json.JSONException;
import org.json.JSONObject;

class UnfavoriteResponseListener implements Response.Listener {
	final AnswerDetailActivity activity;
	UnfavoriteResponseListener(AnswerDetailActivity parentactivity)
	{
		activity=parentactivity;
	}
	@Override
	public void onResponse(Object arg0) {
		handleUnfavoriteResponse((JSONObject)arg0);
	}
	
    public void handleUnfavoriteResponse(JSONObject response)
	{               
        	
        Log.d("WenBa",response.toString());

        try {
        	String changeResult=response.getString("Error");
        	if (changeResult!=null)
        	{
        		Toast.makeText(activity.getApplicationContext(), changeResult, Toast.LENGTH_SHORT).show();
        		return;
        	}	          
			
		} catch (JSONException e1) {
			// no Error key: check whether the favorite was removed
			
		}
        try {
			int tempInt=response.getInt("is_deleted");
			// Any other value, or a missing is_deleted, returns with the flag and the display
			// unchanged.
			if (tempInt==1)
				activity.is_favorited=0;
			else
				return;
			activity.updateStatus();
			
			
		} catch (JSONException e1) {
			return;	
		}
        

    }	
}
