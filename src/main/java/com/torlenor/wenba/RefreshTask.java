/*
 * A TimerTask whose every run calls InviteAnswerActivity.refresh on the Timer's own thread.
 */
package com.torlenor.wenba;

import java.util.TimerTask;

class RefreshTask extends TimerTask {

	final InviteAnswerActivity activity;
	
	RefreshTask(InviteAnswerActivity activity) {
		this.activity = activity;
	}
	@Override
	public void run() {
		activity.refresh();
	}

}
