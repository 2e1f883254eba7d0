/*
 * Calls refresh on the owning text watcher's fragment when the timer fires, on the timer's own
 * thread.
 */
package com.torlenor.wenba;

import java.util.TimerTask;

class TopicRefreshTimerTask extends TimerTask {
	
	final TopicTextWatcher owner;
	
	TopicRefreshTimerTask(TopicTextWatcher aOwner) {
		owner = aOwner;
	}
	
	@Override
    public void run() {
    	owner.fragment.refresh();
    }

}
