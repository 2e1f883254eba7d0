/*
 * Handles the no-help button on the answer detail screen. When GlobalSettings.isDebug is set, it
 * sends an "uninterested" rating, flips is_nohelp between 0 and 1 and refreshes the status;
 * otherwise it starts login.
 */
package com.torlenor.wenba;

import android.view.View;

import com.torlenor.wenba.model.GlobalSettings;

class NoHelpClickListener implements View.OnClickListener {

    final AnswerDetailActivity activity;

    NoHelpClickListener(AnswerDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {

        if (GlobalSettings.isDebug) {
            // Send the "uninterested" vote
            GlobalSettings.signer.rateAnswer(this.activity, this.activity.no_help_listener, this.activity.no_help_errorListener, this.activity.id, "uninterested");
            // Update options
            if (this.activity.is_nohelp == 1) {
                // The flag is toggled locally without waiting for the reply, and any value other
                // than 1 becomes 1.
                this.activity.is_nohelp = 0;
            }
            else {
                this.activity.is_nohelp = 1;
            }

            this.activity.updateStatus();
        }
        else {
            this.activity.loginAction();
        }
    }
}
