/*
 * Detects a fast rightward swipe and finishes the activity when the finger lifts. Positions, the
 * pointer id, the speed flag and the VelocityTracker live on the activity, so down, move and up
 * events share them across calls. Returning false leaves every event to the view's own handling.
 */
package com.torlenor.wenba;

import android.util.Log;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;

import com.torlenor.wenba.model.GlobalSettings;

class SwipeBackTouchListener implements View.OnTouchListener {
    final NearbyDetailWebActivity activity;

    SwipeBackTouchListener(NearbyDetailWebActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (activity.mVelocityTracker == null) {
            activity.mVelocityTracker = VelocityTracker.obtain();
        }
        // The tracker is created lazily after each recycle and is fed every event, so velocity
        // covers the whole gesture.
        activity.mVelocityTracker.addMovement(event);
        VelocityTracker mVelocityTracker = activity.mVelocityTracker;
        int action = event.getAction();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                activity.x = activity.mLastx = event.getX();
                activity.y = activity.mLasty = event.getY();
                activity.isFastEnough = false;
                activity.mPointerId = event.getPointerId(0);
                break;
            case MotionEvent.ACTION_MOVE:
                if (!activity.isFastEnough) {
                    // Velocity is measured in pixels per second and capped by maxDimension. Once
                    // it exceeds minDimension, the flag stays set until the next down event resets
                    // it.
                    mVelocityTracker.computeCurrentVelocity(1000,
							GlobalSettings.maxDimension);
                    float xVelocity = mVelocityTracker.getXVelocity(activity.mPointerId);
                    Log.d("WenBa", Float.toString(xVelocity));
                    if (xVelocity > GlobalSettings.minDimension) {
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
                // Finishing needs the speed flag, a rightward gain larger than minSamples times
                // the absolute vertical drift, and a gain larger than maxImageWidth divided by
                // threadCount. For example, a 300-pixel move with 200 pixels of drift passes the
                // second test only if minSamples is below 1.5.
                if (activity.isFastEnough
						&& (activity.mLastx - activity.x > Math
								.abs(GlobalSettings.minSamples
										* (activity.mLasty - activity.y)))
						&& (activity.mLastx - activity.x > GlobalSettings.maxImageWidth
								/ GlobalSettings.threadCount)) {
                    activity.finish();
                }
                break;
            default:
                break;
        }
        return false;
    }
}
