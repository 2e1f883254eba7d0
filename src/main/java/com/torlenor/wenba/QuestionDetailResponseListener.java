/*
 * Fills QuestionDetailActivity from the question detail reply: the whole reply, id, title and
 * content URL are stored on the activity, each topic up to rightMostButton goes into topicList and
 * onto a button, and the web view is set up. The page itself is loaded afterwards by message 3 to
 * mHandler, once the settings and clients are in place. A server "Error" only shows a toast.
 */
package com.torlenor.wenba;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.webkit.WebSettings;
import android.widget.Button;
import android.widget.Toast;

import com.android.volley.Response;
import com.torlenor.wenba.model.TopicNode;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class QuestionDetailResponseListener implements Response.Listener<JSONObject> {
	QuestionDetailActivity activity;
	QuestionDetailResponseListener(QuestionDetailActivity activity){
		this.activity = activity;
	}
	@Override
	public void onResponse(JSONObject response) {
		Log.d("WenBa", response.toString());
		/* if includes error message, then prompt, quit */
		try {
			// getString throws for a missing "Error", so the catch block holds the normal path.
			String errorMessage = response.getString("Error");
			if (errorMessage != null) {
				Toast.makeText(activity.getApplicationContext(),
						errorMessage, Toast.LENGTH_SHORT).show();
				return;
			}

		} catch (JSONException e) {
			// the response should includes the question detail
			try {
				int i = 0;
				// Kept whole for QuestionDetailItemClickListener, which passes it on when row 0 is
				// tapped.
				activity.jsonResult = response;
				activity.content_id = response.getInt("id");
				activity.title = response.getString("title");
				activity.content_url = response.getString("content_url");
				JSONArray topics = response.getJSONArray("topics");
				// Topics after the stop index are never added to topicList, so
				// AnswerListResponseListener later redraws only the stored ones.
				for (i = 0; i < topics.length()
						&& i <= activity.rightMostButton; i++) {
					JSONObject topic_object = topics.getJSONObject(i);
					TopicNode node = new TopicNode(topic_object);
					activity.topicList.append(node);
					if (activity.buttons != null
							&& activity.buttons.size() > 0) {
						((Button) activity.buttons.get(i)).setText(node.topic_title);
						((Button) activity.buttons.get(i)).setVisibility(
								View.VISIBLE);
						((Button) activity.buttons.get(i)).bringToFront();
						if (((Button) activity.buttons.get(i)).getRight() > activity.iScreenWidth
								- 100
								|| (i == activity.rightMostButton && activity.rightMostButton < (topics
										.length() - 1))) {
							if (activity.rightMostButton > i) {
								activity.rightMostButton = i;
							}
							((Button) activity.buttons.get(i)).setText("\u2026");
							i++;
							break;
						}
					}
				}
				// hide the other buttons
				for (; i < activity.buttons.size(); i++) {
					((Button) activity.buttons.get(i)).setVisibility(View.GONE);
				}

				if (activity.webView != null) {
					WebSettings settings = activity.webView.getSettings();
					settings.setJavaScriptEnabled(true);
					settings.setBlockNetworkImage(true);
					settings.setDomStorageEnabled(true);
					// 1024 * 1024 * 8 = 8,388,608 bytes of app cache.
					settings.setAppCacheMaxSize(1024 * 1024 * 8);
					String appCachePath = activity.getApplicationContext()
							.getDir("cache", Context.MODE_PRIVATE).getPath();
					settings.setAppCachePath(appCachePath);
					settings.setAllowFileAccess(true);
					settings.setAppCacheEnabled(true);
					settings.setCacheMode(WebSettings.LOAD_DEFAULT);
					activity.webView
							.setWebChromeClient(activity.webChromeClient);
					activity.webView
							.setOnTouchListener(activity.webViewTouchListener);
					activity.webView
							.setWebViewClient(activity.webViewClient);
                    activity.mHandler.sendEmptyMessage(3);
				}

	

			} catch (JSONException e1) {
				Toast.makeText(activity.getApplicationContext(),
						R.string.json_error, Toast.LENGTH_SHORT).show();
				return;
			}
		}
	}
}
