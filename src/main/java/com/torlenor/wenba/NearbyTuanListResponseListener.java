/*
 * Turns a product-list reply for NearbyTuanDetailActivity into TuanProductNode entries appended to
 * contentsList. A reply with an "Error" key is only shown as a toast and ends the refresh.
 * listStatus decides whether the list is cleared first, and the page length decides whether
 * loading more continues. listStatus is 0 after every path.
 */
package com.torlenor.wenba;

import android.util.Log;
import android.widget.Toast;

import com.torlenor.wenba.model.TuanProductNode;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class NearbyTuanListResponseListener implements com.android.volley.Response.Listener<JSONObject>{
	
	NearbyTuanListResponseListener(NearbyTuanDetailActivity mNearbyTuanDetailActivity){
		this.activity = mNearbyTuanDetailActivity;
	}
	
	final NearbyTuanDetailActivity activity;

	@Override
	public void onResponse(JSONObject response) {
		Log.d("WenBa", response.toString());
		try {
			// A missing "Error" key throws here, so the successful parse runs inside the catch
			// block.
			String error = response.getString("Error");
			if (error != null) {
				activity.listStatus = 0;
				activity.listView.setRefreshSuccess();
				Toast.makeText(activity, error,
						Toast.LENGTH_SHORT).show();
			}
		} catch (JSONException e) {
			
			try {
				// At listStatus -1, clear() runs before the new items are appended, and
				// setRefreshSuccess is called afterwards.
				if(activity.listStatus == -1){
					activity.contentsList.clear();
				}

				// A JSON failure partway through the loop keeps the entries already appended; the
				// inner catch notifies the adapter so they still appear.
				JSONArray array = response.getJSONArray("list");
				for (int i = 0; i < array.length(); i++) {
					JSONObject joItem = array.getJSONObject(i);
					TuanProductNode jn = new TuanProductNode(joItem);
					activity.contentsList.append(jn);
				}
				activity.adapter.notifyDataSetChanged();

				if (activity.listStatus == -1) {
					activity.listView.setRefreshSuccess("");
				}

				// A count of exactly 20 takes the setLoadMoreSuccess()/startLoadMore() branch; fewer, including none, calls
				// stopLoadMore().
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
				Toast.makeText(activity,
						R.string.json_error, Toast.LENGTH_SHORT).show();
			}


		}
	}

}
