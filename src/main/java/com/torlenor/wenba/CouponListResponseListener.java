/*
 * Parses a coupon list reply into the activity's contentsList. A reply with an "Error" key is
 * shown as a toast; otherwise its "list" array becomes TuanCouponNode entries. A listStatus of -1
 * marks a refresh, which replaces the list, and any other value appends to it; every path leaves
 * listStatus at 0.
 */
package com.torlenor.wenba;

import android.util.Log;
import android.widget.Toast;

import com.android.volley.Response;
import com.torlenor.wenba.model.TuanCouponNode;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class CouponListResponseListener implements Response.Listener{
	final TuanCouponDetailActivity activity;
	CouponListResponseListener(TuanCouponDetailActivity a){
		activity = a;
	}
	
	@Override
	public void onResponse(Object response){
		handleListResponse((JSONObject)response);
	}
	
	public void handleListResponse(JSONObject jsonObject){
		Log.d("WenBa", jsonObject.toString());
		try {
			// getString throws when the key is absent, so a normal reply reaches the catch branch
			// below.
			String error = jsonObject.getString("Error");
			if(error != null){
				activity.listStatus = 0;
				activity.listView.setRefreshSuccess();
				Toast.makeText(activity.getApplicationContext(), error, Toast.LENGTH_SHORT).show();
			}
		} catch (JSONException e1) {
			try {
				if(activity.listStatus == -1)
					activity.contentsList.clear();
				JSONArray remarks = jsonObject.getJSONArray("list");
				for(int i = 0; i < remarks.length(); i++){
					JSONObject remark = remarks.getJSONObject(i);
					TuanCouponNode node = new TuanCouponNode(remark);
					activity.contentsList.append(node);
				}
				activity.adapter.notifyDataSetChanged();
				if(activity.listStatus == -1)
					activity.listView.setRefreshSuccess("");
				// a full page means more items may follow
				if(remarks.length() == 20){
					activity.adapter.notifyDataSetChanged();
					activity.listView.setLoadMoreSuccess();
					activity.listView.startLoadMore();
				} else {
					activity.listView.stopLoadMore();
				}
				activity.listStatus = 0;
			} catch (JSONException e) {
				// Entries parsed before the failure stay appended, and on a refresh the list may
				// already be cleared, so the adapter is still notified.
				activity.adapter.notifyDataSetChanged();
				activity.listStatus = 0;
				activity.listView.setRefreshSuccess();
				Toast.makeText(activity.getApplicationContext(), R.string.json_error, Toast.LENGTH_SHORT).show();
			}
		} 
	}
}
