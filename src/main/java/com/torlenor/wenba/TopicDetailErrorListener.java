/*
 * Handles a failed request for the topic detail list. It resets listStatus to 0, ends the list's
 * refresh indicator with the failure text, and shows a short connection-error toast.
 */
package com.torlenor.wenba;

import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;

class TopicDetailErrorListener implements Response.ErrorListener {
   
    final TopicDetailActivity activity;

    TopicDetailErrorListener(TopicDetailActivity topicdetailactivity) {
        activity = topicdetailactivity;
    }

    @Override
    public void onErrorResponse(VolleyError volleyerror) {
        activity.listStatus = 0;
        activity.listView.setRefreshSuccess(activity.getResources().getString(R.string.list_fresh_failed));
        Toast.makeText(activity.getApplicationContext(), R.string.connection_error, Toast.LENGTH_SHORT).show();
    }
}
