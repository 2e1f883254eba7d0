/*
 * Parses one page of private messages into activity.contentsList. An "Error" field ends the
 * refresh with a toast. A normal reply's "list" array is appended, and a full page of 20 turns
 * load-more on. listStatus is set back to 0 on every path.
 */
package com.torlenor.wenba;

import android.util.Log;
import android.widget.Toast;

import com.android.volley.Response;
import com.torlenor.wenba.model.MessageNode;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class PrivateMessageListResponseListener implements Response.Listener<JSONObject> {
	
	final PrivateMessageActivity activity;
	
	PrivateMessageListResponseListener (PrivateMessageActivity aActivity) {
		activity = aActivity;
	}
	
	@Override
	public void onResponse(JSONObject response) {
		parseMessageList(response);
	}

	public void parseMessageList(JSONObject jsonObj){
		Log.d("WenBa", jsonObj.toString());
		try {
			// getString throws when "Error" is absent, so the catch block below handles a normal
			// reply.
			String error = jsonObj.getString("Error");
			if (error != null) {
				activity.listStatus = 0;
				activity.listView.setRefreshSuccess();
				Toast.makeText(activity.getApplicationContext(), error, Toast.LENGTH_SHORT).show();
			}
		} catch (JSONException e1) {
			try {
		        // contentsList.clear() and setRefreshSuccess run only when listStatus is -1.
		        if (activity.listStatus == -1) {
		        	activity.contentsList.clear();
		        }
				JSONArray jarray=jsonObj.getJSONArray("list");
				// The array is walked from its end, so the order is reversed; an array [a, b, c]
				// is appended as c, b, a.
				for(int i=jarray.length()-1; i>=0; i--){
					JSONObject jsonObject=jarray.getJSONObject(i);
					MessageNode message=new MessageNode(jsonObject);
					activity.contentsList.append(message);
				}
				activity.adapter.notifyDataSetChanged();
		        if (activity.listStatus == -1) {
		        	activity.listView.setRefreshSuccess("");
		        }
				// A full page of 20 means more messages may follow, so load-more stays active; a
				// shorter page stops it.
				if (jarray.length() == 20) {
					activity.adapter.notifyDataSetChanged();
					activity.listView.setLoadMoreSuccess();
					activity.listView.startLoadMore();
				} else {
					activity.listView.stopLoadMore();
				}
			    activity.listStatus = 0;
			}catch(JSONException e){
				// Messages appended before a parse failure are kept and shown.
				activity.adapter.notifyDataSetChanged();
				activity.listStatus = 0;
				activity.listView.setRefreshSuccess();
				Toast.makeText(activity.getApplicationContext(), R.string.json_error, Toast.LENGTH_SHORT).show();
			}
		}

	}

}
