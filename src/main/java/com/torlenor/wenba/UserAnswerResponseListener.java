/*
 * Parses a user's answer list response for UserAnswerActivity. It stores user_info as
 * activity.userInfo and appends each answers_list entry to contentsList as an AnswerNode. It then
 * updates the adapter and the refresh and load-more state. Every path ends with listStatus at 0.
 */
package com.torlenor.wenba;

import android.util.Log;
import android.widget.Toast;

import com.android.volley.Response;
import com.torlenor.wenba.model.AnswerNode;
import com.torlenor.wenba.model.UserInfo;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class UserAnswerResponseListener implements Response.Listener<JSONObject> {

    UserAnswerActivity activity;
    UserAnswerResponseListener(UserAnswerActivity a) {
        activity = a;
    }

    @Override
    public void onResponse(JSONObject response) {
        handleAnswerList(response);
    }

    public void handleAnswerList(JSONObject response) {
        Log.d("WenBa", response.toString());
        try {

            // A present Error key takes the error branch. An absent one makes getString throw
            // JSONException, and that catch is the normal parsing path.
            String err = response.getString("Error");
            if (err != null) {
                activity.listStatus = 0;
                activity.listView.setRefreshSuccess();
                Toast.makeText(activity.getApplicationContext(), err, Toast.LENGTH_SHORT).show();
            }
        } catch (JSONException e) {
            try {
                // user_info is read before any clearing, so a response without it reaches
                // json_error with the old list untouched. A missing answers_list after a refresh
                // leaves the list already emptied.
                JSONObject user_node = response.getJSONObject("user_info");
                activity.userInfo = new UserInfo(user_node);

                // listStatus -1 marks a refresh. contentsList.clear() runs before the new nodes are
                // appended, and setRefreshSuccess follows.
                if (activity.listStatus == -1) {
                    activity.contentsList.clear();
                }

                JSONArray reputationArr = response.getJSONArray("answers_list");
                for (int i = 0; i < reputationArr.length(); i++) {
                    JSONObject node = reputationArr.getJSONObject(i);
                    // Each array element is passed whole to the AnswerNode constructor.
                    AnswerNode t = new AnswerNode(node);
                    activity.contentsList.append(t);
                }
                activity.adapter.notifyDataSetChanged();
                if (activity.listStatus == -1)
                    activity.listView.setRefreshSuccess("");
                // A full page of exactly 20 answers takes setLoadMoreSuccess()/startLoadMore(). Any shorter page, including an
                // empty one, takes stopLoadMore().
                if (reputationArr.length() == 20) {
                    activity.adapter.notifyDataSetChanged();
                    activity.listView.setLoadMoreSuccess();
                    activity.listView.startLoadMore();
                } else
                    activity.listView.stopLoadMore();
                activity.listStatus = 0;
            } catch (JSONException e1) {
                // Notifying the adapter here shows whatever contentsList holds after a partial
                // parse, and the refresh indicator is ended without a message.
                activity.adapter.notifyDataSetChanged();
                activity.listStatus = 0;
                activity.listView.setRefreshSuccess();
                Toast.makeText(activity.getApplicationContext(), R.string.json_error, Toast.LENGTH_SHORT).show();
            }
        }
    }
}
