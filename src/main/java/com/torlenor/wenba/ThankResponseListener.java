/*
 * Handles the reply to a thank request. An Error key is shown as a toast; otherwise the action
 * field sets is_thanked.
 */
package com.torlenor.wenba;

import android.util.Log;
import android.widget.Toast;

import com.android.volley.Response;

import org.json.JSONException;
import org.json.JSONObject;

class ThankResponseListener implements Response.Listener {
	
	final AnswerDetailActivity activity;
	ThankResponseListener(AnswerDetailActivity parentactivity)
	{
		activity=parentactivity;
	}	
	
	@Override
	public void onResponse(Object arg0) {
		handleThankResponse((JSONObject)arg0);
	}
    public void handleThankResponse(JSONObject response)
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
			// no Error key: read the action
			
		}
        
        try {
			String tempStatus=response.getString("action");
			// "add" in any letter case gives 1, and every other action gives 0. A missing action
			// leaves the flag unchanged.
			if (tempStatus.equalsIgnoreCase("add"))
			{
				activity.is_thanked=1;
			}
			else
			{
				activity.is_thanked=0;
			}
			
		} catch (JSONException e) {
		
		}
    }
}
