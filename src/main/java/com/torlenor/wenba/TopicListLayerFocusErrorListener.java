/*
 * Handles a failed focus request. It clears the fragment's isBusy flag and shows a short
 * connection-error toast, leaving topicList unchanged.
 */
package com.torlenor.wenba;

import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;

class TopicListLayerFocusErrorListener implements Response.ErrorListener {

    final TopicListLayerFragment fragment;

    TopicListLayerFocusErrorListener(TopicListLayerFragment topiclistlayerfragment) {
        fragment = topiclistlayerfragment;
    }

    @Override
    public void onErrorResponse(VolleyError volleyerror) {
        fragment.isBusy = false;
        Toast.makeText(fragment.getApplicationContext(), R.string.connection_error, Toast.LENGTH_SHORT).show();
    }

}
