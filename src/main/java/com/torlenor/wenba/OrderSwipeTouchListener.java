/*
 * Closes TuanOrderDetailActivity on a fast rightward swipe over the order list. Gesture state
 * lives on the activity: the start point x/y, the last move point mLastx/mLasty, the tracked
 * pointer and the isFastEnough latch, all reset on ACTION_DOWN.
 */
package com.torlenor.wenba;

import android.util.Log;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;

import com.torlenor.wenba.model.GlobalSettings;

class OrderSwipeTouchListener implements View.OnTouchListener {
	
	final TuanOrderDetailActivity activity;

	OrderSwipeTouchListener(TuanOrderDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		if (activity.mVelocityTracker == null) {
			activity.mVelocityTracker = VelocityTracker.obtain();
		}
		activity.mVelocityTracker.addMovement(event);
		final VelocityTracker sVelocityTracker = activity.mVelocityTracker;
		final int i = event.getAction();
		switch (i) {
		case MotionEvent.ACTION_DOWN:
			activity.mLastx = activity.x = event.getX();
			activity.mLasty = activity.y = event.getY();
			activity.isFastEnough = false;
			activity.mPointerId = event.getPointerId(0);
			return false;
		case MotionEvent.ACTION_MOVE:
			// Velocity is in pixels per second (units 1000), capped at maxDimension. Once the x
			// velocity exceeds minDimension, the latch stays set for this gesture. Only positive,
			// rightward velocity counts.
			if (!activity.isFastEnough) {
				final long t = 1000;
				final float max = GlobalSettings.maxDimension;
				sVelocityTracker.computeCurrentVelocity((int) t, max);
				float xVelocity = sVelocityTracker
						.getXVelocity(activity.mPointerId);
				Log.d("WenBa", Float.toString(xVelocity));
				if (xVelocity > GlobalSettings.minDimension) {
					activity.isFastEnough = true;
				}
			}
			activity.mLastx = event.getX();
			activity.mLasty = event.getY();
			return false;
		case MotionEvent.ACTION_UP:
			if (activity.mVelocityTracker != null) {
				activity.mVelocityTracker.clear();
				activity.mVelocityTracker.recycle();
				activity.mVelocityTracker = null;
			}
			// Uses the last move point, not the up point. With start (100,200) and last (400,230),
			// dx 300 must exceed minSamples times 30 (60 if minSamples were 2) and must also
			// exceed maxImageWidth / threadCount.
			if (activity.isFastEnough)
				if (((activity.mLastx - activity.x) > Math
						.abs(GlobalSettings.minSamples
								* (activity.mLasty - activity.y)))
						&& ((activity.mLastx - activity.x) > GlobalSettings.maxImageWidth
								/ GlobalSettings.threadCount)) {
					activity.finish();
				}
			break;
		case MotionEvent.ACTION_CANCEL: {
			if (activity.mVelocityTracker != null) {
				activity.mVelocityTracker.clear();
				activity.mVelocityTracker.recycle();
				activity.mVelocityTracker = null;
			}
			break;
		}
		}

		return false;
	}

}
