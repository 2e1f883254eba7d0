package com.torlenor.wenba.model;

import com.android.volley.k;
import com.android.volley.q;
import com.android.volley.toolbox.n;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class SignedJsonRequest extends n {

	public String signValue = "";
	public SignedJsonRequest(int method, String url, JSONObject jsonRequest,
							 q.b listener, q.a errorListener) {
		super(method, url, jsonRequest, listener, errorListener);
	}

    /**
     * Each entry of response.e goes to the signer's cookie store before the superclass handles the
     * response.
     */
    @Override
    protected q a(k response) {
    	int i;
    	for (i = 0; i < response.e.length; i++) {
    		String name = response.e[i].getName();
    		String value = response.e[i].getValue();
    		GlobalSettings.signer.saveCookieFromHeader(response.e[i]);
    	}
        // Handle cookies
        return super.a(response);
    }

	@Override
	public Map h() {
		Map params = super.h();
		// An empty map from super may be Collections.emptyMap(), which rejects put.
		if (params == null || params.equals(Collections.emptyMap())) {
			params = new HashMap();
		}
		// Sign is sent on every request.
		params.put("Sign", this.signValue);
		GlobalSettings.signer.addCookieHeader(params);
		return params;
	}
}
