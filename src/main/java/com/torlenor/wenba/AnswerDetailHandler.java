/*
 * Dispatches messages for the answer detail screen by their what code and changes that activity's
 * views and timer on the handler's looper thread. Code 1 ends loading, code 2 stops the timer and
 * code 3 loads the answer content. Other codes do nothing beyond the base handler.
 */
package com.torlenor.wenba;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;

import com.torlenor.wenba.model.GlobalSettings;

// Event handler
class AnswerDetailHandler extends Handler {
    final AnswerDetailActivity activity;

    AnswerDetailHandler(AnswerDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
                this.activity.loadingView.setVisibility(View.GONE);
                this.activity.listView.scrollTo(0, 1);
            {
                // Setting the height to MATCH_PARENT again makes the web view fill its parent once
                // loading ends.
                ViewGroup.LayoutParams params = this.activity.wv.getLayoutParams();
                params.height = ViewGroup.LayoutParams.MATCH_PARENT;
                this.activity.wv.setLayoutParams(params);
            }
                break;
            case 2:
                // Stop Timer
                //
                this.activity.mTimer.cancel();
                this.activity.mTimer = null;
                break;
            case 3:
                if (this.activity.wv != null) {
                    // The screen width is added with "&", so content_url must already carry a
                    // query; for example, width 720 gives ...&image_width=720.
                    this.activity.wv.loadUrl(this.activity.answer.content_url + "&" + "image_width=" + Integer.toString(GlobalSettings.screenWidth));
                }
                break;
        }
        super.handleMessage(msg);
    }
}
