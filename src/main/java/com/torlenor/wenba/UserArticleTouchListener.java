/*
 * Closes UserArticleActivity on a fast left-to-right swipe. Gesture state lives in fields of the
 * activity and is updated call by call: the start and last points, the pointer id, a speed flag
 * and the VelocityTracker. DOWN records the start, MOVE follows the last point and sets the flag
 * once horizontal speed passes GlobalSettings.minDimension, and UP decides whether to finish. UP
 * and CANCEL both clear, recycle and null the tracker, so the next DOWN obtains a new one.
 */
package com.torlenor.wenba;

import android.util.Log;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.View.OnTouchListener;

import com.torlenor.wenba.model.GlobalSettings;

class UserArticleTouchListener implements OnTouchListener {
	
	final UserArticleActivity activity;
	
	UserArticleTouchListener(UserArticleActivity activity) {
		this.activity = activity;
	}
	
	public boolean onTouch(View v, MotionEvent event) {
        // The tracker is obtained on the first event after a reset, and every event, including
        // DOWN, is added before the switch.
        if (activity.mVelocityTracker == null) {
            activity.mVelocityTracker = VelocityTracker.obtain();
        }
        activity.mVelocityTracker.addMovement(event);
        final VelocityTracker velocityTracker = activity.mVelocityTracker;

        switch (event.getAction()){
	        case MotionEvent.ACTION_DOWN:
				// Setting the last point equal to the start means a tap without movement yields
				// zero distance and cannot close the screen.
				activity.mLastx = activity.x = event.getX();
				activity.mLasty = activity.y = event.getY();
				activity.isFastEnough = false;
				// 保存ID
				activity.mPointerId = event.getPointerId(0);
				break;
			case MotionEvent.ACTION_MOVE:
				if(!activity.isFastEnough){
					// Speed is in pixels per second and capped at GlobalSettings.maxDimension;
					// after the flag turns true, the computation is skipped for the rest of the
					// gesture.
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
		        	// The distance test below uses only the stored points, so releasing the
		        	// tracker first does not affect it.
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
		// Returning false does not consume the event, so the view keeps its normal touch
		// behaviour.
		return false;
	}
}
