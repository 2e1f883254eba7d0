/*
 * Finishes UserAnswerActivity on a fast rightward swipe. The gesture state lives in activity
 * fields: start point, last point, pointer id, speed flag and VelocityTracker. DOWN records that
 * state, MOVE updates it and tests speed, and UP decides.
 */
package com.torlenor.wenba;

import android.util.Log;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;

import com.torlenor.wenba.model.GlobalSettings;

class UserAnswerTouchListener implements View.OnTouchListener{
	
	private UserAnswerActivity activity;
	UserAnswerTouchListener(UserAnswerActivity a) {
		activity = a;
	}

	@Override
	public boolean onTouch(View view, MotionEvent event) {

		// A tracker is obtained on the first event of a gesture and released on UP or CANCEL.
		if (activity.mVelocityTracker == null) {
			activity.mVelocityTracker = VelocityTracker.obtain();
		}
		activity.mVelocityTracker.addMovement(event);

		VelocityTracker tracking = activity.mVelocityTracker;
		final int action = event.getAction();
		switch (action) {
		case MotionEvent.ACTION_DOWN:
			activity.x = activity.mLastx = event.getX();
			activity.y = activity.mLasty = event.getY();
			activity.isFastEnough = false;
			activity.mPointerId = event.getPointerId(0);
			break;
		case MotionEvent.ACTION_MOVE:
			if (!activity.isFastEnough) {
				// Units of 1000 ms give pixels per second, capped at GlobalSettings.maxDimension.
				// Only an x speed above minDimension sets the flag, which then stays set until the
				// next DOWN.
				tracking.computeCurrentVelocity(1000, GlobalSettings.maxDimension);
				float xVelocity = tracking.getXVelocity(activity.mPointerId);
				Log.d("WenBa",Float.toString(xVelocity));
				if (xVelocity > GlobalSettings.minDimension) {
					activity.isFastEnough = true;
				}
			}
			activity.mLastx = event.getX();
			activity.mLasty = event.getY();
			break;
		case MotionEvent.ACTION_UP:
			if (activity.mVelocityTracker != null) {
				// Reset the velocity tracker back to its initial state.
				activity.mVelocityTracker.clear();
				// Release the velocity tracker.
				activity.mVelocityTracker.recycle();
				activity.mVelocityTracker = null;
			}
			if (activity.isFastEnough) {
				// Example with minSamples at 3: moving 200 right and 100 down fails, since 200 is
				// not above 300.
				if (activity.mLastx - activity.x > Math.abs(GlobalSettings.minSamples*(activity.mLasty - activity.y))
						&& activity.mLastx - activity.x > GlobalSettings.maxImageWidth / GlobalSettings.threadCount) {
					activity.finish();
				}
			}
			break;
		case MotionEvent.ACTION_CANCEL:
			if (activity.mVelocityTracker != null) {
				// Reset the velocity tracker back to its initial state.
				activity.mVelocityTracker.clear();
				// Release the velocity tracker.
				activity.mVelocityTracker.recycle();
				activity.mVelocityTracker = null;
			}
			break;
		}
		// Returning false lets the view's own touch handling run as well.
		return false;
	}
}
