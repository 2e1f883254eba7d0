/*
 * Bundles what one Volley request needs: its URL, success and error listeners, a retry limit, and
 * an error code and message, all set once by the constructor.
 */
package com.torlenor.wenba.model;

import com.android.volley.Response;

public class RequestInfo{
	
	public int maxRetries;
    public int errorCode;
    public String errorMessage;
    /**
     * The raw Response.Listener type lets a listener for any response type be stored here.
     */
    public Response.Listener successListener;
    public Response.ErrorListener errorListener;
    
    public String url;
    
    public RequestInfo(int errorCode,String errorMessage,Response.Listener listener,Response.ErrorListener eListener,String url,int maxRetries)
    {
    	this.errorCode = errorCode;
    	this.errorMessage = errorMessage;
    	this.successListener = listener;
    	this.errorListener = eListener;
    	this.url = url;
    	this.maxRetries = maxRetries;
    }
}
