/*
 * Casts each Volley response to a JSONObject and passes it unchanged to the wrapped listener; the
 * creating RequestSender is kept in owner but is not read here.
 */
package com.torlenor.wenba;

import com.android.volley.Response;

import org.json.JSONObject;

class DelegatingResponseListener implements Response.Listener {
    private final Response.Listener listener;
    final RequestSender owner;

    DelegatingResponseListener(RequestSender owner, Response.Listener listener) {
        this.owner = owner;
        this.listener = listener;
    }

    @Override
    public void onResponse(Object obj) {
        handleResponse((JSONObject) obj);
    }

    public void handleResponse(JSONObject jsonObj) {
        listener.onResponse(jsonObj);
    }
}
