package com.torlenor.wenba;

import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Response;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.torlenor.wenba.model.GlobalSettings;
import com.torlenor.wenba.model.UserInfo;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Volley success callback that fills the user detail screen of layer from one user JSON object.
 */
class UserDetailLayerResponseListener implements Response.Listener {
	UserDetailLayer layer;
	
	UserDetailLayerResponseListener(UserDetailLayer layer) {
		this.layer = layer;
	}

	@Override
	public void onResponse(Object response) {
		JSONObject json = (JSONObject)response;
		bindUserInfo(json);
	}
	
	public void bindUserInfo(JSONObject json) {
		Log.d("WenBa", json.toString());

		// org.json getString throws when "Error" is absent, so the normal binding runs inside the
		// catch block below.
		try {
			String errorString = json.getString("Error");
			if(errorString != null) {
				Toast.makeText(layer.getApplicationContext(), errorString,
						Toast.LENGTH_SHORT).show();
			}
		} catch (JSONException e) {

			// When the profile is the user's own, the shared copy in GlobalSettings is replaced
			// too.
			layer.uinfo = new UserInfo(json);
			// The Me page asks for uid 0 (the signed-in user); its rows pass the real uid on.
			layer.uid = layer.uinfo.uid;
			if (layer.isMine) {
				GlobalSettings.updateUserInfo(layer.uinfo);
			}
			
			ImageView iv = (ImageView) layer
					.findViewById(R.id.imageViewAvatar);
			if (iv != null) {
				// An empty user_avatar shows the bundled placeholder instead of loading a URL.
				if (!"".equals(layer.uinfo.user_avatar)) {
					ImageLoader
							.getInstance()
							.displayImage(layer.uinfo.user_avatar, iv,
									layer.options);
				} else {
					iv.setImageResource(R.drawable.default_placeholder_img);
				}
			}
			iv.setOnClickListener(new AvatarClickListener(this));

			TextView tv = (TextView) layer.findViewById(R.id.textViewUserName);
			tv.setText(layer.uinfo.user_name);

			Button bt = (Button) layer.findViewById(R.id.buttonFollow);
			if (layer.isMine == false) {
				bt.setVisibility(View.VISIBLE);
				// is_focused 0 means not yet followed: plus icon, follow text and green border;
				// any other value shows the followed state.
				if (layer.uinfo.is_focused == 0) {
					Drawable d = layer.getResources().getDrawable(
							R.drawable.button_icon_plus);
					// setCompoundDrawables draws with the drawable's own bounds, so they must be
					// set first.
					d.setBounds(0, 0, d.getMinimumWidth(),
							d.getMinimumHeight());
					bt.setCompoundDrawables(d, null, null, null);
					bt.setText(R.string.button_follow);
					// setBackground exists only from Jelly Bean on; older releases need
					// setBackgroundDrawable.
					if (GlobalSettings.sdkVersion < android.os.Build.VERSION_CODES.JELLY_BEAN) {
						bt.setBackgroundDrawable(layer.getResources().getDrawable(
								R.drawable.button_green_border));
					} else {
						bt.setBackground(layer.getResources().getDrawable(
								R.drawable.button_green_border));
					}
				} else {
					bt.setCompoundDrawables(null, null, null, null);
					bt.setText(R.string.button_followed);
					if (GlobalSettings.sdkVersion < android.os.Build.VERSION_CODES.JELLY_BEAN) {
						bt.setBackgroundDrawable(layer.getResources().getDrawable(
								R.drawable.button_gray99_border));
					} else {
						bt.setBackground(layer.getResources().getDrawable(
								R.drawable.button_gray99_border));
					}
				}

			} else {
				// INVISIBLE keeps the button's layout space on one's own profile.
				bt.setVisibility(View.INVISIBLE);
			}
			tv = (TextView) layer.findViewById(R.id.textViewSignature);
			tv.setText(layer.uinfo.signature);

			tv = (TextView) layer.findViewById(R.id.textViewFollowCount);
			tv.setText(Integer.toString(layer.uinfo.friend_count));
			
			tv = (TextView) layer.findViewById(R.id.textViewFollowerCount);
			tv.setText(Integer.toString(layer.uinfo.fans_count));
			
			tv = (TextView) layer.findViewById(R.id.textViewTopicCount);
			tv.setText(Integer.toString(layer.uinfo.topic_focus_count));

			tv = (TextView) layer.findViewById(R.id.textViewReputationCount);
			tv.setText(Integer.toString(layer.uinfo.reputation));

			tv = (TextView) layer.findViewById(R.id.textViewAgreeCount);
			tv.setText(Integer.toString(layer.uinfo.agree_count));

			tv = (TextView) layer.findViewById(R.id.textViewThanksCount);
			tv.setText(Integer.toString(layer.uinfo.thanks_count));

		}
		
		
	}
}
