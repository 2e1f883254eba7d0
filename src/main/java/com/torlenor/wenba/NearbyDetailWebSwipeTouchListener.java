/*
 * Closes the nearby-detail activity on a fast, mostly rightward swipe. Gesture state (start point,
 * last point, pointer id, speed flag and VelocityTracker) is kept in fields on the activity across
 * the events of one touch sequence. DOWN records the start, MOVE samples the speed and tracks the
 * last point, UP decides whether to finish, and UP or CANCEL releases the tracker.
 */
package com.torlenor.wenba;

import android.util.Log;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;

import com.torlenor.wenba.model.GlobalSettings;

class NearbyDetailWebSwipeTouchListener implements View.OnTouchListener {

	final NearbyDetailWebActivity activity;
	
	NearbyDetailWebSwipeTouchListener(NearbyDetailWebActivity a){
		activity = a;
	}
	
	@Override  
    public boolean onTouch(View v, MotionEvent event)  
    {  
  
        if (activity.mVelocityTracker == null)  
        {  
            // Retrieve a new VelocityTracker object to watch  
            // the velocity of a motion.  
        	activity.mVelocityTracker = VelocityTracker.obtain();  
        }  
  
        // Add a user's movement to the tracker.  
        activity.mVelocityTracker.addMovement(event);  
        int action = event.getAction();  
  
        switch (action)  
        {  
        case MotionEvent.ACTION_DOWN:  
        {  
            // x and y hold the gesture's start, and mLastx and mLasty its latest point; the swipe
            // test on UP compares the two.
            activity.mLastx = activity.x = event.getX();  
            activity.mLasty = activity.y = event.getY();  
            
            // Each gesture has to prove its speed again from scratch.
            activity.isFastEnough = false;
  
            // Save the ID of this pointer.  
            activity.mPointerId = event.getPointerId(0);  
            break;  
        }  
        case MotionEvent.ACTION_UP:  
        {  
            // Return a VelocityTracker object back to be re-used by others.  
            if (activity.mVelocityTracker != null)  
            {  
            	activity.mVelocityTracker.clear();  
            	activity.mVelocityTracker.recycle();  
            	activity.mVelocityTracker = null;  
            }  
            
            // Three conditions must all hold: the speed flag was set, the rightward distance beats
            // minSamples times the vertical distance, and it also beats maxImageWidth /
            // threadCount. A leftward swipe gives a negative distance and never passes.
            if(activity.isFastEnough && 
            		(activity.mLastx - activity.x 
            		> Math.abs(GlobalSettings.minSamples * (activity.mLasty - activity.y))
            		&& activity.mLastx - activity.x 
            		> GlobalSettings.maxImageWidth / GlobalSettings.threadCount) ){
            	activity.finish();
            }            
            
            break;  
        }  
        case MotionEvent.ACTION_CANCEL:  
        {  
            // Return a VelocityTracker object object back to be re-used by others.  
            if (activity.mVelocityTracker != null)  
            {  
            	activity.mVelocityTracker.clear();    
            	activity.mVelocityTracker.recycle();  
            	activity.mVelocityTracker = null;  
            }  
            break;  
        }  
        case MotionEvent.ACTION_MOVE:  
        {  
              
        	if(!activity.isFastEnough){
        		// Velocity is in pixels per second, because the units argument is 1000, and is
        		// capped at GlobalSettings.maxDimension.
        		activity.mVelocityTracker.computeCurrentVelocity(1000, GlobalSettings.maxDimension);    
            	float vx = activity.mVelocityTracker.getXVelocity(activity.mPointerId);              
            	Log.d("WenBa", Float.toString(vx));
            	
            	// Once the x speed has exceeded minDimension, the check is skipped for the rest of
            	// the gesture.
            	if(vx > GlobalSettings.minDimension){
            		activity.isFastEnough = true;
            	}
        	}
        	
        	activity.mLastx = event.getX(); 
        	activity.mLasty = event.getY();              

            break;  
        }  
        }  
  
        // Returning false leaves the events for the view's own scrolling and clicks.
        return false;  
    }  
}
