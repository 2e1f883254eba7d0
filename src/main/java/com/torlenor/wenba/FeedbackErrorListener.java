/*
 * On any Volley error from a feedback request, shows the connection-error text as a short toast
 * using the activity's application context, without inspecting the error.
 */
package com.torlenor.wenba;

import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;

class FeedbackErrorListener implements Response.ErrorListener {
    final IssueFeedbackActivity activity;

    FeedbackErrorListener(IssueFeedbackActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        Toast.makeText(this.activity.getApplicationContext(), R.string.connection_error,
				Toast.LENGTH_SHORT).show();
    }
}
