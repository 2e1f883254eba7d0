package com.torlenor.wenba;

import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Toast;

import com.torlenor.wenba.model.GlobalSettings;
import com.torlenor.wenba.model.TopicNode;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Sends the typed topic to the server; TopicAddResponseListener then adds it to
 * GlobalSettings.guideNodes and shows it as a tag button in rlTopic. At most 10 topics are kept.
 */
class PublishAddTopicSubmitListener implements OnClickListener {
	PublishAddTopicFragment fragment;

	PublishAddTopicSubmitListener(PublishAddTopicFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		fragment.hideKeyboard();
		fragment.newTopic = fragment.etInput.getText().toString();
		// Empty input does nothing and shows no message.
		if (fragment.newTopic.length() > 0) {
			if (GlobalSettings.guideNodes.size() < 10) {
				try {
					JSONObject topic = new JSONObject();
					// A typed topic has id 0 until the server gives it one.
					topic.put("id", 0);
					topic.put("topic_title", fragment.newTopic);
					TopicNode topicNode = new TopicNode(topic);
					if (GlobalSettings.guideNodes.indexOf(topicNode) < 0) {
						// check if the topic has already been added.
						for (int index = 0; index < GlobalSettings.guideNodes
								.size(); index++) {
							// A title equal to an existing one, ignoring case, is dropped without
							// any message.
							if (((TopicNode) GlobalSettings.guideNodes.get(index)).topic_title
									.equalsIgnoreCase(fragment.newTopic)) {
								// already exist, ignore.
								return;
							}
						}
						// it's a new topic: the server adds it and TopicAddResponseListener shows
						// it with the id it gets there.
						GlobalSettings.signer.addTopic(fragment.getApplicationContext(),
								fragment.add_topic_listener, fragment.add_topic_errorListener,
								fragment.newTopic);
					}
				} catch (JSONException e) {
					Toast.makeText(
							fragment.getApplicationContext(),
							fragment.getResources().getString(
									R.string.json_error), Toast.LENGTH_SHORT)
							.show();
					return;
				}
			} else {
				Toast.makeText(
						fragment.getApplicationContext(),
						fragment.getResources().getString(
								R.string.publish_add_topic_exceed),
						Toast.LENGTH_SHORT).show();
				return;
			}
		}
	}

}
