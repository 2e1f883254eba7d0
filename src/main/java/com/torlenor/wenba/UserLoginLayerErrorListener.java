/*
 * Shows a short connection-error toast when a login request from UserLoginLayer fails, changing no
 * state.
 */
package com.torlenor.wenba;

import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;

class UserLoginLayerErrorListener implements Response.ErrorListener {
    final UserLoginLayer layer;

    UserLoginLayerErrorListener(UserLoginLayer a) {
        layer = a;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        Toast.makeText(layer.getApplicationContext(), R.string.connection_error, Toast.LENGTH_SHORT).show();
    }
}
