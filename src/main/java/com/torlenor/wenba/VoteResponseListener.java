/*
 * Handles a vote response by showing the server's "Error" text if present. Otherwise it stores
 * votes_count on the activity and updates the agree count view. It then requests the article
 * status, whose answer goes to the activity's status listeners.
 */
package com.torlenor.wenba;

import android.util.Log;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Response.Listener;
import com.torlenor.wenba.model.GlobalSettings;

import org.json.JSONException;
import org.json.JSONObject;

class VoteResponseListener implements Listener<JSONObject> {

	final ArticleDetailActivity activity;
	
	VoteResponseListener(ArticleDetailActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onResponse(JSONObject response) {
		parseVoteResult(response);
	}
	
	public void parseVoteResult(JSONObject result) {
		Log.d("WenBa", result.toString());
		
		try {
			// A missing "Error" key makes getString throw, which leads into the success branch.
			String errorString = result.getString("Error");
			if(errorString!=null) {
		           Toast.makeText(this.activity.getApplicationContext(), errorString, Toast.LENGTH_SHORT).show();
		    }
		} catch(JSONException e) {
		   try {
			  
			   // This reply uses the key votes_count, unlike vote_count in the article detail
			   // reply. If it is missing, nothing changes and nothing is shown.
			   this.activity.vote_count = result.getInt("votes_count");
			   
			   TextView agreeCount = (TextView)this.activity.findViewById(R.id.textViewAgree);
	      		 if(agreeCount!=null) {
	      			agreeCount.setText(Integer.toString(this.activity.vote_count));
	      		 }
	      		 
	      		GlobalSettings.signer.getArticleStatus(this.activity.getApplicationContext(), this.activity.status_listener, this.activity.status_errorListener, this.activity.id);
	      		 
		   } catch(JSONException jsoobe) {
		   }
		}
	}

}
