/*
 * Handles the thank button on the answer detail screen. When GlobalSettings.isDebug is set, it
 * sends a "thanks" rating at most once and refreshes the status; otherwise it starts login.
 */
package com.torlenor.wenba;

import android.view.View;

import com.torlenor.wenba.model.GlobalSettings;

class ThankClickListener implements View.OnClickListener {

    final AnswerDetailActivity activity;

    ThankClickListener(AnswerDetailActivity activity) {
        this.activity = activity;
    }
    @Override
    public void onClick(View v) {

        if (GlobalSettings.isDebug) {
            // Thank the answer only once
            if (this.activity.is_thanked != 1) {
                // The flag is set before the request goes out, so repeated clicks send only one
                // rating even before the reply arrives.
                this.activity.is_thanked = 1;
                GlobalSettings.signer.rateAnswer(this.activity, this.activity.thank_listener, this.activity.thank_errorListener, this.activity.id, "thanks");
            }

            // Update options
            this.activity.updateStatus();
        }
        else {
            this.activity.loginAction();
        }
    }
}
