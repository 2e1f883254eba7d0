package com.torlenor.wenba;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import com.android.volley.Response;

import org.json.JSONException;
import org.json.JSONObject;

class TuanDetailTopicResponseListener implements Response.Listener{
	final TuanDetailWebActivity activity;
	TuanDetailTopicResponseListener(TuanDetailWebActivity a){
		activity = a;
	}
	
	@Override
	public void onResponse(Object response){
		handleTopicResponse((JSONObject)response);
	}
	
	/**
	 * On success this opens the topic screen. If id, topic_title or topic_pic is missing, it shows
	 * the JSON error toast instead and does not navigate.
	 */
	public void handleTopicResponse(JSONObject jsonObject){
		Log.d("WenBa", jsonObject.toString());
		try {
			String error = jsonObject.getString("Error");
			if(error != null){
				Toast.makeText(activity.getApplicationContext(), error, Toast.LENGTH_SHORT).show();
			}
		} catch (JSONException e) {
			try {
				int id = jsonObject.getInt("id");
				String title = jsonObject.getString("topic_title");
				String pic = jsonObject.getString("topic_pic");
				Bundle bundle = new Bundle();  
				Intent intent = new Intent();
				bundle.putInt("intent_int_id", id);
				bundle.putString("intent_string_title", title);
				// The response carries no signature, so an empty one is passed.
				bundle.putString("intent_string_signature", "");
				bundle.putString("intent_string_pic", pic);
				intent.putExtras(bundle);
				intent.setClass(activity, TopicAboutActivity.class);
				activity.startActivity(intent);
			} catch (JSONException e1) {
				Toast.makeText(activity.getApplicationContext(), R.string.json_error, Toast.LENGTH_SHORT).show();
			}
		}
	}
}
