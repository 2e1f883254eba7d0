/*
 * Forwards WebView page progress to the article activity's progress bar and logs page console
 * messages.
 */
package com.torlenor.wenba;

import android.util.Log;
import android.webkit.ConsoleMessage;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

class ArticleChromeClient extends WebChromeClient{
    final ArticleDetailActivity activity;
    ArticleChromeClient(ArticleDetailActivity activity)
    {
        this.activity = activity;
    }
    @Override
    public void onProgressChanged(WebView view, int progress) {
        // Activity progress runs from 0 to 10000, so 45 percent becomes 4500.
        activity.setProgress(progress * 100); //Make the bar disappear after URL is loaded

    }

    @Override
    public boolean onConsoleMessage(ConsoleMessage cm){
        Log.d("WenBa", String.format("%s @ %d: %s", cm.message(), cm.lineNumber(), cm.sourceId()));
        // Returning true marks the message as handled, so WebView does not log it again.
        return true;
    }
}
