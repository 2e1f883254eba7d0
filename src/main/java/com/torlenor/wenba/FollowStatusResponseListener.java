/*
 * Loads the question's follow state: is_focused and is_thanked are read from the reply, and the
 * follow button, when the layout has one, shows the followed or follow text with its color.
 */
package com.torlenor.wenba;

import android.util.Log;
import android.widget.Button;
import android.widget.Toast;

import com.android.volley.Response;

import org.json.JSONException;
import org.json.JSONObject;

class FollowStatusResponseListener implements Response.Listener<JSONObject> {
	QuestionDetailActivity activity;
	FollowStatusResponseListener(QuestionDetailActivity activity){
		this.activity = activity;
	}
	@Override
	public void onResponse(JSONObject response) {
		Log.d("WenBa", response.toString());
		/* if includes error message, then prompt, quit */
		try {
			// getString throws when "Error" is missing, so the normal path is the catch block.
			String errorMessage = response.getString("Error");
			if (errorMessage != null) {
				Toast.makeText(activity.getApplicationContext(),
						errorMessage, Toast.LENGTH_SHORT).show();
				return;
			}

		} catch (JSONException e) {
			// the response should includes the follow status
			try {
				// If is_focused is read but is_thanked is missing, is_focused keeps the new value
				// while the button is not redrawn, because the inner catch hides the exception.
				activity.is_focused = response.getInt("is_focused");
				activity.is_thanked = response.getInt("is_thanked");
				Button btnFollow = (Button) activity
						.findViewById(R.id.buttonFollow);
				if (btnFollow != null) {
					if (activity.is_focused == 0) {
						btnFollow.setText(R.string.button_follow);
						btnFollow.setBackgroundColor(activity
								.getResources()
								.getColor(R.color.green_ac));
					} else {
						btnFollow.setText(R.string.button_followed);
						btnFollow.setBackgroundColor(activity
								.getResources().getColor(R.color.gray_99));
					}
				}

			} catch (JSONException e1) {

			}
		}
	}
}
