/*
 * Parses the favorites reply of a Volley request into the activity's contentsList. A reply with an
 * Error field is shown as a toast; otherwise each entry of its list array becomes a FavoriteNode.
 * listStatus decides whether old rows are cleared first, and each path through handleFavoriteList
 * sets it back to 0.
 */
package com.torlenor.wenba;

import android.util.Log;
import android.widget.Toast;

import com.android.volley.Response;
import com.torlenor.wenba.model.FavoriteNode;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class UserFavoriteResponseListener implements Response.Listener {
	UserFavoriteActivity activity;
	
	UserFavoriteResponseListener(UserFavoriteActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResponse(Object response) {
		JSONObject json = (JSONObject)response;
		handleFavoriteList(json);

	}

	public void handleFavoriteList(JSONObject json) {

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
				// A missing list key throws into the inner catch before any rows are cleared, so
				// the rows already shown stay on screen.
				JSONArray dynamicList = json
						.getJSONArray("list");

				// listStatus -1 marks a refresh, which clears old rows before appending; any other
				// value appends to the current list.
				if (activity.listStatus == -1)
					activity.contentsList.clear();
				for (int i = 0; i < dynamicList.length(); i++) {
					JSONObject jsonobj = dynamicList
							.getJSONObject(i);

					FavoriteNode node = new FavoriteNode(
							jsonobj);
					activity.contentsList.append(node);
					
				}

				activity.adapter.notifyDataSetChanged();

				if (activity.listStatus == -1) {
					// Only a refresh closes the pull-to-refresh header, and it does so with an
					// empty message.
					activity.listView.setRefreshSuccess("");
				}

				// a full page of 20 means more may follow
				if (dynamicList.length() == 20) {
					activity.adapter.notifyDataSetChanged();
					// With exactly 20 rows the list reports load-more success and starts another
					// load; with 7 rows, for example, the else branch stops load-more.
					activity.listView.setLoadMoreSuccess();
					activity.listView.startLoadMore();
				} else {
					activity.listView.stopLoadMore();

				}
				activity.listStatus = 0;

			} catch (JSONException e1) {
				// A bad entry partway through leaves the rows appended before it in place, and the
				// adapter is notified so they show.
				activity.adapter.notifyDataSetChanged();
				activity.listStatus = 0;
				activity.listView.setRefreshSuccess();
				Toast.makeText(activity.getApplicationContext(),
						R.string.json_error, Toast.LENGTH_SHORT).show();
			}
		}
	}

}
