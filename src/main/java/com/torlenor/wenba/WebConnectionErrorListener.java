/*
 * On any Volley error from a web detail activity request, shows the connection-error text as a
 * short toast; the error object is ignored.
 */
package com.torlenor.wenba;

import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;

class WebConnectionErrorListener implements Response.ErrorListener {
    final NearbyDetailWebActivity activity;

    WebConnectionErrorListener(NearbyDetailWebActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(VolleyError arg0) {
        Toast.makeText(activity.getApplicationContext(), R.string.connection_error,
				Toast.LENGTH_SHORT).show();
    }
}
