/*
 * Timer task that only posts empty message 1 to the activity's handler, so that work runs on the
 * handler's thread instead of the timer thread.
 */
package com.torlenor.wenba;

import java.util.TimerTask;

class ArticleDetailRefreshTask extends TimerTask {

	final ArticleDetailActivity activity;
	
	ArticleDetailRefreshTask(ArticleDetailActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void run() {
		this.activity.mHandler.sendEmptyMessage(1);
	}

};
