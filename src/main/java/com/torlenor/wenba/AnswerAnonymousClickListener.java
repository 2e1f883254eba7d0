/*
 * On each click, hides the soft keyboard and mirrors the anonymous checkbox into
 * GlobalSettings.indexQ, writing 1 when it is checked and 0 when it is not.
 */
package com.torlenor.wenba;

import android.view.View;

import com.torlenor.wenba.model.GlobalSettings;

class AnswerAnonymousClickListener implements View.OnClickListener {
    final AnswerActivity answerActivity;

    AnswerAnonymousClickListener(AnswerActivity paramAnswerActivity) {
        this.answerActivity = paramAnswerActivity;
    }

    @Override
    public void onClick(View v) {
        this.answerActivity.hideKeyboard();
        // The choice is kept in static GlobalSettings, not on the activity.
        if (this.answerActivity.cbAnonymouse.isChecked())
            GlobalSettings.indexQ = 1;
        else
            GlobalSettings.indexQ = 0;
    }
}
