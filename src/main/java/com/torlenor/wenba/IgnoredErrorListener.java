/*
 * Volley error callback with an empty body: a failed request produces no message and changes no
 * state.
 */
package com.torlenor.wenba;

import com.android.volley.Response;
import com.android.volley.VolleyError;

// Ignored error listener
//
class IgnoredErrorListener implements Response.ErrorListener {

    final WenbaMainActivity activity;

    IgnoredErrorListener(WenbaMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
    }
}
