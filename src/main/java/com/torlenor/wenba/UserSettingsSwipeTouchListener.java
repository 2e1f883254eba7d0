/*
 * Closes the settings screen on a quick rightward flick across the view it is attached to. A
 * VelocityTracker stored on the activity receives every event. A move faster than
 * GlobalSettings.minDimension to the right sets isFastEnough. On release, the screen finishes if
 * the gesture was flagged, mostly horizontal and long enough. Start point, last point and pointer
 * id also live on the activity, and returning false lets the view still handle every event.
 */
package com.torlenor.wenba;

import android.util.Log;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;

import com.torlenor.wenba.model.GlobalSettings;

/**
 * 向右快速滑动关闭页面的方法
 * */
class UserSettingsSwipeTouchListener implements View.OnTouchListener {
	
	final UserSettingsActivity activity;
	UserSettingsSwipeTouchListener(final UserSettingsActivity activity)
	{
		this.activity = activity;
	}

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // A new tracker is obtained after each release or cancel, so each gesture measures its own
        // velocity from its down event onward.
        if (activity.mVelocityTracker == null) {
        	activity.mVelocityTracker = VelocityTracker.obtain();
        }
        activity.mVelocityTracker.addMovement(event);
        final VelocityTracker velocityTracker = activity.mVelocityTracker;
        switch (event.getAction()) {
        case MotionEvent.ACTION_DOWN: {
        	activity.mLastx = activity.x = event.getX();
        	activity.mLasty = activity.y = event.getY();
            activity.isFastEnough = false;
        	activity.mPointerId = event.getPointerId(0);
            break;
        }
        case MotionEvent.ACTION_MOVE: {
            if (!activity.isFastEnough) {
                // Velocity is computed in pixels per second and capped at
                // GlobalSettings.maxDimension; only the first pointer's x speed is tested.
                velocityTracker.computeCurrentVelocity(1000,
                		GlobalSettings.maxDimension);
                float Xvelocity = velocityTracker.getXVelocity(activity.mPointerId);
                Log.d("WenBa", Float.toString(Xvelocity));
                if (Xvelocity > GlobalSettings.minDimension)
                	activity.isFastEnough = true;
            }
        	activity.mLastx = event.getX();
        	activity.mLasty = event.getY();
            break;
        }
        case MotionEvent.ACTION_CANCEL: {
            if (activity.mVelocityTracker != null) {
            	activity.mVelocityTracker.clear();
            	activity.mVelocityTracker.recycle();
            	activity.mVelocityTracker = null;
            }
            break;
        }
        case MotionEvent.ACTION_UP: {
            // The tracker is freed first; the decision below relies only on the stored
            // coordinates.
            if (activity.mVelocityTracker != null) {
            	activity.mVelocityTracker.clear();
            	activity.mVelocityTracker.recycle();
            	activity.mVelocityTracker = null;
            }
            if (activity.isFastEnough == true) {
            	float dx = activity.mLastx - activity.x;
            	float dy = activity.mLasty - activity.y;
            	// Leftward swipes give a negative dx and always fail this test. The second test
            	// requires dx above maxImageWidth divided by threadCount.
            	if (dx > Math.abs(GlobalSettings.minSamples * dy)) {
            		if (dx > GlobalSettings.maxImageWidth / GlobalSettings.threadCount) {
                    	activity.finish();
            		}
            	}
            	
            }
            break;
        }
        }
        return false;
    }
}
