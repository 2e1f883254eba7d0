/*
 * Handles the reply to a favorite request. An Error key is shown as a toast, and a Status of 200
 * sets is_favorited to 1 and refreshes the status display.
 */
package com.torlenor.wenba;

import android.util.Log;
import android.widget.Toast;

import com.android.volley.Response;

import org.json.JSONException;
import org.json.JSONObject;

class FavoriteResponseListener implements Response.Listener {
	final AnswerDetailActivity activity;
	FavoriteResponseListener(AnswerDetailActivity parentactivity)
	{
		activity=parentactivity;
	}
	@Override
	public void onResponse(Object arg0) {
		handleFavoriteResponse((JSONObject)arg0);
	}
    public void handleFavoriteResponse(JSONObject response)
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
			// no Error key: check the status
			
		}
        try {
			int tempInt=response.getInt("Status");
			// Any other status, or a missing Status, returns without touching the flag or the
			// display.
			if (tempInt==200)
				activity.is_favorited=1;
			else
				return;
			activity.updateStatus();
			
			
		} catch (JSONException e1) {
			return;	
		}
        
        

    }
}
