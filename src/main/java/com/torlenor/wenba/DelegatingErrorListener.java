/*
 * Forwards each Volley error unchanged to the wrapped error listener and adds no handling of its
 * own; it also keeps the RequestSender that built it in owner.
 */
package com.torlenor.wenba;

import com.android.volley.Response;
import com.android.volley.VolleyError;

class DelegatingErrorListener implements Response.ErrorListener {
    final RequestSender owner;
    private final Response.ErrorListener listener;

    DelegatingErrorListener(RequestSender owner, Response.ErrorListener listener) {
        this.owner = owner;
        this.listener = listener;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        listener.onErrorResponse(error);
    }
}
