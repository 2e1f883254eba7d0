/*
 * Lets a quick rightward swipe close IssueFeedbackActivity. Gesture state is kept in activity
 * fields: x/y for where the touch began, mLastx/mLasty for where it was last seen, mPointerId,
 * isFastEnough and a VelocityTracker. The tracker is created on demand and recycled when the touch
 * ends or is cancelled. DOWN resets the state, MOVE checks rightward speed, and UP decides from
 * the distance. The return value is always false, so the view still gets every event.
 */
package com.torlenor.wenba;

import android.util.Log;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;

import com.torlenor.wenba.model.GlobalSettings;

class IssueFeedbackSwipeListener implements View.OnTouchListener {

	final IssueFeedbackActivity activity;
	IssueFeedbackSwipeListener(IssueFeedbackActivity activity) {
		this.activity = activity;
	}
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Null after each released gesture, so a new tracker is obtained on the first event of the
		// next one.
		if (activity.mVelocityTracker == null) { 
            activity.mVelocityTracker = VelocityTracker.obtain();  
        }
		activity.mVelocityTracker.addMovement(event);
        final VelocityTracker vt = activity.mVelocityTracker;  
        final int action = event.getAction();
        switch (action) {
            case MotionEvent.ACTION_DOWN: 
            {  
            	// Both point pairs start at the touch-down position, giving zero distance until a
            	// MOVE arrives.
            	activity.x = activity.mLastx = event.getX();
            	activity.y = activity.mLasty = event.getY();
            	activity.isFastEnough = false;
            	activity.mPointerId = event.getPointerId(0);
                break;  
            }
  
            case MotionEvent.ACTION_UP:  
            {
                // Freed first because the test below reads only stored values. The rightward gain
                // must exceed GlobalSettings.minSamples times the absolute vertical change. With a
                // multiplier of 2, moving 400 right and 150 down passes (400 > 300), and 400 right
                // and 250 down fails (400 < 500).
                releaseVelocityTracker();  
                // A fast, mostly horizontal swipe to the right closes the screen
                if(activity.isFastEnough && activity.mLastx - activity.x>Math.abs(GlobalSettings.minSamples * (activity.mLasty - activity.y)) &&(activity.mLastx - activity.x>GlobalSettings.maxImageWidth/GlobalSettings.threadCount))
	        		activity.finish();
                break; 
            }  
            case MotionEvent.ACTION_MOVE:  
            {  
                // Once the flag is true, later moves skip the velocity check, and the gesture
                // stays fast until the next DOWN.
                if(activity.isFastEnough == false)
                {    
                    // Velocity is in pixels per second, limited to GlobalSettings.maxDimension.
                    vt.computeCurrentVelocity(1000, GlobalSettings.maxDimension);  
                    float speedX = vt.getXVelocity(activity.mPointerId);
                    Log.d("WenBa", Float.toString(speedX));
                    // Leftward X velocities are negative, so only rightward motion can exceed
                    // minDimension.
                    if(speedX > GlobalSettings.minDimension)
                    {
                        activity.isFastEnough = true;
                    }
                }
                // The last point is refreshed on every move, whether or not the speed was checked.
                activity.mLastx = event.getX();
                activity.mLasty = event.getY();  
                break;  
            }  
            case MotionEvent.ACTION_CANCEL:
            {  
                // Cancel does not finish the activity; it only returns the tracker.
                releaseVelocityTracker();  
                break; 
            }  
        }
        return false;
	}
	private void releaseVelocityTracker() {  
        if (null != activity.mVelocityTracker) {  
        	// clear and recycle hand the tracker back, and the null field makes the next touch
        	// obtain a fresh one.
        	activity.mVelocityTracker.clear();  
        	activity.mVelocityTracker.recycle();  
        	activity.mVelocityTracker = null;  
        }  
    }
}
