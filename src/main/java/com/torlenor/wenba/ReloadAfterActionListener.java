/*
 * Handles the reply to an action request. On Status 200 it asks GlobalSettings.signer for the
 * answer's status again, using the activity's status listeners. On an Error key, any other status
 * or a malformed reply, it clears isSending so the user can act again.
 */
package com.torlenor.wenba;

import android.util.Log;
import android.widget.Toast;

import com.android.volley.Response;
import com.torlenor.wenba.model.GlobalSettings;

import org.json.JSONException;
import org.json.JSONObject;

class ReloadAfterActionListener implements Response.Listener {
	final AnswerDetailActivity activity;
	ReloadAfterActionListener(AnswerDetailActivity parentactivity)
	{
		activity=parentactivity;
	}
	@Override
	public void onResponse(Object arg0) {
		reloadAfterAction((JSONObject)arg0);
	}
    public void reloadAfterAction(JSONObject response)
	{               
        	
        Log.d("WenBa",response.toString());
        try {
        	String changeResult=response.getString("Error");
        	if (changeResult!=null)
        	{
        		activity.isSending=false;
        		Toast.makeText(activity.getApplicationContext(), changeResult, Toast.LENGTH_SHORT).show();
        		return;
        	}	          
			
		} catch (JSONException e1) {
			// no Error key: check the status
			
		}
        try {
			// While the status request runs, isSending stays set, so further votes are still
			// blocked.
			int tempStatus=response.getInt("Status");
			// on success, reload the answer's status
			if (tempStatus==200)
				GlobalSettings.signer.getAnswerStatus(
				activity.getApplicationContext(), activity.status_listener, activity.status_errorListener, activity.id);
			else
				activity.isSending=false;
			
		} catch (JSONException e) {
			activity.isSending=false;
		}
        
        
 
        
    }
}
