/*
 * Fills UserDetailActivity's profile screen from a user-detail response. When the Error key is
 * absent, the whole body becomes a UserInfo stored in activity.uinfo; for the user's own profile
 * (isMine) it is also pushed into GlobalSettings. The avatar, name, signature and six counters are
 * then written into views looked up by id. The follow button is styled from is_focused, or hidden
 * on one's own profile, and the favorites section and own-profile labels appear only when isMine
 * is true. A response with an Error string shows that string and leaves the screen unchanged.
 */
package com.torlenor.wenba;

import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Response;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.torlenor.wenba.model.GlobalSettings;
import com.torlenor.wenba.model.UserInfo;

import org.json.JSONException;
import org.json.JSONObject;

class UserDetailResponseListener implements Response.Listener<JSONObject> {
	
	final UserDetailActivity activity;
	
	UserDetailResponseListener(UserDetailActivity activity){
		this.activity = activity;
	}

	@Override
	public void onResponse(JSONObject response){
		Log.d("WenBa", response.toString());
        // The rendering below runs only when the Error key is missing, because getString throws
        // JSONException in that case and the catch block does all the work.
        try{
        	String error = response.getString("Error");
        	if(error != null){
        		Toast.makeText(activity.getApplicationContext(), error, Toast.LENGTH_SHORT).show();
        	}
        }catch(JSONException e){
                
        	activity.uinfo = new UserInfo(response);
            
            // 如果是我自己，同步用户信息
            if(activity.isMine == true){
            	GlobalSettings.updateUserInfo(activity.uinfo);
            }
            
            ImageView avatar = (ImageView) activity.findViewById(R.id.imageViewAvatar);
            
            // An empty avatar URL falls back to the bundled placeholder; any other value is loaded
            // through ImageLoader with the activity's display options.
            if(!"".equals(activity.uinfo.user_avatar)){
            	ImageLoader.getInstance().displayImage(activity.uinfo.user_avatar, avatar, activity.options);
            }else{
            	avatar.setImageResource(R.drawable.default_placeholder_img);
            }
            
            TextView userName = (TextView) activity.findViewById(R.id.textViewUserName);
            userName.setText(activity.uinfo.user_name);
            
            Button btnFollow = (Button) activity.findViewById(R.id.buttonFollow);
            
            // 是否显示关注按钮
            if(activity.isMine == false){
            	btnFollow.setVisibility(View.VISIBLE);
            	 // is_focused 0 gives the plus icon, the follow text and a green border; any other
            	 // value, for example 1, gives the followed text with no icon on a gray border.
            	 // This is the same pair of looks the follow response listener switches between.
            	 if(activity.uinfo.is_focused == 0){
 	            	Drawable followImg = activity.getResources().getDrawable(R.drawable.button_icon_plus);
 	    			followImg.setBounds(0, 0, followImg.getMinimumWidth(), followImg.getMinimumHeight());
 	                btnFollow.setText(R.string.button_follow);
 	                btnFollow.setCompoundDrawables(followImg, null, null, null);
 	                // setBackground needs API 16, so versions below that, read from
 	                // GlobalSettings.sdkVersion, fall back to setBackgroundDrawable.
 	                if(GlobalSettings.sdkVersion < 16){
 	    	        	btnFollow.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.button_green_border));
 	    	        }else{
 	    	        	btnFollow.setBackground(activity.getResources().getDrawable(R.drawable.button_green_border));
 	    	        }
 	            }else{
 	            	btnFollow.setText(R.string.button_followed);
 	                btnFollow.setCompoundDrawables(null, null, null, null);
 	                if(GlobalSettings.sdkVersion < 16){
 	    	        	btnFollow.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.button_gray99_border));
 	    	        }else{
 	    	        	btnFollow.setBackground(activity.getResources().getDrawable(R.drawable.button_gray99_border));
 	    	        }
 	            }
            }else{
            	// INVISIBLE, unlike GONE, keeps the button's space in the layout.
            	btnFollow.setVisibility(View.INVISIBLE);
            }
            
            
            TextView signature = (TextView) activity.findViewById(R.id.textViewSignature);
            signature.setText(activity.uinfo.signature);
            
            TextView followCount = (TextView) activity.findViewById(R.id.textViewFollowCount);
            // Each count goes through Integer.toString, because setText with a bare int would be
            // treated as a string resource id.
            followCount.setText(Integer.toString(activity.uinfo.friend_count));
            
            TextView followerCount = (TextView) activity.findViewById(R.id.textViewFollowerCount);
            followerCount.setText(Integer.toString(activity.uinfo.fans_count));
            
            TextView topicFocusCount = (TextView) activity.findViewById(R.id.textViewTopicCount);
            topicFocusCount.setText(Integer.toString(activity.uinfo.topic_focus_count));
            
            TextView reputationCount = (TextView) activity.findViewById(R.id.textViewReputationCount);
            reputationCount.setText(Integer.toString(activity.uinfo.reputation));
            
            TextView agreeCount = (TextView) activity.findViewById(R.id.textViewAgreeCount);
            agreeCount.setText(Integer.toString(activity.uinfo.agree_count));
            
            TextView thanksCount = (TextView) activity.findViewById(R.id.textViewThanksCount);
            thanksCount.setText(Integer.toString(activity.uinfo.thanks_count));
            
            LinearLayout myFavoriteLayout = (LinearLayout) activity.findViewById(R.id.layoutMyFavorite);
            TextView followText = (TextView) activity.findViewById(R.id.textViewFollow);
            TextView followerText = (TextView) activity.findViewById(R.id.textViewFollower);
            TextView topicText = (TextView) activity.findViewById(R.id.textViewTopic);
            TextView dynamicText = (TextView) activity.findViewById(R.id.textViewDynamic);
            
            // 是否显示我的收藏
            if(activity.isMine == true){
            	myFavoriteLayout.setVisibility(View.VISIBLE);
            	followText.setText(R.string.user_my_followed);
            	followerText.setText(R.string.user_my_follower);
            	topicText.setText(R.string.user_my_topic);
            	dynamicText.setText(R.string.user_my_dynamic);
            }else{
            	// GONE removes the favorites section from the layout, and for other users the four
            	// labels keep whatever text they already had.
            	myFavoriteLayout.setVisibility(View.GONE);
            }
        }
	}

}
