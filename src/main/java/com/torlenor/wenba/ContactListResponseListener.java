/*
 * Parses one page of the contact list for InviteAnswerActivity and updates its list view. A
 * response with an "Error" key shows that message. Otherwise each entry's "detail" object in the
 * "result" array becomes a UserInfo appended to contentsList. Every branch ends with listStatus
 * back at 0.
 */
package com.torlenor.wenba;

import android.util.Log;
import android.widget.Toast;

import com.android.volley.Response.Listener;
import com.torlenor.wenba.model.UserInfo;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class ContactListResponseListener implements Listener<JSONObject> {
	final InviteAnswerActivity activity;
	
	ContactListResponseListener(InviteAnswerActivity activity) {
		this.activity = activity;
	}
	@Override
	public void onResponse(JSONObject response) {
		handleResponse(response);
	}
	
	public void handleResponse(JSONObject response) {
    	Log.d("WenBa", response.toString());
    	try {
    		// getString throws JSONException when the key is absent, so the catch below is the
    		// normal data path.
    		String message = response.getString("Error");
    		if(message != null) {
    			activity.listStatus = 0;
    			activity.listView.setRefreshSuccess();
    			Toast.makeText(activity.getApplicationContext(), message, Toast.LENGTH_SHORT).show();
    		}
    	} catch(JSONException e) {
    		// No "Error" key: the response carries a page of users
    		try {
    			// listStatus -1 marks a refresh, which replaces the rows; any other status appends
    			// the page after the rows already shown.
    			if(activity.listStatus == -1)
    				activity.contentsList.clear();
    			
    			JSONArray mListArray = response.getJSONArray("result");
    			for(int i=0; i<mListArray.length(); i++) {
    				JSONObject detail = mListArray.getJSONObject(i).getJSONObject("detail");
    				UserInfo item = new UserInfo(detail);
    				// uid is set from the detail's "id" field after the UserInfo is constructed.
    				item.uid = detail.getInt("id");
    				activity.contentsList.append(item);
    			}
    			activity.adapter.notifyDataSetChanged();
    			if(activity.listStatus == -1)
    				activity.listView.setRefreshSuccess("");
    			// A full page of exactly 20 rows means more may follow, so load-more is kept
    			// going; a shorter page, such as 7 rows, stops it.
    			if(mListArray.length() == 20) {
    				activity.adapter.notifyDataSetChanged();
    				activity.listView.setLoadMoreSuccess();
    				activity.listView.startLoadMore();
    			}
				else
					activity.listView.stopLoadMore();
    			activity.listStatus = 0;
    		} catch(JSONException e2) {
    			// The adapter is notified even on bad JSON, because rows may already have been
    			// cleared or partly appended.
    			activity.adapter.notifyDataSetChanged();
    			activity.listStatus = 0;
    			activity.listView.setRefreshSuccess();
    			Toast.makeText(activity.getApplicationContext(), R.string.json_error, Toast.LENGTH_SHORT).show();
    		}
    	}
    }

}
