/*
 * Detects a quick rightward swipe on TopicDetailActivity's view and finishes the activity when the
 * finger lifts. Gesture state lives in fields of the activity: the velocity tracker, the start
 * point x/y, the last point mLastx/mLasty, the pointer id and isFastEnough. DOWN resets this
 * state, MOVE checks speed and follows the last point, and UP or CANCEL releases the tracker. The
 * close decision is made only on UP.
 */
package com.torlenor.wenba;

import android.util.Log;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;

import com.torlenor.wenba.model.GlobalSettings;

class TopicDetailTouchListener implements View.OnTouchListener{
	final TopicDetailActivity activity;
	
	TopicDetailTouchListener(TopicDetailActivity _activity){
		super();
		this.activity = _activity;
	}
	
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// The tracker is obtained lazily and kept on the activity, so it gathers every event of
		// one gesture.
		if(activity.mVelocityTracker == null) {
        	activity.mVelocityTracker=VelocityTracker.obtain();
        }
        
        activity.mVelocityTracker.addMovement(event);
        
        VelocityTracker mVelocityTracker = activity.mVelocityTracker;
        
        switch(event.getAction()) {
        case MotionEvent.ACTION_DOWN:
        	// Start and last points both begin at the touch-down position, so the distance is
        	// measured from here.
        	activity.mLastx = activity.x = event.getX();
        	activity.mLasty = activity.y = event.getY();
        	activity.isFastEnough = false;
        	activity.mPointerId = event.getPointerId(0);
        	break;
        case MotionEvent.ACTION_MOVE:
        	if(!activity.isFastEnough) {
	        	// Gives velocity in pixels per second, capped at GlobalSettings.maxDimension.
	        	mVelocityTracker.computeCurrentVelocity(1000, GlobalSettings.maxDimension);
	        	float XVelocity=mVelocityTracker.getXVelocity(activity.mPointerId);
	        	Log.d("WenBa", Float.toString(XVelocity));
	        	// Only positive, rightward X velocity counts. Once set, the flag stays true until
	        	// the next DOWN, so a single fast moment is enough.
	        	if(XVelocity > GlobalSettings.minDimension) {
	        		activity.isFastEnough = true;
	        	}
        	}
        	activity.mLastx = event.getX();
        	activity.mLasty = event.getY();
        	break;
        case MotionEvent.ACTION_UP:
        	// A recycled tracker must not be reused. Nulling it makes the next event obtain a
        	// fresh one.
        	if(activity.mVelocityTracker != null) {
        		activity.mVelocityTracker.clear();
        	    activity.mVelocityTracker.recycle();
                activity.mVelocityTracker = null;
            }
        	// a fast, mostly horizontal swipe to the right closes the screen
        	if(activity.isFastEnough && activity.mLastx - activity.x > Math.abs(GlobalSettings.minSamples*(activity.mLasty - activity.y))
        			&& activity.mLastx - activity.x > (GlobalSettings.maxImageWidth / GlobalSettings.threadCount)) {
        		// Example: a start at x=80, y=400 and an end at x=480, y=430 gives dx=400. Then
        		// 400 must exceed |minSamples*30| and maxImageWidth/threadCount. A leftward swipe
        		// makes dx negative, so the check against a non-negative absolute value never
        		// passes.
        		activity.finish();
        	}
        	break;
        case MotionEvent.ACTION_CANCEL:
        	if(activity.mVelocityTracker != null) {
        		activity.mVelocityTracker.clear();
        	    activity.mVelocityTracker.recycle();
                activity.mVelocityTracker = null;
            }
        	break;
        }
        // Returning false leaves the event unconsumed, so the view still handles its own scrolling
        // and clicks.
        return false;
	}

}
