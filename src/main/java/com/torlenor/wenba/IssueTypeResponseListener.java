/*
 * Reads the issue types for IssueFeedbackActivity from the server response. An "Error" key shows
 * its message. Otherwise each string of the "list" array is appended to activity.types, in array
 * order.
 */
package com.torlenor.wenba;

import android.util.Log;
import android.widget.Toast;

import com.android.volley.Response.Listener;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class IssueTypeResponseListener implements Listener<JSONObject> {
	final IssueFeedbackActivity activity;
	IssueTypeResponseListener(IssueFeedbackActivity activity) {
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
    		// No "Error" key: the response carries the issue types
    		try {
    			// Entries are appended, not replaced, so a second response adds its types after
    			// the first. If parsing fails part way, the types appended before the failure stay
    			// and no message is shown.
    			JSONArray mListArray = response.getJSONArray("list");
    			for(int i=0; i<mListArray.length(); i++) {
    				String content = mListArray.getString(i);
    				activity.types.append(content);
    			}
    		} catch(JSONException e2) {
    		}
    	}
    }
}
