/*
 * Handles a failed request for the topic list. It resets listStatus to 0, ends the list's refresh
 * indicator with the failure text, and shows a short connection-error toast.
 */
package com.torlenor.wenba;

import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;

class TopicListLayerErrorListener implements Response.ErrorListener {

    final TopicListLayerFragment fragment;

    TopicListLayerErrorListener(TopicListLayerFragment topiclistlayerfragment) {
        fragment = topiclistlayerfragment;
    }

    @Override
    public void onErrorResponse(VolleyError volleyerror) {
        fragment.listStatus = 0;
        fragment.listView.setRefreshSuccess(fragment.getResources().getString(R.string.list_fresh_failed));
        Toast.makeText(fragment.getApplicationContext(), R.string.connection_error, Toast.LENGTH_SHORT).show();
    }

}
