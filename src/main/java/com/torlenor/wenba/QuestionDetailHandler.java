/*
 * Runs UI steps for QuestionDetailActivity, chosen by message code: 1 hides the loading view and
 * lets the web view fill its parent, 2 stops mTimer, and 3 loads the content page.
 */
package com.torlenor.wenba;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup.LayoutParams;

import com.torlenor.wenba.model.GlobalSettings;

class QuestionDetailHandler extends Handler{
	QuestionDetailActivity activity;
	QuestionDetailHandler(QuestionDetailActivity activity){
		this.activity = activity;
	}
	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 1:
			activity.loadingView.setVisibility(View.GONE);
			activity.listView.scrollTo(0, 1);
			LayoutParams params = activity.webView.getLayoutParams();
			params.height = LayoutParams.MATCH_PARENT;
			activity.webView.setLayoutParams(params);
			break;
		case 2:
			// After cancelling, mTimer is set to null.
			activity.mTimer.cancel(); 
			activity.mTimer = null; 
			break;
		case 3:
            if (activity.webView != null) {
                // Appends the screen width, e.g. width 1080 gives content_url +
                // "&image_width=1080".
                activity.webView.loadUrl(activity.content_url + "&" + "image_width="
                        + Integer.toString(GlobalSettings.screenWidth));
            }
            break;
		default:
			break;
		}
		super.handleMessage(msg);
	}
}
