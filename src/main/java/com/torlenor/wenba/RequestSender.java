/*
 * Builds a Volley request, wraps the caller's success and error listeners in delegating listeners,
 * and adds the request to the given queue. Without a prior setFileUpload call, it sends a
 * JsonObjectRequest with method 0 (GET in Volley) and no body. After such a call, it sends a
 * MultipartRequest that uploads the file under the given field together with the user bundle.
 * setFileUpload must come before sendRequest, and upload mode stays on for later calls on the same
 * instance.
 */
package com.torlenor.wenba;

import android.content.Context;
import android.os.Bundle;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.examples.toolbox.MultipartRequest;
import com.android.volley.toolbox.JsonObjectRequest;

import java.io.File;

/**
 * Sends a JsonObjectRequest, or a MultipartRequest upload when setFileUpload has been called on this instance.
 */
public class RequestSender {
    private final Context context;
    Response.Listener successListener;
    Response.ErrorListener errorListener;
    private String filePath = "";
    private String fileField = "";
    private boolean hasFile = false;
    private int requestMethod;

    public RequestSender(Context context) {
        this.context = context;
    }

    public void sendRequest(String url, int method, Response.Listener successListener,
                            Response.ErrorListener errorListener, Bundle user, RequestQueue requestQueue) {
        this.successListener = successListener;
        this.errorListener = errorListener;
        this.requestMethod = method;
        DelegatingResponseListener rspListener = new DelegatingResponseListener(this, successListener);
        DelegatingErrorListener errListener = new DelegatingErrorListener(this, errorListener);
        if (!hasFile) {
            JsonObjectRequest request = new JsonObjectRequest(0, url, null, rspListener, errListener);
            requestQueue.add(request);

        } else if (filePath != null) {
            File file = new File(filePath);
            MultipartRequest requestUpload = new MultipartRequest(
					url, errListener, rspListener, fileField, file, user);
            requestQueue.add(requestUpload);
        }
    }

    public void setFileUpload(String fieldName, String filePath) {
        // Both arguments must be non-null; if either is null, nothing changes and the previous
        // mode remains.
        if (null != filePath && null != fieldName) {
            this.fileField = fieldName;
            this.filePath = filePath;
            this.hasFile = true;
        }
    }
}
