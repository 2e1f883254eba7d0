/*
 * Casts each value it receives to Boolean and passes it to onBooleanResult, which discards it; a
 * non-Boolean value throws ClassCastException.
 */
package com.torlenor.wenba;

import android.webkit.ValueCallback;

class BooleanResultCallbackTwo implements ValueCallback {

	final NearbyDetailWebActivity activity;
	
	BooleanResultCallbackTwo(NearbyDetailWebActivity a){
		activity = a;
	}
	
	  @Override  
	  public void onReceiveValue(Object result) {  
	    onBooleanResult((Boolean) result);  
	  }  
	  
	  /** The result is ignored. */  
	  public void onBooleanResult(Boolean result) {}  
}
