/*
 * Drives QuestionDetailActivity's page lifecycle for its WebView, sharing the loadingFinished and
 * redirect flags with the activity. shouldOverrideUrlLoading and onPageStarted clear
 * loadingFinished, and a navigation that arrives mid-load sets redirect so the next onPageFinished
 * is skipped. Only a finish with no pending redirect replaces the activity's timer and calls
 * delayToShow. The bundled stylesheet, scripts and images are answered from app assets, and load
 * errors are shown as toasts.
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

class QuestionDetailWebViewClient extends WebViewClient {
    final QuestionDetailActivity questionActivity;

    QuestionDetailWebViewClient(QuestionDetailActivity questionActivity) {
        this.questionActivity = questionActivity;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        // Network images are allowed again on every finish, including the redirected ones that
        // return early below.
        this.questionActivity.webView.getSettings().setBlockNetworkImage(false);
        if (!this.questionActivity.redirect)
            this.questionActivity.loadingFinished = true;
        // Trace: page A starts loading, and a link to B arrives before A finishes, so redirect is
        // set; A's finish clears redirect and returns here, and only B's finish reaches the timer.
        if ((!this.questionActivity.loadingFinished) || (this.questionActivity.redirect)) {
            this.questionActivity.redirect = false;
            return;
        }
        try {
            if (this.questionActivity.mTimer != null)
                this.questionActivity.mTimer.cancel();
            // A cancelled Timer cannot schedule tasks again, so a new one replaces it before
            // delayToShow runs.
            this.questionActivity.mTimer = new Timer();
            this.questionActivity.delayToShow();
            return;
        } catch (IllegalStateException localIllegalStateException) {
            localIllegalStateException.printStackTrace();
        }
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
        this.questionActivity.loadingFinished = false;
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        // The error's description is shown as a short toast on the application context, and no
        // loading flag is changed.
        Toast.makeText(this.questionActivity.getApplicationContext(), description, Toast.LENGTH_SHORT).show();
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        if (!this.questionActivity.loadingFinished)
            this.questionActivity.redirect = true;
        this.questionActivity.loadingFinished = false;
        // Returning true stops the WebView from loading the URL itself, so only image URLs load in
        // the view; loadingFinished is cleared even for refused URLs.
        return !GlobalSettings.isImageUrl(url);
    }

    // serves known static resources from the bundled assets
    @Override
    public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
        WebResourceResponse wrr = null;
        InputStream inputStream = null;
        // Names match anywhere in the URL, so ".../wenbaapp.css?v=3" is also served from assets.
        // The opened stream is handed to the response, and a failed asset open falls back to the
        // default network load.
        if (url.contains("wenbaapp.css"))
            try {
                inputStream = this.questionActivity.getApplicationContext().getAssets().open("wenbaapp.css");
                wrr = new WebResourceResponse("text/css", "UTF-8", inputStream);
                return wrr;
            } catch (IOException localIOException6) {
                wrr = super.shouldInterceptRequest(view, url);
                return wrr;
            }
        if (url.contains("jquery.js"))
            try {
                inputStream = this.questionActivity.getApplicationContext().getAssets().open("jquery.js");
                wrr = new WebResourceResponse("text/javascript", "UTF-8", inputStream);
                return wrr;
            } catch (IOException localIOException5) {
                wrr = super.shouldInterceptRequest(view, url);
                return wrr;
            }
        if (url.contains("jquery.lazyload.min.js"))
            try {
                inputStream = this.questionActivity.getApplicationContext().getAssets().open("jquery.lazyload.min.js");
                wrr = new WebResourceResponse("text/javascript", "UTF-8", inputStream);
                return wrr;
            } catch (IOException localIOException4) {
                wrr = super.shouldInterceptRequest(view, url);
                return wrr;
            }
        if (url.contains("favicon.ico"))
            try {
                inputStream = this.questionActivity.getApplicationContext().getAssets().open("favicon.ico");
                wrr = new WebResourceResponse("image/x-icon", "UTF-8", inputStream);
                return wrr;
            } catch (IOException localIOException3) {
                wrr = super.shouldInterceptRequest(view, url);
                return wrr;
            }
        if (url.contains("bg1x1.png"))
            try {
                inputStream = this.questionActivity.getApplicationContext().getAssets().open("bg1x1.png");
                wrr = new WebResourceResponse("image/png", "UTF-8", inputStream);
                return wrr;
            } catch (IOException localIOException2) {
                wrr = super.shouldInterceptRequest(view, url);
                return wrr;
            }
        if (url.contains("default-img-bg-2x.png"))
            try {
                inputStream = this.questionActivity.getApplicationContext().getAssets().open("default-img-bg-2x.png");
                wrr = new WebResourceResponse("image/png", "UTF-8", inputStream);
                return wrr;
            } catch (IOException localIOException1) {
                wrr = super.shouldInterceptRequest(view, url);
                return wrr;
            }
        // For any other URL the superclass returns null, which lets the WebView fetch the resource
        // itself.
        wrr = super.shouldInterceptRequest(view, url);
        return wrr;
    }
}
