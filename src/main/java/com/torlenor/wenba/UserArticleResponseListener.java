/*
 * Parses a user-article list response and updates UserArticleActivity's list. A response carrying
 * an Error string ends the refresh and shows that string. Otherwise the user_info object and the
 * articles_list array are read, each article is appended to contentsList, and the adapter is
 * notified. A listStatus of -1 marks a refresh, which clears the list first. Every handled outcome
 * sets listStatus back to 0.
 */
package com.torlenor.wenba;

import android.util.Log;
import android.widget.Toast;

import com.android.volley.Response;
import com.torlenor.wenba.model.ArticleInfo;
import com.torlenor.wenba.model.UserInfo;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class UserArticleResponseListener implements Response.Listener<JSONObject> {
	
	final UserArticleActivity activity;
	
	UserArticleResponseListener(UserArticleActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void onResponse(JSONObject response){
		Log.d("WenBa", response.toString());
		
		// The normal path runs inside the catch: getString throws JSONException when the Error key
		// is absent, and that is how a successful response is recognized.
		try{
        	String error = response.getString("Error");
        	if(error != null){
        		activity.listStatus = 0;
            	activity.listView.setRefreshSuccess();
        		Toast.makeText(activity.getApplicationContext(), error, Toast.LENGTH_SHORT).show();
        	}
        }catch(JSONException e){
		
	        try{
	        	JSONObject userInfoObj = response.getJSONObject("user_info");
	        	activity.userInfo = new UserInfo(userInfoObj);
	        	
	        	// The list is cleared only after user_info parses, so a refresh whose user_info is
	        	// malformed keeps the old rows.
	        	if(activity.listStatus == -1){
	        		activity.contentsList.clear();
	        	}
	        	
	        	JSONArray answerList = response.getJSONArray("articles_list");
	        	for(int i=0; i<answerList.length(); i++){
	        		JSONObject jobj = answerList.getJSONObject(i);
	        		ArticleInfo ainfo = new ArticleInfo(jobj);
	        		activity.contentsList.append(ainfo);
	        	}

	        	activity.adapter.notifyDataSetChanged();
	        	
	        	if(activity.listStatus == -1){
	        		activity.listView.setRefreshSuccess("");
	        	}
	        	
	        	// Exactly 20 items keeps load-more armed and starts the next load; any other
	        	// count, for example 7, stops it.
	        	if(answerList.length() == 20){
	        		activity.adapter.notifyDataSetChanged();
	            	activity.listView.setLoadMoreSuccess();
	            	activity.listView.startLoadMore();
	        	}else{
	        		activity.listView.stopLoadMore();
	        	}
	        	
	        	activity.listStatus = 0;
	        }catch(JSONException e2){
	        	// A malformed article still notifies the adapter, because the items appended
	        	// before the failure stay in contentsList.
	        	activity.adapter.notifyDataSetChanged();
	        	activity.listStatus = 0;
            	activity.listView.setRefreshSuccess();
	            Toast.makeText(activity.getApplicationContext(), R.string.json_error, Toast.LENGTH_SHORT).show();  
	        }
        }
	}

}
