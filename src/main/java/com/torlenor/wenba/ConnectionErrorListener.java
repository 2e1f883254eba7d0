/*
 * Volley error callback that shows a short connection-error toast on the main activity for any
 * failed request; it does not read the error or retry.
 */
package com.torlenor.wenba;

import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;

// Connection error listener
class ConnectionErrorListener implements Response.ErrorListener {
    final WenbaMainActivity activity;

    ConnectionErrorListener(WenbaMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        Toast.makeText(this.activity, R.string.connection_error, Toast.LENGTH_SHORT).show();
    }
}
