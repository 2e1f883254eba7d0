/*
 * Handles the server's reply to a follow or unfollow tap on the register screen. It clears the
 * activity's busy flag and shows the reply's Error text if there is one. Otherwise it reads
 * action, records the new follow state on the tapped row's topic, and restyles the tapped button.
 */
package com.torlenor.wenba;

import android.graphics.drawable.Drawable;
import android.widget.Toast;

import org.json.JSONException;
import org.json.JSONObject;

import com.android.volley.Response;
import com.torlenor.wenba.model.GlobalSettings;
import com.torlenor.wenba.model.TopicNode;

/**
 * 关注,取关的返回结果
 * 
 * */
class FollowResponseListener implements	Response.Listener<JSONObject> {
	
	final UserRegisterActivity activity;
	FollowResponseListener(final UserRegisterActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onResponse(JSONObject response) {
		try {
			// isBusy is reset before any parsing, so it is cleared on both the error path and the
			// success path.
			activity.isBusy = false;
			// getString throws when Error is absent, so the success path runs inside the catch. A
			// reply with neither Error nor action ends in the inner catch and shows the JSON error
			// toast.
			String str_error = response.getString("Error");
			if (str_error != null) {
				Toast.makeText(activity.getApplicationContext(), str_error,
						Toast.LENGTH_SHORT).show();
			}
		} catch (JSONException e) {
			try {
				String action = response.getString("action");
				// The row's topic keeps the new state, so the row shows it again when it is rebound;
				// a refresh may have emptied the list since the tap.
				int position = (Integer) activity.curButton.getTag();
				if (position < activity.topicList.size())
					((TopicNode) activity.topicList.get(position)).is_focused = action.equalsIgnoreCase("add") ? 1 : 0;
				// add means the topic is now followed, giving a minus icon, the followed label and
				// a gray border. Any other action gives a plus icon, the follow label and a green
				// border.
				if (action.equalsIgnoreCase("add")) {
					Drawable imgDraw = activity.getResources().getDrawable(
							R.drawable.button_icon_minus);
					// setCompoundDrawables draws nothing for a drawable without bounds, so the
					// bounds are set to the drawable's own minimum size.
					imgDraw.setBounds(0, 0, imgDraw.getMinimumWidth(),
							imgDraw.getMinimumHeight());
					activity.curButton.setCompoundDrawables(imgDraw, null, null, null);
					activity.curButton.setText(R.string.button_followed);
					// setBackground exists only from API 16, so older devices take the
					// setBackgroundDrawable branch.
					if (GlobalSettings.sdkVersion < 16) {
						activity.curButton
								.setBackgroundDrawable(activity.getResources()
										.getDrawable(
												R.drawable.button_gray99_border));
					} else {
						activity.curButton
								.setBackground(activity.getResources()
										.getDrawable(
												R.drawable.button_gray99_border));
					}
				} else {
					Drawable imgDraw = activity.getResources().getDrawable(
							R.drawable.button_icon_plus);
					imgDraw.setBounds(0, 0, imgDraw.getMinimumWidth(),
							imgDraw.getMinimumHeight());
					activity.curButton.setCompoundDrawables(imgDraw, null, null, null);
					activity.curButton.setText(R.string.button_follow);
					if (GlobalSettings.sdkVersion < 16) {
						activity.curButton
								.setBackgroundDrawable(activity.getResources()
										.getDrawable(
												R.drawable.button_green_border));
					} else {
						activity.curButton
								.setBackground(activity.getResources()
										.getDrawable(
												R.drawable.button_green_border));
					}
				}

			} catch (JSONException ex) {
				Toast.makeText(activity.getApplicationContext(),
						R.string.json_error, Toast.LENGTH_SHORT).show();
			}
		}
	}
}
