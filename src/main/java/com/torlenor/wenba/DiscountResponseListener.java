/*
 * Turns a JSON reply into DiscountNode rows in the activity's contentsList and updates the list
 * view's refresh and load-more state. A reply with an "Error" key is shown as a toast. Otherwise
 * the "list" array is parsed: listStatus -1 replaces the old rows, and any other value appends to
 * them.
 */
package com.torlenor.wenba;

import android.util.Log;
import android.widget.Toast;

import com.android.volley.Response;
import com.torlenor.wenba.model.DiscountNode;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class DiscountResponseListener implements Response.Listener<JSONObject> {

	final NearbyDiscountDetailActivity activity;

	DiscountResponseListener(final NearbyDiscountDetailActivity activity) {
		this.activity = activity;
    }

	@Override
	public void onResponse(JSONObject response) {
		Log.d("WenBa", response.toString());
		try {
			// getString throws when the key is missing, so the normal data path runs inside the
			// catch below.
			String error = response.getString("Error");
			if (error != null) {
				activity.listStatus = 0;
				activity.listView.setRefreshSuccess();
				Toast.makeText(activity.getApplicationContext(), error, Toast.LENGTH_SHORT).show();
			}
		} catch (JSONException e) {
			try {
				JSONArray jsonArray;

				if (activity.listStatus == -1) {
					activity.contentsList.clear();
				}
				jsonArray = response.getJSONArray("list");
				for (int index = 0; index < jsonArray.length(); index ++) {
					JSONObject obj = jsonArray.getJSONObject(index);
					DiscountNode node = new DiscountNode(obj);
					activity.contentsList.append(node);
				}
				activity.adapter.notifyDataSetChanged();
				if (activity.listStatus == -1) {
					// 设置刷新成功
					activity.listView.setRefreshSuccess("");
				}
				// 返回满 20 条时视为还有下一页
				if (jsonArray.length() == 20) {
					activity.adapter.notifyDataSetChanged();
					activity.listView.setLoadMoreSuccess();
					activity.listView.startLoadMore();
				} else {
					activity.listView.stopLoadMore();
				}
				// listStatus is reset only after the page is applied, so a refresh reply sees -1
				// in both checks above.
				activity.listStatus=0;
			} catch (JSONException e1) {
				// Rows appended before a malformed item stay in contentsList and are shown by this
				// notify call.
				activity.adapter.notifyDataSetChanged();
				activity.listStatus = 0;
				activity.listView.setRefreshSuccess();
				Toast.makeText(activity.getApplicationContext(),
						R.string.json_error, Toast.LENGTH_SHORT).show();
			}
		}
	}

}
