/*
 * Resizes the question WebView to the screen width and a height given in dp.
 */
package com.torlenor.wenba;

import android.widget.LinearLayout;

class WebViewHeightUpdater implements Runnable {
    final QuestionDetailActivity questionActivity;

    private final float heightDp;

    WebViewHeightUpdater(QuestionDetailActivity questionActivity, float height) {
        this.questionActivity = questionActivity;
        this.heightDp = height;
    }

    @Override
    public void run() {
        // The pixel height is truncated: 333 dp at density 1.5 gives 499.5, set as 499 px, and the
        // new params replace any earlier ones.
        this.questionActivity.webView.setLayoutParams(new LinearLayout.LayoutParams(this.questionActivity.getResources().getDisplayMetrics().widthPixels, (int) (this.heightDp * questionActivity.getResources().getDisplayMetrics().density)));
    }
}
