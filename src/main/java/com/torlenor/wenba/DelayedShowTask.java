/*
 * Timer task that posts message 1 to the activity's mHandler when it runs, so the work happens on
 * the handler's thread instead of the timer thread.
 */
package com.torlenor.wenba;

import java.util.TimerTask;

class DelayedShowTask extends TimerTask
{
	final AnswerDetailActivity activity;
	DelayedShowTask(AnswerDetailActivity parentactivity)
    {
    	activity=parentactivity;
    }
	@Override
	public void run() {
		activity.mHandler.sendEmptyMessage(1);
	}
 }
