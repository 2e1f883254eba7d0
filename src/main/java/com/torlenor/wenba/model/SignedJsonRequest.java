/*
 * A Volley JSON request that adds a "Sign" header and cookies from the shared signer to each
 * outgoing request, and gives every response header to that signer. signValue must be set before
 * the request is sent, because Volley reads getHeaders at send time.
 */
package com.torlenor.wenba.model;

import com.android.volley.NetworkResponse;
import com.android.volley.Response;
import com.android.volley.toolbox.JsonObjectRequest;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class SignedJsonRequest extends JsonObjectRequest {

	public String signValue = "";
	public SignedJsonRequest(int method, String url, JSONObject jsonRequest,
							 Response.Listener listener, Response.ErrorListener errorListener) {
		super(method, url, jsonRequest, listener, errorListener);
	}

    /**
     * Each entry of response.allHeaders goes to the signer's cookie store before the superclass handles the
     * response.
     */
    @Override
    protected Response parseNetworkResponse(NetworkResponse response) {
    	int i;
    	for (i = 0; i < response.allHeaders.size(); i++) {
    		String name = response.allHeaders.get(i).getName();
    		String value = response.allHeaders.get(i).getValue();
    		GlobalSettings.signer.saveCookieFromHeader(response.allHeaders.get(i));
    	}
        // Handle cookies
        return super.parseNetworkResponse(response);
    }

	@Override
	public Map getHeaders() throws com.android.volley.AuthFailureError {
		Map params = super.getHeaders();
		// Volley's default headers map is the immutable Collections.emptyMap(), so calling put on
		// it would throw UnsupportedOperationException; a fresh HashMap is swapped in instead.
		if (params == null || params.equals(Collections.emptyMap())) {
			params = new HashMap();
		}
		params.put("Sign", this.signValue);
		// The cookie header is added after "Sign", so any entries the signer writes into the map
		// are the ones sent with the request.
		GlobalSettings.signer.addCookieHeader(params);
		return params;
	}
}
