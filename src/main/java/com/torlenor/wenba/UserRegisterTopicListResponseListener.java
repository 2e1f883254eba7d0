/*
 * Turns one page of topics into TopicNode items in UserRegisterActivity.topicList. An "Error"
 * string is only toasted; otherwise the "list" array is appended and the page size decides whether
 * loading more continues.
 */
package com.torlenor.wenba;

import android.widget.Toast;

import com.android.volley.Response;
import com.torlenor.wenba.model.TopicNode;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 主题列表的取得
 * */
class UserRegisterTopicListResponseListener implements Response.Listener<JSONObject> {
	
	final UserRegisterActivity activity;
	UserRegisterTopicListResponseListener(final UserRegisterActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onResponse(JSONObject response) {
		try {
			String str_error = response.getString("Error");
			if (str_error != null) {
				activity.listStatus = 0;
				activity.listView.setRefreshSuccess();
				Toast.makeText(activity.getApplicationContext(),
						str_error, Toast.LENGTH_SHORT).show();
			}
		} catch (JSONException e) {
			try {
				// -1 marks a refresh: the old topics are cleared so this page replaces them
				// instead of following them.
				if(activity.listStatus == -1) {
					activity.topicList.clear();
				}
				JSONArray jsonNodes = response.getJSONArray("list");
				for (int i = 0; i < jsonNodes.length(); ++i) {
					JSONObject jsObj = jsonNodes.getJSONObject(i);
					TopicNode node = new TopicNode(jsObj);
					activity.topicList.append(node);
				}
				activity.adapter.notifyDataSetChanged();
				if(activity.listStatus == -1) {
					activity.listView.setRefreshSuccess("");
				}
				// Exactly 20 items counts as a full page, so the next page is requested; a shorter
				// page, even empty, ends loading.
				if(jsonNodes.length() == 20) {
					activity.adapter.notifyDataSetChanged();
					activity.listView.setLoadMoreSuccess();
					activity.listView.startLoadMore();
				} else {
					activity.listView.stopLoadMore();
				}
				activity.listStatus = 0;
			} catch (JSONException ex) {
				// A missing "list" or a bad item lands here; topics appended before it are kept
				// and the adapter is still refreshed.
				activity.adapter.notifyDataSetChanged();
				activity.listStatus = 0;
				activity.listView.setRefreshSuccess();
				Toast.makeText(activity.getApplicationContext(),
						R.string.json_error, Toast.LENGTH_SHORT).show();
			}
		}
	}
}
