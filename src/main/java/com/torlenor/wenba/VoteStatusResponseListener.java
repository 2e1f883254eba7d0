/*
 * Applies a status response: shows any "Error" text, otherwise copies vote_status and is_favorited
 * into the activity and calls updateStatus. is_favorited then decides whether the favorite click
 * adds or removes.
 */
package com.torlenor.wenba;

import android.util.Log;
import android.widget.Toast;

import com.android.volley.Response.Listener;

import org.json.JSONException;
import org.json.JSONObject;

class VoteStatusResponseListener implements Listener<JSONObject> {

	final ArticleDetailActivity activity;
	
	VoteStatusResponseListener(ArticleDetailActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onResponse(JSONObject response) {
		parseVoteStatus(response);
	}
	
	public void parseVoteStatus(JSONObject statusObject) {
		Log.d("WenBa", statusObject.toString());
		
		try {
			String errorString = statusObject.getString("Error");
			if(errorString!=null) {
		           Toast.makeText(this.activity.getApplicationContext(), errorString, Toast.LENGTH_SHORT).show();
		    }
		} catch(JSONException e) {
		   try {
			   
			   this.activity.vote_status = statusObject.getInt("vote_status");
			   this.activity.is_favorited = statusObject.getInt("is_favorited");
			   // updateStatus runs only after both fields parse. If is_favorited is missing,
			   // vote_status already holds its new value.
			   this.activity.updateStatus();
		       
		   } catch(JSONException jsoobe) {
		   }
		}
	}

}
