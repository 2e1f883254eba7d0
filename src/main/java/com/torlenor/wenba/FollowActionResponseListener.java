/*
 * Applies the server's reply to a follow toggle: an "action" of "add" in any case sets is_focused
 * to 1, any other value sets 0, and the follow button switches text and color to match. A server
 * "Error" is shown as a toast instead.
 */
package com.torlenor.wenba;

import android.util.Log;
import android.widget.Button;
import android.widget.Toast;

import com.android.volley.Response;

import org.json.JSONException;
import org.json.JSONObject;

class FollowActionResponseListener implements Response.Listener<JSONObject> {
	QuestionDetailActivity activity;
	FollowActionResponseListener(QuestionDetailActivity activity){
		this.activity = activity;
	}
	@Override
	public void onResponse(JSONObject response) {
		Log.d("WenBa", response.toString());
		/* if includes error message, then prompt, quit */
		try {
			// A missing "Error" key throws, which leads into the catch block holding the normal
			// path.
			String errorMessage = response.getString("Error");
			if (errorMessage != null) {
				Toast.makeText(activity.getApplicationContext(),
						errorMessage, Toast.LENGTH_SHORT).show();
				return;
			}

		} catch (JSONException e) {
			// the response should includes the follow action
			try {
				// If "action" is absent, the inner catch swallows the exception and nothing
				// changes.
				if (response.getString("action").equalsIgnoreCase("add")) {
					activity.is_focused = 1;
				} else {
					activity.is_focused = 0;
				}
				Button btnFollow = (Button) activity
						.findViewById(R.id.buttonFollow);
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

			} catch (JSONException e1) {

			}
		}
	}
}
