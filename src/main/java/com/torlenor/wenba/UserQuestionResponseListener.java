/*
 * Fills UserQuestionActivity's list from one page of JSON. An "Error" string is toasted; otherwise
 * each array item becomes a QuestionInfo appended to contentsList, and the array's length decides
 * whether load-more continues.
 */
package com.torlenor.wenba;

import android.util.Log;
import android.widget.Toast;

import com.android.volley.Response;
import com.torlenor.wenba.model.QuestionInfo;
import com.torlenor.wenba.model.UserInfo;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 问题列表的取得
 * */
class UserQuestionResponseListener implements Response.Listener<JSONObject> {
	
	final UserQuestionActivity activity;
	UserQuestionResponseListener(final UserQuestionActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onResponse(JSONObject response) {
		Log.d("WenBa", response.toString());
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
				JSONArray jsonNodes = null;
				// -1 marks a refresh, so the old items are dropped and the page replaces them; any
				// other value appends the page after the current items.
				if(activity.listStatus == -1) {
					activity.contentsList.clear();
				}
				// With showTitle 1 the array key depends on isMine ("list" or "questions_list");
				// otherwise user_info is also parsed into activity.userInfo before the list is
				// read.
				if(activity.showTitle == 1) {
					if(activity.isMine == true) {
						jsonNodes = response.getJSONArray("list");
					}
					else {
						jsonNodes = response.getJSONArray("questions_list");
					}
				} else {
					JSONObject jsonUser = response.getJSONObject("user_info");
					activity.userInfo = new UserInfo(jsonUser);
					jsonNodes = response.getJSONArray("questions_list");
				}
				for (int i = 0; i < jsonNodes.length(); ++i) {
					JSONObject jsObj = jsonNodes.getJSONObject(i);
					QuestionInfo node = new QuestionInfo(jsObj);
					activity.contentsList.append(node);
				}
				activity.adapter.notifyDataSetChanged();
				if(activity.listStatus == -1) {
					activity.listView.setRefreshSuccess("");
				}
				// A full page of 20 items means more may follow, so load-more starts again; 7
				// items, or 0, stops it.
				if(jsonNodes.length() == 20) {
					activity.adapter.notifyDataSetChanged();
					activity.listView.setLoadMoreSuccess();
					activity.listView.startLoadMore();
				} else {
					activity.listView.stopLoadMore();
				}
				activity.listStatus = 0;

			} catch (JSONException ex) {
				// Reached when a key is missing or an item is malformed; items appended before the
				// failure stay and are shown.
				activity.adapter.notifyDataSetChanged();
				activity.listStatus = 0;
				activity.listView.setRefreshSuccess();
				Toast.makeText(activity.getApplicationContext(),
						R.string.json_error, Toast.LENGTH_SHORT).show();
			}
		}
	}
}
