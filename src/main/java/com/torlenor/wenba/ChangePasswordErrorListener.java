/*
 * Reports any Volley failure of the password change request as a connection error toast; the
 * activity stays open, so the user can retry.
 */
package com.torlenor.wenba;

import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;

class ChangePasswordErrorListener implements Response.ErrorListener {
    final ChangePasswordActivity activity;
    ChangePasswordErrorListener(ChangePasswordActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(VolleyError volleyError) {
        Toast.makeText(activity.getApplicationContext(), R.string.connection_error, Toast.LENGTH_SHORT).show();

    }
}
