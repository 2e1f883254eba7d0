package com.torlenor.wenba;

import java.util.TimerTask;

class TuanDetailDelayShowTask extends TimerTask {
	final TuanDetailWebActivity activity;

	TuanDetailDelayShowTask(TuanDetailWebActivity activity) {
		this.activity = activity;
	}
	@Override
	public void run() {
		// Runs on the Timer thread, so it only posts message 1 to the handler.
		activity.mHandler.sendEmptyMessage(1);
	}
}
