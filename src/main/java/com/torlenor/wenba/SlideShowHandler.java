/*
 * On every message, whatever it carries, moves the SlideShowView's pager to currentIndex, so
 * callers must set the index before sending.
 */
package com.torlenor.wenba;

import android.os.Handler;
import android.os.Message;

class SlideShowHandler extends Handler {

	final SlideShowView view;

	SlideShowHandler(SlideShowView source) {
		view = source;
	}
	
	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		view.viewPager.setCurrentItem(view.currentIndex);
	}
	
}
