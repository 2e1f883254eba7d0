/*
 * Runs on the Timer's thread and only posts message 1 to the activity's mHandler, so the real work
 * runs on that handler's thread.
 */
package com.torlenor.wenba;

import java.util.TimerTask;

class QuestionDetailPollTask extends TimerTask {
    final QuestionDetailActivity questionActivity;

    QuestionDetailPollTask(QuestionDetailActivity questionActivity) {
        this.questionActivity = questionActivity;
    }

    @Override
    public void run() {
        this.questionActivity.mHandler.sendEmptyMessage(1);
    }
}
