package com.torlenor.wenba;

import android.util.Log;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.View.OnTouchListener;

import com.torlenor.wenba.model.GlobalSettings;

// 触摸监听器：快速向右滑动且距离足够时关闭当前页面
class PrivateMessageTouchListener implements OnTouchListener {

	/**
	 * The activity owns the tracker, the touch points and isFastEnough; this listener only reads
	 * and writes them.
	 */
	final PrivateMessageActivity activity;

	PrivateMessageTouchListener(PrivateMessageActivity aActivity) {
		activity = aActivity;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// The tracker is created on the first event of a gesture and released on UP or CANCEL, so
		// each gesture starts with a fresh one.
		if (activity.mVelocityTracker == null) {
			activity.mVelocityTracker = VelocityTracker.obtain();
		}
		activity.mVelocityTracker.addMovement(event);

		final VelocityTracker velocityTracker = activity.mVelocityTracker;
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN: {
			// x/y keep where the gesture began, while mLastx/mLasty follow the latest point; the
			// close test on UP compares the two.
			activity.x = activity.mLastx = event.getX();
			activity.y = activity.mLasty = event.getY();
			activity.isFastEnough = false;
			// Save the ID of this pointer
			activity.mPointerId = event.getPointerId(0);
			break;
		}
		case MotionEvent.ACTION_MOVE: {

			// Compute the velocity and get the x velocity
			// of the pointer as pixels per second.
			if (!activity.isFastEnough) {
				// The second argument caps the computed speed at GlobalSettings.maxDimension.
				velocityTracker.computeCurrentVelocity(1000, GlobalSettings.maxDimension);

				// Log velocity of pixels per second
				final float xVelocity = velocityTracker.getXVelocity(activity.mPointerId);
				Log.d("WenBa", Float.toString(xVelocity));
				// Only rightward (positive) speed counts. Once set, the flag stays true until the
				// next DOWN, so one fast moment during the gesture is enough.
				if (xVelocity > GlobalSettings.minDimension) {
					activity.isFastEnough = true;
				}

			}

			activity.mLastx = event.getX();
			activity.mLasty = event.getY();
			break;
		}
		case MotionEvent.ACTION_UP:

			// Return a VelocityTracker object back to be re-used by others.
			if (activity.mVelocityTracker != null) {
				activity.mVelocityTracker.clear();
				activity.mVelocityTracker.recycle();
				activity.mVelocityTracker = null;
			}
			if (activity.isFastEnough) {
				// Horizontal travel must exceed minSamples times the vertical travel and also
				// maxImageWidth/threadCount. With minSamples 2, a move of dx 300 and dy 100 passes
				// the first test because 300 > 200.
				if ( ( (activity.mLastx - activity.x) >  Math.abs(GlobalSettings.minSamples * (activity.mLasty - activity.y)) ) && (activity.mLastx - activity.x > GlobalSettings.maxImageWidth/GlobalSettings.threadCount ) ) {
					activity.finish();
				}
			}
			break;
		case MotionEvent.ACTION_CANCEL:

			// Return a VelocityTracker object back to be re-used by others.
			if (activity.mVelocityTracker != null) {
				activity.mVelocityTracker.clear();
				activity.mVelocityTracker.recycle();
				activity.mVelocityTracker = null;
			}
			break;
		default:
			break;
		}

		// Returning false leaves the event unconsumed, so the view's own touch handling still
		// runs.
		return false;

	}
}
