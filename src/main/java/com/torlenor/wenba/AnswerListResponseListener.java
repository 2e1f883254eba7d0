/*
 * Takes the answer list reply for QuestionDetailActivity, redraws the topic buttons from topicList
 * and appends each answer to answersList. The activity's listStatus picks the mode: -1 clears
 * answersList first, as a refresh does, and each path ends with it at 0. A page of exactly 20
 * answers keeps load-more going, and a shorter page stops it.
 */
package com.torlenor.wenba;

import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.android.volley.Response;
import com.torlenor.wenba.model.AnswerNode;
import com.torlenor.wenba.model.TopicNode;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class AnswerListResponseListener implements Response.Listener<JSONObject> {
	QuestionDetailActivity activity;
	AnswerListResponseListener(QuestionDetailActivity activity){
		this.activity = activity;
	}
	@Override
	public void onResponse(JSONObject response) {
		Log.d("WenBa", response.toString());
		/* if includes error message, then prompt, quit */
		try {
			// getString throws when the key "Error" is absent, so the catch block below holds the
			// normal path and this branch handles a server error.
			String errorMessage = response.getString("Error");
			if (errorMessage != null) {
				activity.listStatus = 0;
				activity.listView.setRefreshSuccess();
				Toast.makeText(activity.getApplicationContext(),
						errorMessage, Toast.LENGTH_SHORT).show();
				return;
			}

		} catch (JSONException e) {
			// the response should includes the answer list
			if (activity.buttons.size() > 0) {
				int i = 0;
				for (i = 0;
						i < activity.topicList.size()
								&& i <= activity.rightMostButton; i++) {
					((Button) activity.buttons.get(i)).setText(
							((TopicNode) activity.topicList.get(i)).topic_title);
					((Button) activity.buttons.get(i)).setVisibility(
							View.VISIBLE);
					((Button) activity.buttons.get(i)).bringToFront();
					// A button becomes the overflow marker when its right edge passes iScreenWidth
					// - 100, or when it is the last allowed slot and more topics remain; e.g.
					// iScreenWidth 720 and a right edge of 650 (over 620) turns that button into
					// the marker and lowers rightMostButton to its index.
					if (((Button) activity.buttons.get(i)).getRight() > activity.iScreenWidth
							- 100
							|| (i == activity.rightMostButton && activity.rightMostButton < (activity.topicList
									.size() - 1))) {
						if (activity.rightMostButton > i) {
							activity.rightMostButton = i;
						}
						((Button) activity.buttons.get(i)).setText("\u2026");
						i++;
						break;
					}

				}

				// i already points past the marker, so buttons from there up to index 9 are
				// hidden.
				for (; i < 10; i++) {
					((Button) activity.buttons.get(i)).setVisibility(View.GONE);
				}

			}
			try {
				if (activity.listStatus == -1) {
					activity.answersList.clear();
				}
				JSONArray questions = response.getJSONArray("list");

				for (int i = 0; i < questions.length(); i++) {
					JSONObject item = questions.getJSONObject(i);
					AnswerNode node = new AnswerNode(item);
					activity.answersList.append(node);
				}
				activity.adapter.notifyDataSetChanged();

				if (activity.listStatus == -1) {
					activity.listView.setRefreshSuccess("");
				}
				// 20 is the page size: a full page means more answers may follow.
				if (questions.length() == 20) {
					activity.adapter.notifyDataSetChanged();
					activity.listView.setLoadMoreSuccess();
					activity.listView.startLoadMore();
				} else {
					activity.listView.stopLoadMore();
				}

				activity.listStatus = 0;

			} catch (JSONException e1) {
				activity.adapter.notifyDataSetChanged();
				// list Status will be refreshed to idle
				activity.listStatus = 0;
				activity.listView.setRefreshSuccess();
				Toast.makeText(activity.getApplicationContext(),
						R.string.json_error, Toast.LENGTH_SHORT).show();
				return;
			}
		}
	}
}
