/*
 * Handles a failed topic load. It resets listStatus to 0 as the success path does, ends the list
 * refresh with the list_fresh_failed text, and shows the connection_error toast.
 */
package com.torlenor.wenba;

import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;

class TopicLoadErrorListener implements Response.ErrorListener {

    final TopicAboutActivity activity;

    TopicLoadErrorListener(TopicAboutActivity source) {
        activity = source;
    }

    @Override
    public void onErrorResponse(VolleyError arg0) {
        activity.listStatus = 0;
        activity.listView
                .setRefreshSuccess(activity.getResources().getString(
                        R.string.list_fresh_failed));
        Toast.makeText(activity.getApplicationContext(),
                R.string.connection_error, Toast.LENGTH_SHORT).show();
    }

}
