/*
 * Timer task that, when run, sends an empty message with code 1 to the activity's mHandler.
 */
package com.torlenor.wenba;

import java.util.TimerTask;

class DelayShowTask extends TimerTask{
	
	final NearbyDetailWebActivity activity;
	
	DelayShowTask(NearbyDetailWebActivity a){
		activity = a;
	}
	
	@Override
	public void run() {
		activity.mHandler.sendEmptyMessage(1);
	}

}
