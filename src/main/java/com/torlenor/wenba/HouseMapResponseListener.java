/*
 * Reads a JSON reply whose "status" field, compared case-insensitively, picks the outcome. "ok"
 * fills the activity's resultsList with GoogleMapNode entries. "zero_results" shows a no-result
 * hint. Any other status, or a missing one, ends the refresh as a connection failure. Old results
 * are cleared first only when listStatus is -1, and every path resets listStatus to 0.
 */
package com.torlenor.wenba;

import android.util.Log;
import android.widget.Toast;

import com.android.volley.Response;
import com.torlenor.wenba.model.GoogleMapNode;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class HouseMapResponseListener implements Response.Listener<JSONObject> {

	final NearbyHouseDetailActivity activity;

	HouseMapResponseListener(final NearbyHouseDetailActivity activity) {
		this.activity = activity;
    }

	@Override
	public void onResponse(JSONObject response) {
		Log.d("WenBa", response.toString());
		try {
			String status = response.getString("status");
			if (status.equalsIgnoreCase("ok")) {
				try {
					if (activity.listStatus == -1) {
						activity.resultsList.clear();
					}
					JSONArray jsonArray = response.getJSONArray("results");
					for (int index = 0; index < jsonArray.length(); index ++) {
						JSONObject obj = jsonArray.getJSONObject(index);
						GoogleMapNode node = new GoogleMapNode(obj);
						activity.resultsList.append(node);
					}
					activity.adapter.notifyDataSetChanged();
					if (activity.listStatus == -1) {
						// 设置刷新成功
						activity.listView.setRefreshSuccess("");
					}
					// There is no page-size check here, so stopLoadMore() follows any result count.
					activity.listView.stopLoadMore();
					activity.listStatus=0;
				} catch (JSONException e) {
					// A missing or malformed "results" array lands here. Entries already appended
					// are kept, and the toast reports a JSON error rather than a connection error.
					activity.adapter.notifyDataSetChanged();
					activity.listStatus = 0;
					activity.listView.setRefreshSuccess();
					Toast.makeText(activity.getApplicationContext(),
							R.string.json_error, Toast.LENGTH_SHORT).show();
				}
			} else if (status.equalsIgnoreCase("zero_results")) {
				activity.listStatus = 0;
				activity.listView.setRefreshSuccess();
				Toast.makeText(activity.getApplicationContext(),
						R.string.no_result_hint, Toast.LENGTH_SHORT).show();
			} else {
				activity.listStatus = 0;
				activity.listView.setRefreshSuccess(activity.getResources().getString(R.string.list_fresh_failed));
				Toast.makeText(activity.getApplicationContext(),
						R.string.connection_error,
						Toast.LENGTH_SHORT).show();
			}
		} catch (JSONException e1) {
			// Reached when "status" is absent, because getString throws for a missing key.
			activity.listStatus = 0;
			activity.listView.setRefreshSuccess(activity.getResources().getString(R.string.list_fresh_failed));
			Toast.makeText(activity.getApplicationContext(),
					R.string.connection_error,
					Toast.LENGTH_SHORT).show();
		}
	}

}
