/*
 * Closes AnswerActivity when the user swipes quickly from left to right. The listener keeps no
 * gesture state of its own: the VelocityTracker, the start and last points, the pointer id and the
 * isFastEnough flag are all fields of the activity, updated on every call. DOWN resets them, MOVE
 * tracks the last point and sets the flag once horizontal speed passes
 * GlobalSettings.minDimension, and UP decides whether to call finish(). UP and CANCEL both clear,
 * recycle and null the tracker.
 */
package com.torlenor.wenba;

import android.util.Log;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.View.OnTouchListener;

import com.torlenor.wenba.model.GlobalSettings;

class AnswerTouchListener implements OnTouchListener {
	final AnswerActivity activity;
	AnswerTouchListener(AnswerActivity activity){
		this.activity = activity;
	}
	public boolean onTouch(View v, MotionEvent event) {
        // The tracker is created lazily here and set back to null on UP or CANCEL, so each gesture
        // starts with a fresh one.
        if (activity.mVelocityTracker == null) {
            activity.mVelocityTracker = VelocityTracker.obtain();
        }
        activity.mVelocityTracker.addMovement(event);
        final VelocityTracker velocityTracker = activity.mVelocityTracker;

        switch (event.getAction()){
	        case MotionEvent.ACTION_DOWN:
				// Start and last points both begin at the touch-down point, so a tap with no MOVE
				// gives zero distance and never finishes the screen.
				activity.mLastx = activity.x = event.getX();
				activity.mLasty = activity.y = event.getY();
				activity.isFastEnough = false;
				// 保存ID
				activity.mPointerId = event.getPointerId(0);
				break;
			case MotionEvent.ACTION_MOVE:
				if(!activity.isFastEnough){
					// Velocity is measured in pixels per second (a 1000 ms unit) and capped at
					// GlobalSettings.maxDimension; once the flag is set, later moves skip this
					// step.
					velocityTracker.computeCurrentVelocity(1000, GlobalSettings.maxDimension);
					float xVelocity = velocityTracker.getXVelocity(activity.mPointerId);
					Log.d("WenBa", Float.toString(xVelocity));
					if(xVelocity>GlobalSettings.minDimension){
						activity.isFastEnough = true;
					}
				}
				activity.mLastx = event.getX();
				activity.mLasty = event.getY();
				break;
			case MotionEvent.ACTION_UP:
				// 回收速率检测器
		        if (activity.mVelocityTracker != null) {
		        	// Recycling before the distance check is fine, because the check reads only
		        	// the stored points and not the tracker.
		        	activity.mVelocityTracker.clear();
		        	activity.mVelocityTracker.recycle();
		        	activity.mVelocityTracker = null;
		        }
		        
				float xDistance = activity.mLastx - activity.x;
				float yDistance = activity.mLasty - activity.y;
			 
				// X轴移动大于Y轴移动，并且速度够快，并且横向移动距离足够，则退出当前Activity，达到摇摆返回的目的
				if(activity.isFastEnough && xDistance > Math.abs(GlobalSettings.minSamples * yDistance) && xDistance > (GlobalSettings.maxImageWidth/GlobalSettings.threadCount)){
					activity.finish();
				}
				break;
			case MotionEvent.ACTION_CANCEL:
				// 回收速率检测器
		        if (activity.mVelocityTracker != null) {
		        	activity.mVelocityTracker.clear();
		        	activity.mVelocityTracker.recycle();
		        	activity.mVelocityTracker = null;
		        }
				break;
        }
		// Returning false leaves the event unconsumed, so the view's own touch handling still
		// runs.
		return false;
	}
}
