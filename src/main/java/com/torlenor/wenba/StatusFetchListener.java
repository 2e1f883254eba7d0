/*
 * Applies a fetched answer status to the activity. The vote, favorite, thanked and no-help values
 * are copied from the reply and the display is refreshed; an Error key is shown as a toast
 * instead.
 */
package com.torlenor.wenba;

import android.util.Log;
import android.widget.Toast;

import com.android.volley.Response;

import org.json.JSONException;
import org.json.JSONObject;

class StatusFetchListener implements Response.Listener
{
	 final AnswerDetailActivity activity;
	  StatusFetchListener(AnswerDetailActivity parentactivity)
	  {
		  activity=parentactivity;
	  }
	 @Override
	    public void onResponse(Object arg0) {
	        handleStatusResponse((JSONObject)arg0);
	    }
	    	
	    public void handleStatusResponse(JSONObject response)
	     {
	     	 
	         Log.d("WenBa",response.toString());
	         // isSending is cleared before any parsing, so every reply, even an error or a
	         // malformed one, unblocks further actions.
	         activity.isSending=false;
	         try {
	        	 String changeResult=response.getString("Error");
	        	 if (changeResult!=null)
	        	 {
	        		 Toast.makeText(activity.getApplicationContext(), changeResult, Toast.LENGTH_SHORT).show();
	        		 return;
	        	 }	          
				
			} catch (JSONException e1) {
				// no Error key: the response carries the status fields
				
			}
	       
	         try {	        	
	        	 // Fields are read in order. If one is missing, the fields before it keep their
	        	 // new values, the rest keep their old ones, and updateStatus is skipped; without
	        	 // is_thanked, for example, only vote_status and is_favorited change.
	        	 int vote_status_temp = response.getInt("vote_status");  
	        	 activity.vote_status=vote_status_temp;
					
	        	 int is_favorited_temp=response.getInt("is_favorited");
	        	 activity.is_favorited=is_favorited_temp;
	        
	        	 int is_thanked_temp=response.getInt("is_thanked");
	        	 activity.is_thanked=is_thanked_temp;
				
	        	 int is_nohelp_temp=response.getInt("is_nohelp");
	        	 activity.is_nohelp=is_nohelp_temp;
	        	 activity.updateStatus();
	        	 
	         } catch (JSONException e) {
	        	 return;
	         }
	     }	
 }
