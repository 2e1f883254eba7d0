/*
 * Handles a failed follow request by showing the connection_error toast. The follow state, the
 * count and the button are left as they were.
 */
package com.torlenor.wenba;

import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;

class TopicFollowErrorListener implements Response.ErrorListener {

    final TopicAboutActivity activity;

    TopicFollowErrorListener(TopicAboutActivity source) {
        activity = source;
    }

    @Override
    public void onErrorResponse(VolleyError arg0) {
        Toast.makeText(activity.getApplicationContext(),
                R.string.connection_error, Toast.LENGTH_SHORT).show();
    }

}
