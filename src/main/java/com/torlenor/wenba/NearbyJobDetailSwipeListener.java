/*
 * Closes NearbyJobDetailActivity when the user makes a fast swipe to the right across the watched
 * view. A down event records the start point and pointer id. Each move samples horizontal velocity
 * until it passes GlobalSettings.minDimension. The up event checks direction and distance before
 * calling finish(). All gesture state, including the VelocityTracker, is kept in fields of the
 * activity; this listener holds only the activity reference.
 */
package com.torlenor.wenba;

import android.util.Log;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;

import com.torlenor.wenba.model.GlobalSettings;

class NearbyJobDetailSwipeListener implements View.OnTouchListener{
	
	NearbyJobDetailSwipeListener(NearbyJobDetailActivity mActivity){
		this.activity = mActivity;
	}
	
	final NearbyJobDetailActivity activity;

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// The tracker is created lazily, because up and cancel recycle it and set it to null.
		// Every event, including the final up, is fed to the tracker before the switch.
		if (activity.mVelocityTracker == null)
			activity.mVelocityTracker = VelocityTracker.obtain();
		activity.mVelocityTracker.addMovement(event);
		final VelocityTracker velocityTracker = activity.mVelocityTracker;

		switch (event.getAction()) {
		
		case MotionEvent.ACTION_DOWN:

			activity.x = activity.mLastx = event.getX();
			activity.y = activity.mLasty = event.getY();

			activity.isFastEnough = false;
			activity.mPointerId = event.getPointerId(0);


			break;
		case MotionEvent.ACTION_MOVE:
			// Once isFastEnough is true it stays true until the next down, so velocity is not
			// computed again for the rest of the gesture.
			if (!activity.isFastEnough) {
				// Velocity is in pixels per second and capped at GlobalSettings.maxDimension. Only
				// a positive, rightward value can pass the check.
				velocityTracker.computeCurrentVelocity(1000,
						GlobalSettings.maxDimension);
				final float xvelocity = velocityTracker
						.getXVelocity(activity.mPointerId);
				Log.d("WenBa", Float.toString(xvelocity));
				if (xvelocity > GlobalSettings.minDimension) {
					activity.isFastEnough = true;
				}
			}

			activity.mLastx = event.getX();
			activity.mLasty = event.getY();
			break;
		case MotionEvent.ACTION_CANCEL:
			if (activity.mVelocityTracker != null) {
				activity.mVelocityTracker.clear();
				activity.mVelocityTracker.recycle();
				activity.mVelocityTracker = null;
			}
			break;
		case MotionEvent.ACTION_UP:
			if (activity.mVelocityTracker != null) {
				activity.mVelocityTracker.clear();
				activity.mVelocityTracker.recycle();
				activity.mVelocityTracker = null;
			}

			// a fast, mostly horizontal swipe to the right closes the screen
			if (activity.isFastEnough) {
				// Net horizontal travel must be positive. It must exceed minSamples times the
				// vertical drift, and also maxImageWidth divided by threadCount. A leftward swipe
				// gives a negative difference and fails both tests.
				if (activity.mLastx - activity.x > Math.abs(GlobalSettings.minSamples
						* (activity.mLasty - activity.y))
						&& activity.mLastx - activity.x > GlobalSettings
								.maxImageWidth
								/ GlobalSettings.threadCount) {

					activity.finish();

				}
			}
			break;
		default:
			break;
		
		}
		// Returning false leaves the event unconsumed, so the view still runs its own touch
		// handling.
		return false;
	}

}
