/*
 * Fills the explore list of PublishAddTopicFragment from a topic reply, making one TopicNode per
 * "detail" object of the "result" array. A listStatus of -1 clears the list first, as for a
 * refresh, and each path leaves it at 0. It also tells mHandler whether the result was empty, and
 * keeps load-more going only after a full page of 20.
 */
package com.torlenor.wenba;

import android.util.Log;
import android.widget.Toast;

import com.android.volley.Response;
import com.torlenor.wenba.model.GlobalSettings;
import com.torlenor.wenba.model.TopicNode;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class TopicListResponseListener implements Response.Listener<JSONObject> {
	PublishAddTopicFragment fragment;

	TopicListResponseListener(PublishAddTopicFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onResponse(JSONObject response) {
		Log.d("WenBa", response.toString());
		/* if includes error message, then prompt, quit */
		try {
			String errorMessage = response.getString("Error");
			if (errorMessage != null) {
				fragment.listStatus = 0;
				fragment.listView.setRefreshSuccess();
				Toast.makeText(fragment.getApplicationContext(),
						errorMessage, Toast.LENGTH_SHORT).show();
				return;
			}

		} catch (JSONException e) {
			// the response should includes the topic list
			try {
				if (fragment.listStatus == -1) {
					fragment.exploreList.clear();
				}
				JSONArray topics = response.getJSONArray("result");
				// An empty result sends message 1 only while fewer than 10 topics are chosen; a
				// full selection or any non-empty result sends 2.
				if (topics.length() == 0){
					if (GlobalSettings.guideNodes.size() < 10) {
						fragment.mHandler.sendEmptyMessage(1);
					}else{
						fragment.mHandler.sendEmptyMessage(2);
					}
				}else{
					fragment.mHandler.sendEmptyMessage(2);
				}
				

				// A missing "detail" ends the loop in the catch below, which keeps the topics
				// appended so far and refreshes the adapter.
				for (int i = 0; i < topics.length(); i++) {
					JSONObject item = topics.getJSONObject(i);
					JSONObject node = item.getJSONObject("detail");
					TopicNode topicNode = new TopicNode(node);

					fragment.exploreList.append(topicNode);
				}
				fragment.adapter.notifyDataSetChanged();
				
				if (fragment.listStatus == -1){
					fragment.listView.setRefreshSuccess("");
				}
				// 20 is the page size, so a shorter page stops load-more.
				if (topics.length() == 20) {
					fragment.adapter.notifyDataSetChanged();
					fragment.listView.setLoadMoreSuccess();
					fragment.listView.startLoadMore(); 
				} else {
					fragment.listView.stopLoadMore();
				}
				fragment.listStatus = 0;
			} catch (JSONException e2) {
				fragment.adapter.notifyDataSetChanged();
				// list Status will be refreshed to idle
				fragment.listStatus = 0;
				fragment.listView.setRefreshSuccess();
				Toast.makeText(fragment.getApplicationContext(),
						R.string.json_error, Toast.LENGTH_SHORT).show();
				return;
			}
		}
	}
}
