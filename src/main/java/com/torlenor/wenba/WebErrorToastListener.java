/*
 * Shows the connection-error text as a short toast on any Volley error for the web detail
 * activity, without reading the error it receives.
 */
package com.torlenor.wenba;

import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;

class WebErrorToastListener implements Response.ErrorListener {
    final NearbyDetailWebActivity activity;

    WebErrorToastListener(NearbyDetailWebActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(VolleyError arg0) {
        Toast.makeText(activity.getApplicationContext(), R.string.connection_error,
				Toast.LENGTH_SHORT).show();
    }
}
