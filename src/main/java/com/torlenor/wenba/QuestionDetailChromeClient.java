/*
 * Reports a WebView's load progress to the owning QuestionDetailActivity's window progress and
 * sends page console output to the Android log.
 */
package com.torlenor.wenba;

import android.util.Log;
import android.webkit.ConsoleMessage;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

class QuestionDetailChromeClient extends WebChromeClient {
    final QuestionDetailActivity questionActivity;

    QuestionDetailChromeClient(QuestionDetailActivity questionActivity) {
        this.questionActivity = questionActivity;
    }

    @Override
    public void onProgressChanged(WebView view, int progress) {
        // WebView progress runs from 0 to 100 and Activity.setProgress expects 0 to 10000, so 45
        // percent becomes 4500.
        this.questionActivity.setProgress(100 * progress);
    }

    @Override
    public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
        Log.d("WenBa", String.format("%s @ %d: %s", new Object[]{consoleMessage.message(), Integer.valueOf(consoleMessage.lineNumber()), consoleMessage.sourceId()}));
        // Returning true marks the console message as handled here.
        return true;
    }
}
