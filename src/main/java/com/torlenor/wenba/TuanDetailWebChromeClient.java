/*
 * Reports a WebView's page-load progress to the detail activity's progress indicator.
 */
package com.torlenor.wenba;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

class TuanDetailWebChromeClient extends WebChromeClient{
	/**
	 * Activity that receives each progress update; the constructor sets it once.
	 */
	final TuanDetailWebActivity activity;
	TuanDetailWebChromeClient(TuanDetailWebActivity a){
		activity = a;
	}
	
	@Override  
    public void onProgressChanged(WebView view, int newProgress) { 
        // WebView progress runs 0–100, but setProgress expects 0–10000.
        activity.setProgress(newProgress * 100); 
    }
}
