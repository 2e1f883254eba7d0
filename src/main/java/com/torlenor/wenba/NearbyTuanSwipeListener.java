/*
 * Finishes NearbyTuanDetailActivity on a fast swipe to the right. A down event stores the start
 * point, clears isFastEnough and records the first pointer's id. Moves update the last point and
 * test velocity against GlobalSettings.minDimension. The up event compares net travel with the
 * vertical drift and a minimum distance. The tracker and every coordinate live on the activity,
 * which shares them with nothing else in this listener.
 */
package com.torlenor.wenba;

import android.util.Log;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;

import com.torlenor.wenba.model.GlobalSettings;

class NearbyTuanSwipeListener implements View.OnTouchListener{
	
	NearbyTuanSwipeListener(NearbyTuanDetailActivity mNearbyTuanDetailActivity){
		this.activity = mNearbyTuanDetailActivity;
	}
	
	final NearbyTuanDetailActivity activity;

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Up and cancel recycle the tracker and set it to null, so the next gesture obtains a
		// fresh one here.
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
			// Velocity is only sampled until it first exceeds the limit. After that, a slowdown
			// within the same gesture does not clear the flag.
			if (!activity.isFastEnough) {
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
				// For example, if the finger moves 300 px right and 20 px down, 300 must exceed
				// minSamples times 20. It must also exceed maxImageWidth divided by threadCount.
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
		// Returning false lets the view process the same events normally.
		return false;
	}

}
