/*
 * Updates UserDetailActivity's follow button after a follow request returns. A response with an
 * Error string is only shown as a toast. Otherwise its action field picks the state: add shows the
 * followed text with no icon on a gray border, and any other value restores the plus icon, the
 * follow text and the green border. A missing action key shows a JSON-error toast and leaves the
 * button unchanged.
 */
package com.torlenor.wenba;

import android.graphics.drawable.Drawable;
import android.util.Log;
import android.widget.Toast;

import com.android.volley.Response;
import com.torlenor.wenba.model.GlobalSettings;

import org.json.JSONException;
import org.json.JSONObject;

class UserDetailFollowResponseListener implements Response.Listener<JSONObject> {
	
	final UserDetailActivity activity;
	
	UserDetailFollowResponseListener(UserDetailActivity activity){
		this.activity = activity;
	}

	@Override
	public void onResponse(JSONObject response){
      Log.d("WenBa", response.toString());
      
      // Success is recognized by the Error key being absent, which makes getString throw and moves
      // control into the catch block.
      try{
      	String error = response.getString("Error");
      	if(error != null){
      		Toast.makeText(activity.getApplicationContext(), error, Toast.LENGTH_SHORT).show();
      	}
      }catch(JSONException e){
          try{
              String action = response.getString("action");
              // The match ignores case, so ADD or Add also counts as add; every other action value
              // takes the unfollow branch.
              if(action.equalsIgnoreCase("add")){
            	  activity.btnFollow.setCompoundDrawables(null, null, null, null);
      	          activity.btnFollow.setText(R.string.button_followed);
      	          // setBackground exists only from API 16, so older versions, read from
      	          // GlobalSettings.sdkVersion, use setBackgroundDrawable.
      	          if(GlobalSettings.sdkVersion < 16){
      	        	activity.btnFollow.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.button_gray99_border));
      	          }else{
      	        	activity.btnFollow.setBackground(activity.getResources().getDrawable(R.drawable.button_gray99_border));
      	          }
              }else{
            	  Drawable followImg = activity.getResources().getDrawable(R.drawable.button_icon_plus);
      			  // setCompoundDrawables draws nothing unless the drawable has bounds, so they are
      			  // set to its minimum size first.
      			  followImg.setBounds(0, 0, followImg.getMinimumWidth(), followImg.getMinimumHeight());
              	  activity.btnFollow.setCompoundDrawables(followImg, null, null, null);
                  activity.btnFollow.setText(R.string.button_follow);
                  if(GlobalSettings.sdkVersion < 16){
  	        	    activity.btnFollow.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.button_green_border));
  	              }else{
  	            	activity.btnFollow.setBackground(activity.getResources().getDrawable(R.drawable.button_green_border));
  	              }
              }
          }catch(JSONException e2){
              Toast.makeText(activity.getApplicationContext(), R.string.json_error, Toast.LENGTH_SHORT).show();  
          }
      }
	}

}
