/*
 * Runs UI actions for the web detail activity on the thread that created the handler, chosen by
 * message code. Code 1 hides the loading view, code 2 cancels and drops the timer, and code 3
 * reloads the page with the stored extra headers when a WebView exists.
 */
package com.torlenor.wenba;

import android.os.Handler;
import android.os.Message;
import android.view.View;

class WebMessageHandler extends Handler {
    final NearbyDetailWebActivity activity;

    WebMessageHandler(NearbyDetailWebActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
                activity.loadingView.setVisibility(View.GONE);
                break;
            case 2:
                activity.mTimer.cancel();
                activity.mTimer = null;
                break;
            case 3:
                if (activity.wv != null) {
                    activity.wv.loadUrl(activity.url, activity.extraHeaders);
                }
            default:
                break;
        }
        super.handleMessage(msg);
    }
}
