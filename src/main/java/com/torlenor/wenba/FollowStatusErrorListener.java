/*
 * Shows a connection error toast when a request of QuestionDetailActivity fails; is_focused,
 * is_thanked and the follow button keep their values.
 */
package com.torlenor.wenba;

import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;

class FollowStatusErrorListener implements Response.ErrorListener {
    QuestionDetailActivity activity;
    FollowStatusErrorListener(QuestionDetailActivity activity){
        this.activity = activity;
    }
    @Override
    public void onErrorResponse(VolleyError error) {
        Toast.makeText(activity.getApplicationContext(),
                R.string.connection_error, Toast.LENGTH_SHORT).show();
    }
}
