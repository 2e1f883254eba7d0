/*
 * Does view and timer work for the web detail screen by message code. Code 1 hides the loading
 * view, code 2 cancels the timer and drops it (so mTimer must be set), and code 3 reloads url with
 * extraHeaders when the WebView exists.
 */
package com.torlenor.wenba;

import android.os.Handler;
import android.os.Message;
import android.view.View;

class WebDetailHandler extends Handler{
	 final TuanDetailWebActivity activity;
	 WebDetailHandler(TuanDetailWebActivity a){
		 activity = a;
	}
	 @Override
    public void handleMessage(Message msg) {
        switch(msg.what) {
        case 1:
        	activity.loadingView.setVisibility(View.GONE);
            break;
        case 2:
        	activity.mTimer.cancel();
        	activity.mTimer = null;
            break;
        case 3:
        	if(activity.wv != null)
        		activity.wv.loadUrl(activity.url, activity.extraHeaders);
            break;
        }
        super.handleMessage(msg);
    }
	
}
