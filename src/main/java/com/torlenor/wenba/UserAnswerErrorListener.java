/*
 * Handles a failed answer list request for UserAnswerActivity. It sets listStatus back to 0, ends
 * the refresh indicator with the list_fresh_failed text and shows a connection_error toast.
 */
package com.torlenor.wenba;

import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;

class UserAnswerErrorListener implements Response.ErrorListener {

    UserAnswerActivity activity;
    UserAnswerErrorListener(UserAnswerActivity a) {
        activity = a;
    }

    @Override
    public void onErrorResponse(VolleyError e) {
        activity.listStatus = 0;
        activity.listView.setRefreshSuccess(
                activity.getResources().getString(R.string.list_fresh_failed));
        Toast.makeText(activity.getApplicationContext(), R.string.connection_error, Toast.LENGTH_SHORT).show();
    }

}
