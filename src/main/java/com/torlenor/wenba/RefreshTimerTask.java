/*
 * Calls refresh on the owning text watcher's fragment when the timer fires, on the timer's own
 * thread.
 */
package com.torlenor.wenba;

import java.util.TimerTask;

class RefreshTimerTask extends TimerTask{
	
	final QuestionTextWatcher owner;
	
	RefreshTimerTask(QuestionTextWatcher aOwner) {
		owner = aOwner;
	}

	@Override
	public void run() {
	    	owner.fragment.refresh();
	}
	
}
