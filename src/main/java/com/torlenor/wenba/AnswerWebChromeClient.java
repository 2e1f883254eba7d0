/*
 * Passes the web view's page progress to the activity's progress bar and writes page console
 * messages to the log.
 */
package com.torlenor.wenba;

import android.util.Log;
import android.webkit.ConsoleMessage;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

class AnswerWebChromeClient extends WebChromeClient
{
	final AnswerDetailActivity activity;
	AnswerWebChromeClient(AnswerDetailActivity parentactivity)
	{
		activity=parentactivity;
	}	
	
	/**
	 * WebView reports 0 to 100, while Activity.setProgress takes 0 to 10000, so 50 becomes 5000.
	 */
	@Override
	 public void onProgressChanged(WebView view, int progress)
    {
        //动态显示进度条变化
        activity.setProgress(progress * 100);  
    }
	@Override
	public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
		Log.d("WenBa",String.format("%s @ %d: %s",
                consoleMessage.message(), consoleMessage.lineNumber(), consoleMessage.sourceId()));
		 // Returning true marks the console message as handled.
		 return true;
	}	
 }
