/*
 * Detects a closing swipe on the article view. It records the start point on down and tracks
 * horizontal velocity on each move. On up, it checks direction and distance before finishing the
 * activity. All gesture state lives in shared activity fields.
 */
package com.torlenor.wenba;

import android.util.Log;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;

import com.torlenor.wenba.model.GlobalSettings;

class ArticleTouchListener implements View.OnTouchListener {

	final ArticleDetailActivity activity;
	
	ArticleTouchListener(ArticleDetailActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public boolean onTouch(View view, MotionEvent event) {
		
		int action = event.getAction();
		
		 // The tracker is created lazily per gesture and released on up or cancel, so each gesture
		 // starts with fresh samples.
		 if(this.activity.mVelocityTracker == null){
		            this.activity.mVelocityTracker = VelocityTracker.obtain();
		  }
		  this.activity.mVelocityTracker.addMovement(event);
		 
		  VelocityTracker verlocityTracker = this.activity.mVelocityTracker;
		  
		  switch (action) { 
		  
		  case MotionEvent.ACTION_DOWN:
			     // Save the start position and the ID of this pointer 
			     this.activity.mLastx = this.activity.x = event.getX();
			     this.activity.mLasty = this.activity.y = event.getY();
			     
			     this.activity.isFastEnough = false;
			     
			     this.activity.mPointerId = event.getPointerId(0);
			     break; 
		    
		  case MotionEvent.ACTION_UP: 
			  if(this.activity.mVelocityTracker!=null) {
				    this.activity.mVelocityTracker.clear();
				    this.activity.mVelocityTracker.recycle();
				    this.activity.mVelocityTracker = null;
			  }
			  
			  // A fast, mostly horizontal, long enough swipe to the right closes the article
			  if(this.activity.isFastEnough)
			     if((this.activity.mLastx - this.activity.x)>Math.abs(GlobalSettings.minSamples*(this.activity.mLasty - this.activity.y)))
			    	 if((this.activity.mLastx - this.activity.x)>GlobalSettings.maxImageWidth/GlobalSettings.threadCount)
			     {
			    	 // Reached only when horizontal travel exceeds minSamples times the absolute
			    	 // vertical travel and also exceeds maxImageWidth divided by threadCount. For
			    	 // example, 200 px right with 30 px vertical passes a factor of 3, provided
			    	 // 200 also beats that quotient.
			    	 this.activity.finish();
			     } 
		     
		    break; 
		  case MotionEvent.ACTION_CANCEL:
			  if(this.activity.mVelocityTracker!=null) {
				    this.activity.mVelocityTracker.clear();
				    this.activity.mVelocityTracker.recycle();
				    this.activity.mVelocityTracker = null;
			  }
			  break;
		  case MotionEvent.ACTION_MOVE: 
			  if(!this.activity.isFastEnough) {
				  // Velocity is in pixels per second, capped at maxDimension, and positive means
				  // rightward. Once it passes minDimension, the flag stays set until the next
				  // down.
				  verlocityTracker.computeCurrentVelocity(1000, GlobalSettings.maxDimension);
				  float xv = verlocityTracker.getXVelocity(this.activity.mPointerId);
				  
				  Log.d("WenBa", Float.toString(xv));
				  
				  if (xv > GlobalSettings.minDimension) {
					  this.activity.isFastEnough = true;
				  }
				  
			  }
			  this.activity.mLastx = event.getX();
			  this.activity.mLasty = event.getY();
		    break; 
		  default:
		    break;
		  } 
		// Returning false leaves the event unconsumed, so the view's own touch handling still
		// runs.
		return false;
	}

}
