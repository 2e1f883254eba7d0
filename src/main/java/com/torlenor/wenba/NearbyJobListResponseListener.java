/*
 * Handles a job-list reply for NearbyJobDetailActivity. A reply with an "Error" key is shown as a
 * toast. Otherwise each entry of its "list" array becomes a JobNode appended to contentsList, and
 * listStatus decides whether the old entries are cleared first. The page length decides whether
 * loading more continues. Every path ends with listStatus at 0.
 */
package com.torlenor.wenba;

import android.util.Log;
import android.widget.Toast;

import com.torlenor.wenba.model.JobNode;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class NearbyJobListResponseListener implements com.android.volley.Response.Listener<JSONObject>{
	
	NearbyJobListResponseListener(NearbyJobDetailActivity mNearbyJobDetailActivity){
		this.activity = mNearbyJobDetailActivity;
	}
	
	final NearbyJobDetailActivity activity;

	@Override
	public void onResponse(JSONObject response) {
		Log.d("WenBa", response.toString());
		try {
			// getString throws JSONException when the key is absent. So a normal reply with no
			// "Error" is handled in the catch block below, not here.
			String error = response.getString("Error");
			if (error != null) {
				activity.listStatus = 0;
				activity.listView.setRefreshSuccess();
				Toast.makeText(activity.getApplicationContext(), error,
						Toast.LENGTH_SHORT).show();
			}
		} catch (JSONException e) {
			
			try {
				// When listStatus is -1, clear() runs before appending and setRefreshSuccess follows;
				// other states append only.
				if(activity.listStatus == -1){
					activity.contentsList.clear();
				}

				// A missing "list" key or a malformed entry jumps to the inner catch. Entries
				// appended before the failure stay in contentsList, and the notify there shows
				// them.
				JSONArray array = response.getJSONArray("list");
				for (int i = 0; i < array.length(); i++) {
					JSONObject joItem = array.getJSONObject(i);
					JobNode jn = new JobNode(joItem);
					activity.contentsList.append(jn);
				}
				activity. adapter.notifyDataSetChanged();

				if (activity.listStatus == -1) {
					activity.listView.setRefreshSuccess("");
				}

				// Exactly 20 items takes the setLoadMoreSuccess()/startLoadMore() branch; any other count, empty included,
				// calls stopLoadMore().
				if (array.length() == 20) {
					activity.adapter.notifyDataSetChanged();
					activity.listView.setLoadMoreSuccess();
					activity.listView.startLoadMore();
				} else {
					activity.listView.stopLoadMore();
				}
				activity.listStatus = 0;
			} catch (JSONException ee) {
				activity.adapter.notifyDataSetChanged();
				activity.listStatus = 0;
				activity.listView.setRefreshSuccess();
				Toast.makeText(activity.getApplicationContext(),
						R.string.json_error, Toast.LENGTH_SHORT).show();
			}


		}
	}

}
