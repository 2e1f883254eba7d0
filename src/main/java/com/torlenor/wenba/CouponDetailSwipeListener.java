/*
 * Closes the coupon detail activity on a fast rightward swipe. Gesture state sits in the
 * activity's fields: DOWN records the start point and pointer, MOVE tracks the last point and
 * flags when horizontal speed passes minDimension, and UP makes the decision. The shared
 * VelocityTracker is obtained lazily and recycled on UP or CANCEL.
 */
package com.torlenor.wenba;

import android.util.Log;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;

import com.torlenor.wenba.model.GlobalSettings;

class CouponDetailSwipeListener implements View.OnTouchListener{
	final TuanCouponDetailActivity activity;
	CouponDetailSwipeListener(TuanCouponDetailActivity a){
		activity = a;
	}
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		if(activity.mVelocityTracker == null)
			activity.mVelocityTracker = VelocityTracker.obtain();
		activity.mVelocityTracker.addMovement(event);
		VelocityTracker velocityTracker = activity.mVelocityTracker;
		switch(event.getAction()){
		case MotionEvent.ACTION_DOWN:{
			activity.x = activity.mLastx = event.getX();
			activity.y = activity.mLasty = event.getY();

			activity.isFastEnough = false;
			activity.mPointerId = event.getPointerId(0);
			break;
		}
		case MotionEvent.ACTION_UP:{
			if(activity.mVelocityTracker != null){
				activity.mVelocityTracker.clear();
				activity.mVelocityTracker.recycle();
				activity.mVelocityTracker = null;
			}
			// Needs the fast flag, rightward travel greater than minSamples times the absolute
			// vertical travel, and rightward travel greater than maxImageWidth / threadCount; e.g.
			// with minSamples 2, 300 px right and 100 px down passes the ratio test (300 > 200).
			if((activity.isFastEnough)&&((activity.mLastx - activity.x) > Math.abs(GlobalSettings.minSamples * (activity.mLasty - activity.y)))&&((activity.mLastx - activity.x) > (GlobalSettings.maxImageWidth / GlobalSettings.threadCount)))
			{
				activity.finish();
			}
			break;
		}
		case MotionEvent.ACTION_MOVE:{
			if(!activity.isFastEnough){
                // Pixels per second, capped at maxDimension; this is skipped once the flag is set,
                // until the next DOWN clears it.
                velocityTracker.computeCurrentVelocity(1000,GlobalSettings.maxDimension);
                float velocityX = velocityTracker.getXVelocity(activity.mPointerId);
                Log.d("WenBa", Float.toString(velocityX));
                if(velocityX > GlobalSettings.minDimension)
                	activity.isFastEnough = true;
			}
			activity.mLastx = event.getX();
			activity.mLasty = event.getY();
			break;
		}
		case MotionEvent.ACTION_CANCEL:{
			if(activity.mVelocityTracker != null){
				activity.mVelocityTracker.clear();
				activity.mVelocityTracker.recycle();
				activity.mVelocityTracker = null;
			}
			break;
		}
		}
		// Returning false leaves every event to the view's own handling as well.
		return false;
	}

}
