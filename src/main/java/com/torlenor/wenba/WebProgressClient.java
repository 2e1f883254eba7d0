/*
 * Passes WebView load progress to the activity's progress bar, scaled from 0–100 to setProgress's
 * 0–10000 range; for example, 45 becomes 4500.
 */
package com.torlenor.wenba;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

class WebProgressClient extends WebChromeClient {
    final NearbyDetailWebActivity activity;

    WebProgressClient(NearbyDetailWebActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        activity.setProgress(newProgress * 100);
    }
}
