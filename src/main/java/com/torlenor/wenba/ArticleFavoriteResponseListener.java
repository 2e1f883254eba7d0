/*
 * Handles the reply to adding an article to favorites. A reply carrying an Error string shows that
 * string as a toast. Otherwise a Status of 200 marks the article as favorited, and updateStatus
 * refreshes the activity.
 */
package com.torlenor.wenba;

import android.util.Log;
import android.widget.Toast;

import com.android.volley.Response.Listener;

import org.json.JSONException;
import org.json.JSONObject;

class ArticleFavoriteResponseListener implements Listener<JSONObject> {

	final ArticleDetailActivity activity;
	
	ArticleFavoriteResponseListener(ArticleDetailActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onResponse(JSONObject response) {
		 parseFavoriteResult(response);
	}

	public void parseFavoriteResult(JSONObject result) {
		Log.d("WenBa", result.toString());
		
		try {
			// getString throws when Error is absent, so the success check runs in the catch block.
			String errorString = result.getString("Error");
			if(errorString!=null) {
		           Toast.makeText(this.activity.getApplicationContext(), errorString, Toast.LENGTH_SHORT).show();
		    }
		} catch(JSONException e) {
		   try {
			   // Only Status 200 sets is_favorited to 1. Any other status or a missing key leaves
			   // it unchanged without a message.
			   int statusCode = result.getInt("Status");
			   if(statusCode==200) {
				   this.activity.is_favorited = 1;
				   this.activity.updateStatus();
		       }
		   } catch(JSONException jsoobe) {
		   }
		}
	}
	
}
