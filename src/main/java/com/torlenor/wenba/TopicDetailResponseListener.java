/*
 * Consumes a JSON reply for a topic's entry list and updates TopicDetailActivity's contents,
 * adapter and list view. A reply holding an "Error" string is shown as a toast. Otherwise each
 * element of its "list" array becomes an ExploreNode appended to contentsList. Every branch leaves
 * listStatus at 0. A value of -1 on entry makes the reply replace the list instead of extending
 * it.
 */
package com.torlenor.wenba;

import android.util.Log;
import android.widget.Toast;

import com.android.volley.Response;
import com.torlenor.wenba.model.ExploreNode;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class TopicDetailResponseListener implements Response.Listener<JSONObject>{
	final TopicDetailActivity activity;

	TopicDetailResponseListener(TopicDetailActivity _activity){
		super();
		this.activity = _activity;
	}
	@Override
	public void onResponse(JSONObject response) {
		Log.d("WenBa", response.toString());
		// a response without an "Error" key carries the list
		try{
			// getString throws JSONException when the key is absent, so the catch block below is
			// the normal success path.
			String error = response.getString("Error");
			if (error != null) {
				activity.listStatus = 0;
				activity.listView.setRefreshSuccess();
				Toast.makeText(activity.getApplicationContext(), error, Toast.LENGTH_SHORT).show();
			}
		}catch (JSONException e) {
			try {
				// -1 marks a refresh: the list starts over
				if (activity.listStatus == -1) {
					activity.contentsList.clear();
				}
				
				// A missing "list" or a malformed element throws into the inner catch. Any entries
				// appended before the failure stay in contentsList.
				JSONArray jsonarray = response.getJSONArray("list");
				for (int i = 0; i < jsonarray.length(); i++) {
					JSONObject jsonobject = jsonarray.getJSONObject(i);
					ExploreNode exploreNode = new ExploreNode(jsonobject);
					activity.contentsList.append(exploreNode);
				}
				
				activity.adapter.notifyDataSetChanged();
				if (activity.listStatus == -1) {
					activity.listView.setRefreshSuccess("");
				}

				
				// A batch of exactly 20 keeps load-more going. Any other count, such as 3 or 0,
				// calls stopLoadMore.
				if(jsonarray.length() == 20) {
					activity.adapter.notifyDataSetChanged();
					activity.listView.setLoadMoreSuccess();
					activity.listView.startLoadMore();
				} else {
					activity.listView.stopLoadMore();
				}
				
				// Resetting here marks the load as finished, whether it was a refresh or a
				// load-more.
				activity.listStatus = 0;
			} catch (JSONException e2) {
				// The adapter is still notified, because the list may already have been cleared or
				// partly filled.
				activity.adapter.notifyDataSetChanged();
				activity.listStatus = 0;
				activity.listView.setRefreshSuccess();
				Toast.makeText(activity.getApplicationContext(), R.string.json_error, Toast.LENGTH_SHORT).show();
			}
		}
	}
	
}
