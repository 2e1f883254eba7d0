/*
 * Fills InvitedUserActivity's list from the server's invited-user response. An "Error" key shows
 * its message. Otherwise each entry of the "list" array becomes a UserInfo in contentsList and the
 * adapter is notified. Load-more is then stopped, because each response replaces the whole list
 * rather than adding a page.
 */
package com.torlenor.wenba;

import android.util.Log;
import android.widget.Toast;

import com.android.volley.Response.Listener;
import com.torlenor.wenba.model.UserInfo;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class InvitedUserResponseListener implements Listener<JSONObject> {
	final InvitedUserActivity activity;
	InvitedUserResponseListener(InvitedUserActivity activity) {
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
    		// No "Error" key: the response carries the invited users
    		try {
    			// Cleared before parsing, so bad JSON leaves the list empty or partly filled; the
    			// adapter is then notified in the catch below.
    			activity.contentsList.clear();
    			JSONArray mListArray = response.getJSONArray("list");
    			for(int i=0; i<mListArray.length(); i++) {
    				JSONObject detail = mListArray.getJSONObject(i);
    				UserInfo user = new UserInfo(detail);
    				activity.contentsList.append(user);
    			}
    			activity.adapter.notifyDataSetChanged();
    			// listStatus -1 marks a pull-to-refresh; only then is the refresh header ended,
    			// with an empty message.
    			if(activity.listStatus == -1)
    				activity.listView.setRefreshSuccess("");
				activity.listView.stopLoadMore();
    		} catch(JSONException e2) {
    			activity.adapter.notifyDataSetChanged();
    			Toast.makeText(activity.getApplicationContext(), R.string.json_error, Toast.LENGTH_SHORT).show();
    		}
    	}
    	// Sits outside both try blocks, so listStatus returns to 0 after an error message, after a
    	// parse failure and after success alike.
    	activity.listStatus = 0;
    }
}
