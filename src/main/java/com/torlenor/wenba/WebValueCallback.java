/*
 * Casts a WebView callback value to Boolean and passes it to handleValue, which takes no action.
 */
package com.torlenor.wenba;

import android.webkit.ValueCallback;

class WebValueCallback implements ValueCallback{
	final TuanDetailWebActivity activity;
	WebValueCallback(TuanDetailWebActivity a){
		activity = a;
	}
	
	
    @Override
    public void onReceiveValue(Object value) {
        handleValue((Boolean)value);
    }
	
	public void handleValue(Boolean value){
		
	}
}
