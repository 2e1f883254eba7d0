/*
 * Parses a notice-list reply for NoticeLayerFragment into NoticeItem entries appended to
 * exploreList. A reply carrying "Error" only toasts that text and ends the refresh. listStatus
 * controls whether earlier entries are cleared, and the number of returned entries controls
 * whether loading more continues. Each path resets listStatus to 0.
 */
package com.torlenor.wenba;

import android.util.Log;
import android.widget.Toast;

import com.torlenor.wenba.model.NoticeItem;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class NoticeLayerResponseListener implements com.android.volley.Response.Listener<JSONObject>{
	
	NoticeLayerResponseListener(NoticeLayerFragment mNoticeLayerFragment){
		this.activity = mNoticeLayerFragment;
	}
	
	final NoticeLayerFragment activity;

	@Override
	public void onResponse(JSONObject response) {
		Log.d("WenBa", response.toString());
		try {
			// An absent "Error" key makes getString throw, so successful replies are processed in
			// the catch block.
			String error = response.getString("Error");
			if (error != null) {
				activity.listStatus = 0;
				activity.listView.setRefreshSuccess();
				Toast.makeText(activity.getApplicationContext(), error,
						Toast.LENGTH_SHORT).show();
			}
		} catch (JSONException e) {
			try {
				// With listStatus at -1, clear() runs before appending, and setRefreshSuccess is
				// called after the adapter update.
				if(activity.listStatus == -1){
					activity.exploreList.clear();
				}

				// If "list" is missing or an entry cannot be read, the inner catch runs. Entries
				// already appended remain in exploreList and are shown.
				JSONArray array = response.getJSONArray("list");
				for (int i = 0; i < array.length(); i++) {
					JSONObject joItem = array.getJSONObject(i);
					NoticeItem jn = new NoticeItem(joItem);
					activity.exploreList.append(jn);
				}
				activity.adapter.notifyDataSetChanged();

				if (activity.listStatus == -1) {
					activity.listView.setRefreshSuccess("");
				}

				// Exactly 20 items takes the setLoadMoreSuccess()/startLoadMore() branch; any other count, including zero, goes
				// to stopLoadMore().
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
