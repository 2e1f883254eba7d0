/*
 * Volley error callback with an empty body, so a failed request is dropped with no toast, log or
 * state change.
 */
package com.torlenor.wenba;

import com.android.volley.Response;
import com.android.volley.VolleyError;

// Silent error listener
//
class SilentErrorListener implements Response.ErrorListener {

    final WenbaMainActivity activity;

    SilentErrorListener(WenbaMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
    }
}
