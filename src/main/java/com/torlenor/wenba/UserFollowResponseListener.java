/*
 * Applies a server reply for UserFollowActivity's follower or followee list to the activity's
 * shared contentsList, adapter and listView. A reply with an Error string only shows that string.
 * Otherwise the count and the array are read from the fans_ or friends_ keys according to
 * isFollower, rows are appended, and load-more is re-armed or stopped. A listStatus of -1 on entry
 * makes the reply replace the list instead of extending it, and every finished path sets
 * listStatus back to 0.
 */
package com.torlenor.wenba;

import android.util.Log;
import android.widget.Toast;

import com.android.volley.Response;
import com.torlenor.wenba.model.UserInfo;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class UserFollowResponseListener implements Response.Listener {
    final UserFollowActivity activity;

    UserFollowResponseListener(UserFollowActivity a) {
        activity = a;
    }

    @Override
    public void onResponse(Object response) {
        handleFollowList((JSONObject) response);
    }

    public void handleFollowList(JSONObject response) {
        Log.d("WenBa", response.toString());

        try {
            // getString throws JSONException when the Error key is absent, so the catch below is
            // the normal success path, not only a failure path.
            String str = response.getString("Error");
            if (str != null) {
                activity.listStatus = 0;
                activity.listView.setRefreshSuccess();
                Toast.makeText(activity.getApplicationContext(), str, Toast.LENGTH_SHORT).show();
            }
        } catch (JSONException e) {
            try {
                int count;
                if (activity.isFollower) {
                    count = response.getInt("fans_count");
                } else {
                    count = response.getInt("friends_count");
                }

                // Clearing happens before count is checked, so a -1 reply with a count of 0 still
                // empties the list, and the notify in the else branch then shows it empty.
                if (activity.listStatus == -1)
                    activity.contentsList.clear();

                if (count > 0) {
                    JSONObject item = null;
                    JSONArray contents;
                    if (activity.isFollower) {
                        contents = response.getJSONArray("fans_list");
                    } else {
                        contents = response.getJSONArray("friends_list");
                    }
                    for (int i = 0; i < contents.length(); i++) {
                        item = contents.getJSONObject(i);
                        UserInfo u = new UserInfo(item);
                        activity.contentsList.append(u);
                    }

                    //刷新
                    activity.adapter.notifyDataSetChanged();

                    if (activity.listStatus == -1)
                        activity.listView.setRefreshSuccess("");

                    // A batch of exactly 20 rows is taken to mean more may follow: 20 rows re-arm
                    // load-more, while 7 rows stop it and hide further loading.
                    if (contents.length() == 20) {
                        //刷新
                        activity.adapter.notifyDataSetChanged();
                        activity.listView.setLoadMoreSuccess();
                        activity.listView.startLoadMore();
                    } else {
                        activity.listView.stopLoadMore();
                    }
                } else {
                    //刷新
                    activity.adapter.notifyDataSetChanged();
                    if (activity.listStatus == -1)
                        activity.listView.setRefreshSuccess("");
                }

                activity.listStatus = 0;
            } catch (JSONException excep) {
                // Reached when a key is missing or an item is malformed; rows appended before the
                // failure stay in contentsList and are shown by this notify.
                activity.adapter.notifyDataSetChanged();
                activity.listStatus = 0;
                activity.listView.setRefreshSuccess();
                Toast.makeText(activity.getApplicationContext(), R.string.json_error, Toast.LENGTH_SHORT).show();
            }
        }
    }
}
