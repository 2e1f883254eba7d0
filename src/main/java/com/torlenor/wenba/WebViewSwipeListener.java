/*
 * Watches touches on the answer's web view and closes the activity on a fast rightward swipe. It
 * uses the same activity fields as the other swipe listener: tracker, start and last points,
 * pointer id and speed flag. DOWN resets them, MOVE updates them, and UP or CANCEL releases the
 * tracker.
 */
package com.torlenor.wenba;

import android.util.Log;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.webkit.WebView;

import com.torlenor.wenba.model.GlobalSettings;

class WebViewSwipeListener implements View.OnTouchListener
{
	final AnswerDetailActivity activity;
	WebViewSwipeListener(AnswerDetailActivity parentActivity)
	{
		activity=parentActivity;
	}
	@Override
	public boolean onTouch(View v, MotionEvent event) {
	
		((WebView)v).getHitTestResult();
		
		
		
		// The tracker is created lazily, so each gesture after a release gets a new one.
		if (activity.mVelocityTracker==null) {
			activity.mVelocityTracker=VelocityTracker.obtain();
		}
		activity.mVelocityTracker.addMovement(event);
		VelocityTracker task=activity.mVelocityTracker;
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:


			activity.x=activity.mLastx=event.getX();
			activity.y=activity.mLasty=event.getY();
			activity.isFastEnough=false;
			activity.mPointerId = event.getPointerId(0);
			break;
		case MotionEvent.ACTION_MOVE:
			if (activity.isFastEnough==false)
			{				
				
				// Velocity is in pixels per second, capped at GlobalSettings.maxDimension. Once
				// the rightward speed passes minDimension, the flag stays set until the next DOWN.
				task.computeCurrentVelocity(1000, GlobalSettings.maxDimension);
			    float velocityX = task.getXVelocity(activity.mPointerId);
			    Log.d("WenBa",Float.toString(velocityX));
			    if (velocityX>GlobalSettings.minDimension)
			    {
			    	activity.isFastEnough=true;
			    }
				
			}
			
			activity.mLastx=event.getX();
			activity.mLasty=event.getY();
			break;
		case MotionEvent.ACTION_UP:
			if (activity.mVelocityTracker!=null)
			{
				// The tracker is released before the swipe test, since the test needs only the
				// stored points and the flag.
				activity.mVelocityTracker.clear();
				activity.mVelocityTracker.recycle();
				activity.mVelocityTracker=null;
			}
			// a fast, mostly horizontal, long enough swipe to the right closes the page
			if (activity.isFastEnough)
			if (activity.mLastx-activity.x>Math.abs(GlobalSettings.minSamples*(activity.mLasty-activity.y)))
			if (activity.mLastx-activity.x>GlobalSettings.maxImageWidth/GlobalSettings.threadCount)
			{
				activity.finish();
			}
			break;
		case MotionEvent.ACTION_CANCEL:			
			if (activity.mVelocityTracker!=null)
			{
				activity.mVelocityTracker.clear();
				activity.mVelocityTracker.recycle();
				activity.mVelocityTracker=null;
			}
			break;
		}
		// Returning false lets the web view still scroll and follow links on the same touches.
		return false;
	}
 }
