/*
 * Handles the server's answer after invites are sent for InviteAnswerActivity. An "Error" key
 * shows its message. Otherwise the integer "result" decides the outcome: 1 shows a success toast
 * and closes the screen, and any other value shows a failure toast and keeps it open.
 */
package com.torlenor.wenba;

import android.util.Log;
import android.widget.Toast;

import com.android.volley.Response.Listener;

import org.json.JSONException;
import org.json.JSONObject;

class InviteResultListener implements Listener<JSONObject> {
	final InviteAnswerActivity activity;
	InviteResultListener(InviteAnswerActivity activity) {
		this.activity = activity;
	}
	@Override
	public void onResponse(JSONObject response) {
		handleResponse(response);
	}
	
	public void handleResponse(JSONObject response) {
    	Log.d("WenBa", response.toString());
    	try {
    		String message = response.getString("Error");
    		if(message != null) 
    			Toast.makeText(activity.getApplicationContext(), message, Toast.LENGTH_SHORT).show();
    	} catch(JSONException e) {
    		// No "Error" key: the response carries the invite result
    		try {
    			// getInt throws if "result" is missing or not a number, which leads to the
    			// JSON-error toast.
    			int result = response.getInt("result");
    			if(result == 1) {
    				Toast.makeText(activity.getApplicationContext(), R.string.invite_success, Toast.LENGTH_SHORT).show();
    				activity.finish();
    			}
    			else
    				Toast.makeText(activity.getApplicationContext(), R.string.invite_failed, Toast.LENGTH_SHORT).show();
    		} catch(JSONException e2) {
    			Toast.makeText(activity.getApplicationContext(), R.string.json_error, Toast.LENGTH_SHORT).show();
    		}
    	}
    }

}
