/*
 * Closes the dynamic screen on a fast rightward swipe. The gesture state (start point x/y, last
 * point mLastx/mLasty, pointer id, isFastEnough and the VelocityTracker) lives on the activity and
 * is reset on each ACTION_DOWN. Move events mark the swipe fast once horizontal speed passes a
 * threshold, and ACTION_UP checks distance and direction before finishing the activity. It always
 * returns false, so the touch is never consumed.
 */
package com.torlenor.wenba;

import android.util.Log;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;

import com.torlenor.wenba.model.GlobalSettings;

class UserDynamicTouchListener implements View.OnTouchListener {
	UserDynamicActivity activity;
	
	UserDynamicTouchListener(UserDynamicActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// The tracker is created on the first event after a release, since UP and CANCEL recycle
		// it and set it to null.
		if (activity.mVelocityTracker == null) {
			activity.mVelocityTracker = VelocityTracker.obtain();
		}
		activity.mVelocityTracker.addMovement(event);
		VelocityTracker velocityTracker = activity.mVelocityTracker;

		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN: {
			activity.x = activity.mLastx = event.getX();
			activity.y = activity.mLasty = event.getY();
			activity.isFastEnough = false;
			activity.mPointerId = event.getPointerId(0);

			break;
		}
		case MotionEvent.ACTION_MOVE: {

			if (activity.isFastEnough == false) {
				// Speed is computed in pixels per second (units 1000), capped at
				// GlobalSettings.maxDimension, for the pointer saved on ACTION_DOWN.
				velocityTracker
						.computeCurrentVelocity(1000, GlobalSettings.maxDimension);
				float velocityX = velocityTracker
						.getXVelocity(activity.mPointerId);

				Log.d("WenBa", Float.toString(velocityX));

				// Only positive X speed counts, so a leftward swipe never sets the flag; once set,
				// it stays set until the next ACTION_DOWN and speed is not checked again.
				if (velocityX > GlobalSettings.minDimension) {
					activity.isFastEnough = true;
				}
			}

			// The last point is updated on every move regardless of speed; ACTION_UP uses it
			// instead of the UP event's own coordinates.
			activity.mLastx = event.getX();
			activity.mLasty = event.getY();
			break;
		}

		case MotionEvent.ACTION_UP: {

			// The tracker is released before the swipe test, which needs only the saved points and
			// the flag.
			if (activity.mVelocityTracker != null) {
				activity.mVelocityTracker.clear();
				activity.mVelocityTracker.recycle();
				activity.mVelocityTracker = null;
			}

			// a fast, mostly horizontal swipe to the right closes the screen
			if (activity.isFastEnough
					&& (activity.mLastx - activity.x) > Math
							.abs(GlobalSettings.minSamples
									* (activity.mLasty - activity.y))
					&& (activity.mLastx - activity.x) > GlobalSettings.maxImageWidth
							/ GlobalSettings.threadCount) {
				// Example: start (100, 200), end (400, 230) gives dx 300, which must exceed
				// |minSamples × 30| and maxImageWidth / threadCount, with the fast flag set, for
				// the screen to finish.
				activity.finish();
			}
			break;

		}

		case MotionEvent.ACTION_CANCEL:
			// A cancelled gesture only releases the tracker and never closes the screen.
			if (activity.mVelocityTracker != null) {
				activity.mVelocityTracker.clear();
				activity.mVelocityTracker.recycle();
				activity.mVelocityTracker = null;
			}
			break;
		default:
			break;
		}

		return false;
	}

}
