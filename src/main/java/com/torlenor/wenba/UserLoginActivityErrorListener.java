/*
 * Shows a short connection-error toast when a login request from UserLoginActivity fails; no other
 * state is changed.
 */
package com.torlenor.wenba;

import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;

class UserLoginActivityErrorListener implements Response.ErrorListener {
    final UserLoginActivity activity;

    UserLoginActivityErrorListener(UserLoginActivity a) {
        activity = a;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        Toast.makeText(activity.getApplicationContext(), R.string.connection_error, Toast.LENGTH_SHORT).show();
    }
}
