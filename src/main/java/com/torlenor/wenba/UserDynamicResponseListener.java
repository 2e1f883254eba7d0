/*
 * Parses the dynamic-list reply of a Volley request into the activity. A reply with an Error field
 * is shown as a toast; otherwise user_info and dynamic_list fill the activity's userInfo and
 * contentsList. listStatus decides whether old rows are cleared first, and each path through
 * handleDynamicList sets it back to 0.
 */
package com.torlenor.wenba;

import android.util.Log;
import android.widget.Toast;

import com.android.volley.Response;
import com.torlenor.wenba.model.DynamicNode;
import com.torlenor.wenba.model.UserInfo;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class UserDynamicResponseListener implements Response.Listener {
	UserDynamicActivity activity;
	
	UserDynamicResponseListener(UserDynamicActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResponse(Object response) {
		JSONObject json = (JSONObject)response;
		handleDynamicList(json);

	}

	public void handleDynamicList(JSONObject json) {

		Log.d("WenBa", json.toString());
		try {
			// getString throws JSONException when there is no Error key, so the catch block below
			// is the normal path for a good reply.
			String errorString = json.getString("Error");
			if (errorString != null) {
				activity.listStatus = 0;
				activity.listView.setRefreshSuccess();
				
				Toast.makeText(activity.getApplicationContext(),
						errorString, Toast.LENGTH_SHORT).show();
			}
		} catch (JSONException e) {
			try {
				// A missing user_info or dynamic_list key throws into the inner catch, which keeps
				// the rows already shown and only reports a JSON error.
				JSONObject jsonObject = json
						.getJSONObject("user_info");
				activity.userInfo = new UserInfo(jsonObject);
				
				// listStatus -1 marks a refresh, which clears old rows before appending the new
				// ones; any other value appends to the current list.
				if (activity.listStatus == -1) {
					activity.contentsList.clear();
				}
				
				JSONArray dynamicList = json
						.getJSONArray("dynamic_list");

				for (int i = 0; i < dynamicList.length(); i++) {
					JSONObject jsonobj = dynamicList
							.getJSONObject(i);

					DynamicNode node = new DynamicNode(
							jsonobj);
					activity.contentsList.append(node);
					
				}

				activity.adapter.notifyDataSetChanged();

				// Only a refresh closes the pull-to-refresh header, and it does so with an empty
				// message.
				if (activity.listStatus == -1) {
					activity.listView.setRefreshSuccess("");
				}

				// a full page of 20 means more may follow
				if (dynamicList.length() == 20) {
					activity.adapter.notifyDataSetChanged();
					// With exactly 20 rows the list reports load-more success and starts another
					// load; with 19 rows, for example, the else branch stops load-more.
					activity.listView.setLoadMoreSuccess();
					activity.listView.startLoadMore();
				} else {
					activity.listView.stopLoadMore();

				}
				activity.listStatus = 0;

			} catch (JSONException e1) {
				// The adapter is still notified so that any rows cleared or appended before the
				// parse failure are reflected on screen.
				activity.adapter.notifyDataSetChanged();
				activity.listStatus = 0;
				activity.listView.setRefreshSuccess();
				Toast.makeText(activity.getApplicationContext(),
						R.string.json_error, Toast.LENGTH_SHORT).show();
			}
		}
	}

}
