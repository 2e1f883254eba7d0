/*
 * Handles the reply to creating a topic. When "topic_id" is present and GlobalSettings.guideNodes
 * holds fewer than ten topics, a TopicNode is appended and a matching button is added to the
 * fragment's rlTopic layout. Afterwards newTopic is cleared and message 2 is sent to the
 * fragment's handler.
 */
package com.torlenor.wenba;

import android.util.Log;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.Toast;

import com.android.volley.Response;
import com.torlenor.wenba.model.GlobalSettings;
import com.torlenor.wenba.model.TopicNode;

import org.json.JSONException;
import org.json.JSONObject;

class TopicAddResponseListener implements Response.Listener<JSONObject> {
	
	final PublishAddTopicFragment fragment;
	
	TopicAddResponseListener(PublishAddTopicFragment aFragment) {
		fragment = aFragment;
	}
	
	@Override
	public void onResponse(JSONObject response) {
		handleTopicAddResponse(response);
	}

	public void handleTopicAddResponse(JSONObject jsonObj){
		Log.d("WenBa", jsonObj.toString());
		try {
			String error = jsonObj.getString("Error");
			if (error != null) {
				Toast.makeText(fragment.getApplicationContext(), error, Toast.LENGTH_SHORT).show();
			}
		} catch (JSONException e1) {
			try {
				int id = jsonObj.getInt("topic_id");
				// From ten topics on, the new one gets no node or button, but newTopic is still
				// cleared and message 2 is still sent.
				if (GlobalSettings.guideNodes.size() < 10) {
					TopicNode node = new TopicNode(jsonObj);
					// The node's id and title are overwritten with topic_id and fragment.newTopic,
					// whatever the TopicNode constructor read from the reply.
					node.id = id;
					node.topic_title = fragment.newTopic;
					GlobalSettings.guideNodes.append(node);

			        Button button = new Button(fragment.getApplicationContext());
			        // The label is the new topic's title followed by "  ×".
			        button.setText(new StringBuilder(String.valueOf(node.topic_title)).append("  ×").toString());
					if (GlobalSettings.sdkVersion < 16)
						button.setBackgroundDrawable(fragment.getResources().getDrawable(R.drawable.button_bluefb_border));
					else
						button.setBackground(fragment.getResources().getDrawable(R.drawable.button_bluefb_border));
			        button.setTextColor(fragment.getResources().getColor(R.color.blue_99));
			        button.setTextSize(12);
			        // The tag stores the topic id for the shared buttonClickListener, which
			        // receives this button as its view.
			        button.setTag(node.id);
			        button.setOnClickListener(fragment.buttonClickListener);
			        // The width wraps the label, and the height is fixed at 50 pixels.
			        button.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, 50));
			        fragment.buttons.append(button);
			        fragment.rlTopic.addView(button);
					fragment.updateLayout();
				}
				fragment.newTopic = "";
				// Message 2 is sent whether or not a button was added.
				fragment.mHandler.sendEmptyMessage(2);
			} catch (JSONException e) {
				Toast.makeText(fragment.getApplicationContext(), R.string.json_error, Toast.LENGTH_SHORT).show();
			}
		}

	}
}
