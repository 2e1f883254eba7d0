/*
 * Drives page loading for the article activity's WebView through two flags shared with the
 * activity, loadingFinished and redirect. onPageStarted clears loadingFinished, and
 * shouldOverrideUrlLoading marks any navigation that starts before a load has finished as a
 * redirect. onPageFinished treats a finish as final only when no redirect is pending; it then
 * replaces the activity's timer and calls delayToShow. Requests for a few known file names are
 * answered from the app's assets instead of the network.
 */
package com.torlenor.wenba;

import android.graphics.Bitmap;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import com.torlenor.wenba.model.GlobalSettings;

import java.io.IOException;
import java.io.InputStream;
import java.util.Timer;

class ArticleWebViewClient extends WebViewClient{
    final ArticleDetailActivity activity;
    ArticleWebViewClient(ArticleDetailActivity activity)
    {
        this.activity = activity;
    }
    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        // Re-enables network images for the WebView whenever any page finishes.
        activity.wv.getSettings().setBlockNetworkImage(false);
        if (!activity.redirect) {
            activity.loadingFinished = true;
        }
        // Example: a load interrupted by a redirect has redirect set, so its finish only clears
        // the flag below; the target page's own finish then reaches delayToShow.
        if (activity.loadingFinished && !activity.redirect) {
            try {
                if (activity.mTimer != null) {
                    // The previous timer is cancelled and replaced, so a fresh Timer is in place
                    // before delayToShow runs.
                    activity.mTimer.cancel();
                }
                activity.mTimer = new Timer();
                activity.delayToShow();
            } catch (IllegalStateException e) {
                e.printStackTrace();
            }
        } else {
            activity.redirect = false;
        }
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
        activity.loadingFinished = false;
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        Toast.makeText(activity.getApplicationContext(), description, Toast.LENGTH_SHORT).show();
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // A navigation that arrives while the current load is unfinished counts as a redirect, and
        // onPageFinished then ignores one finish.
        if (!activity.loadingFinished) {
            activity.redirect = true;
        }
        activity.loadingFinished = false;
        // Returning false lets the WebView load image URLs itself; every other URL is reported as
        // handled here, so the WebView does not navigate to it.
        if (GlobalSettings.isImageUrl(url)) return false;
        return true;
    }

    @Override
    public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
        WebResourceResponse webResourceResponse;
        // These checks use contains, and the first match wins, so a URL that names any of these
        // files anywhere, with any path or query, is served from assets. If the asset is missing,
        // the request falls back to the default network load.
        if (url.contains("wenbaapp.css")) {
            try {
                InputStream inputStream = activity.getApplicationContext().getAssets().open("wenbaapp.css");
                webResourceResponse = new WebResourceResponse("text/css", "UTF-8", inputStream);
            } catch (IOException e) {
                webResourceResponse = super.shouldInterceptRequest(view, url);
            }
        } else if (url.contains("jquery.js")) {
            try {
                InputStream inputStream = activity.getApplicationContext().getAssets().open("jquery.js");
                webResourceResponse = new WebResourceResponse("text/javascript", "UTF-8", inputStream);
            } catch (IOException e) {
                webResourceResponse = super.shouldInterceptRequest(view, url);
            }
        } else if (url.contains("jquery.lazyload.min.js")) {
            try {
                InputStream inputStream = activity.getApplicationContext().getAssets().open("jquery.lazyload.min.js");
                webResourceResponse = new WebResourceResponse("text/javascript", "UTF-8", inputStream);
            } catch (IOException e) {
                webResourceResponse = super.shouldInterceptRequest(view, url);
            }
        } else if (url.contains("favicon.ico")) {
            try {
                InputStream inputStream = activity.getApplicationContext().getAssets().open("favicon.ico");
                webResourceResponse = new WebResourceResponse("image/x-icon", "UTF-8", inputStream);
            } catch (IOException e) {
                webResourceResponse = super.shouldInterceptRequest(view, url);
            }
        } else if (url.contains("bg1x1.png")) {
            try {
                InputStream inputStream = activity.getApplicationContext().getAssets().open("bg1x1.png");
                webResourceResponse = new WebResourceResponse("image/png", "UTF-8", inputStream);
            } catch (IOException e) {
                webResourceResponse = super.shouldInterceptRequest(view, url);
            }
        } else if (url.contains("default-img-bg-2x.png")) {
            try {
                InputStream inputStream = activity.getApplicationContext().getAssets().open("default-img-bg-2x.png");
                webResourceResponse = new WebResourceResponse("image/png", "UTF-8", inputStream);
            } catch (IOException e) {
                webResourceResponse = super.shouldInterceptRequest(view, url);
            }
        } else {
            webResourceResponse = super.shouldInterceptRequest(view, url);
        }
        return webResourceResponse;
    }
}
