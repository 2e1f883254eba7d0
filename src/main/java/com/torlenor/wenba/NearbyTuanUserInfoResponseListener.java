/*
 * Handles a user-info reply for NearbyTuanDetailActivity. An "Error" key ends the list refresh and
 * toasts its text. Otherwise "username" and "money" are stored on the activity as strings and
 * written into their TextViews.
 */
package com.torlenor.wenba;

import android.util.Log;
import android.widget.TextView;
import android.widget.Toast;

import org.json.JSONException;
import org.json.JSONObject;

class NearbyTuanUserInfoResponseListener implements com.android.volley.Response.Listener<JSONObject>{
	
	NearbyTuanUserInfoResponseListener(NearbyTuanDetailActivity mNearbyTuanDetailActivity){
		this.activity = mNearbyTuanDetailActivity;
	}
	
	final NearbyTuanDetailActivity activity;

	@Override
	public void onResponse(JSONObject response) {
		Log.d("WenBa", response.toString());
		try {
			String error = response.getString("Error");
			if (error != null) {
				activity.listStatus = 0;
				activity.listView.setRefreshSuccess();
				Toast.makeText(activity, error,
						Toast.LENGTH_SHORT).show();
			} 
		} catch (JSONException e) {
			
			try {
				// Fields are read in order. If "money" is missing, the username is already stored
				// and shown when the JSON-error toast appears.
				activity.userName = response.getString("username");
				TextView tv = (TextView)activity.findViewById(R.id.textViewUserName);
				// findViewById returns null when the current layout lacks the view. In that case
				// the value is still stored but not displayed.
				if(tv != null){
					tv.setText(activity.userName);
				}
				activity.money = response.getString("money");
				tv = (TextView)activity.findViewById(R.id.textViewBanance);
				if(tv != null){
					tv.setText(activity.money);
				}
			} catch (JSONException ee) {
				Toast.makeText(activity,
						R.string.json_error, Toast.LENGTH_SHORT).show();
			}


		}
	}

}
