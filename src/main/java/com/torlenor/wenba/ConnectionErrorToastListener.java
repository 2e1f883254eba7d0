/*
 * Volley error callback that reports any failed request with a short connection-error toast on the
 * main activity; it ignores the error details and changes nothing else.
 */
package com.torlenor.wenba;

import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;

// Connection Error Toast listener
//
class ConnectionErrorToastListener implements Response.ErrorListener {

    final WenbaMainActivity activity;

    ConnectionErrorToastListener(WenbaMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(VolleyError response) {
        Toast.makeText(this.activity, R.string.connection_error, Toast.LENGTH_SHORT).show();
    }
}
