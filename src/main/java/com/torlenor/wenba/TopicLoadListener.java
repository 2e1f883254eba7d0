/*
 * Applies a topic detail reply to a TopicAboutActivity. An "Error" string ends the refresh and is
 * shown as a toast. Otherwise six counts and the is_focused flag are copied to the activity, the
 * adapter is told to redraw, and the list's refresh or load-more state is closed. listStatus is
 * set back to 0 on every path.
 */
package com.torlenor.wenba;

import android.util.Log;
import android.widget.Toast;

import com.android.volley.Response;

import org.json.JSONException;
import org.json.JSONObject;

class TopicLoadListener implements Response.Listener<JSONObject> {

    final TopicAboutActivity activity;

    TopicLoadListener(TopicAboutActivity source) {
        activity = source;
    }

    @Override
    public void onResponse(JSONObject arg0) {

        applyTopicData(arg0);


    }

    public void applyTopicData(JSONObject arg0) {

        Log.d("WenBa", arg0.toString());

        try {
            // The catch block is the success path, since getString throws when "Error" is absent.
            String error = arg0.getString("Error");
            if (error != null) {
                activity.listStatus = 0;
                activity.listView.setRefreshSuccess();
                Toast.makeText(activity.getApplicationContext(), error,
                        Toast.LENGTH_SHORT).show();
                return;
            }
        } catch (JSONException e1) {

            try {
                // All keys share one try, so a missing key stops the reads at that point. Fields
                // already read stay updated, and the adapter refresh is skipped.
                activity.all_count = arg0.getInt("all_count");
                activity.focus_count = arg0.getInt("focus_count");
                activity.question_count = arg0.getInt("question_count");
                activity.article_count = arg0.getInt("article_count");
                activity.best_answer_count = arg0.getInt("best_answer_count");
                activity.is_recommend_count = arg0.getInt("is_recommend_count");
                activity.is_focused = arg0.getInt("is_focused");

                activity.adapter.notifyDataSetChanged();

                // -1 marks a pull refresh in progress. Any other status is ended with stopLoadMore() instead.
                if (activity.listStatus == -1) {
                    activity.listView
                            .setRefreshSuccess("");
                    // After a finished pull refresh, the list immediately starts loading more.
                    activity.listView.startLoadMore();
                } else {
                    activity.listView.stopLoadMore();
                }

                activity.listStatus = 0;
            } catch (JSONException e) {
                activity.listStatus = 0;
                activity.listView.setRefreshSuccess();
                Toast.makeText(activity.getApplicationContext(),
                        R.string.json_error, Toast.LENGTH_SHORT).show();
            }
        }

    }
}
