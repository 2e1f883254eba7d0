/*
 * Handles the reply to removing an article from favorites, in the same way as the favorite
 * listener. An Error string is shown as a toast. Otherwise an is_deleted of 1 clears is_favorited,
 * and updateStatus refreshes the activity.
 */
package com.torlenor.wenba;

import android.util.Log;
import android.widget.Toast;

import com.android.volley.Response.Listener;

import org.json.JSONException;
import org.json.JSONObject;

class ArticleUnfavoriteResponseListener implements Listener<JSONObject> {

	final ArticleDetailActivity activity;
	
	ArticleUnfavoriteResponseListener(ArticleDetailActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onResponse(JSONObject response) {
		 parseUnfavoriteResult(response);
	}
	
	public void parseUnfavoriteResult(JSONObject result) {
		Log.d("WenBa", result.toString());
		
		try {
			// An absent Error key makes getString throw, which sends a successful reply into the
			// catch block.
			String errorString = result.getString("Error");
			if(errorString!=null) {
		           Toast.makeText(this.activity.getApplicationContext(), errorString, Toast.LENGTH_SHORT).show();
		    }
		} catch(JSONException e) {
		   try {
			   // Success is read from is_deleted, not Status. Only 1 clears is_favorited; anything
			   // else or a missing key changes nothing, silently.
			   int statusCode = result.getInt("is_deleted");
			   if(statusCode==1) {
				   this.activity.is_favorited = 0;
				   this.activity.updateStatus();
		       }
		   } catch(JSONException jsoobe) {
		   }
		}
	}
	
}
