/*
 * Loads the users already invited on InviteAnswerActivity and rebuilds their buttons in rlTopic.
 * An "Error" key shows its message. Otherwise the "list" array replaces invitedList. When rlTopic
 * exists, its old buttons are removed and one new button is made for each invited user. The
 * activity's layout is refreshed afterwards.
 */
package com.torlenor.wenba;

import android.app.ActionBar;
import android.util.Log;
import android.widget.Button;
import android.widget.Toast;

import com.android.volley.Response.Listener;
import com.torlenor.wenba.model.GlobalSettings;
import com.torlenor.wenba.model.UserInfo;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class InvitedListResponseListener implements Listener<JSONObject> {
	final InviteAnswerActivity activity;
	
	InvitedListResponseListener(InviteAnswerActivity activity) {
		this.activity = activity;
	}
	@Override
	public void onResponse(JSONObject response) {
		handleResponse(response);
	}
	
	public void handleResponse(JSONObject response) {
    	Log.d("WenBa", response.toString());
    	try {
    		String message = response.getString("Error");
    		if(message != null) 
    			Toast.makeText(activity.getApplicationContext(), message, Toast.LENGTH_SHORT).show();
    	} catch(JSONException e) {
    		// No "Error" key: the response carries the invited users
    		try {
    			// Cleared before parsing, so a JSON failure part way through leaves only the users
    			// parsed up to that point.
    			activity.invitedList.clear();
    			JSONArray mListArray = response.getJSONArray("list");
    			for(int i=0; i<mListArray.length(); i++) {
    				JSONObject detail = mListArray.getJSONObject(i);
    				UserInfo user = new UserInfo(detail);
    				activity.invitedList.append(user);
    			}
    			// Without rlTopic only the data list is replaced; no views are touched.
    			if(activity.rlTopic != null) {
    				// Views and the buttons list are emptied together, so the i-th new button
    				// lines up with the i-th user in invitedList, which index-based removal
    				// depends on.
    				activity.rlTopic.removeAllViews();
    				activity.buttons.clear();
    				for(int i=0; i<activity.invitedList.size(); ++i) {
    					Button btn = new Button(activity.getApplicationContext());
    					// Unlike buttons added by a row tap, these labels have no " ×" suffix and
    					// are 30 high instead of 20.
    					btn.setText(((UserInfo) activity.invitedList.get(i)).user_name);
    					btn.setBackgroundColor(activity.getResources().getColor(R.color.blue_ff));
    					btn.setTextColor(activity.getResources().getColor(R.color.blue_99));
    					btn.setTextSize(12);
    					btn.setTag(((UserInfo) activity.invitedList.get(i)).uid);
    					if(GlobalSettings.sdkVersion < 16)
    						btn.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.button_bluefb_border));
    					else
    						btn.setBackground(activity.getResources().getDrawable(R.drawable.button_bluefb_border));
    					btn.setLayoutParams(new ActionBar.LayoutParams(ActionBar.LayoutParams.WRAP_CONTENT, 30));
    					activity.buttons.append(btn);
    					activity.rlTopic.addView(btn);
    				}
    				// With no invitees, contentsList is also emptied and the adapter notified, so
    				// the contact rows disappear as well.
    				if(activity.invitedList.size() == 0) {
    					activity.rlTopic.removeAllViews();
    					activity.buttons.clear();
    					activity.contentsList.clear();
    					activity.adapter.notifyDataSetChanged();
    				}
    				// Runs after the rebuild in every case, including the empty list.
    				activity.updateLayout();
    			}
    		} catch(JSONException e2) {
    			Toast.makeText(activity.getApplicationContext(), R.string.json_error, Toast.LENGTH_SHORT).show();
    		}
    	}
    }
}
