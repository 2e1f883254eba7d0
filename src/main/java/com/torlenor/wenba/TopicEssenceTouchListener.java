/*
 * Detects a fast rightward swipe on the essence screen and finishes the activity when one happens.
 * Gesture state lives in fields of the activity: the down position in x and y, the latest position
 * in mLastx and mLasty, the tracked pointer id, the isFastEnough flag, and a VelocityTracker. The
 * tracker is created on the first event and released on up or cancel.
 */
package com.torlenor.wenba;

import android.util.Log;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;

import com.torlenor.wenba.model.GlobalSettings;

class TopicEssenceTouchListener implements android.view.View.OnTouchListener {

    final TopicEssenceActivity activity;

    TopicEssenceTouchListener(TopicEssenceActivity topicessenceactivity) {
        activity = topicessenceactivity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (activity.mVelocityTracker == null)
            activity.mVelocityTracker = VelocityTracker.obtain();
        activity.mVelocityTracker.addMovement(event);
        final VelocityTracker velocityTracker = activity.mVelocityTracker;
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Down resets the start and last positions and clears the speed flag, so each
                // gesture is judged on its own.
                activity.x = activity.mLastx = event.getX();
                activity.y = activity.mLasty = event.getY();
                activity.isFastEnough = false;
                activity.mPointerId = event.getPointerId(0);
                break;
            case MotionEvent.ACTION_MOVE:
                if (!(activity.isFastEnough)) {
                    // Velocity is measured in pixels per second (a unit of 1000 ms) and capped at
                    // GlobalSettings.maxDimension. Once it passes minDimension, the flag stays set
                    // for the rest of the gesture.
                    velocityTracker.computeCurrentVelocity(1000, GlobalSettings.maxDimension);
                    float xVelocity = velocityTracker.getXVelocity(activity.mPointerId);
                    Log.d("WenBa", Float.toString(xVelocity));
                    if (xVelocity > GlobalSettings.minDimension)
                        activity.isFastEnough = true;
                }
                activity.mLastx = event.getX();
                activity.mLasty = event.getY();
                break;
            case MotionEvent.ACTION_UP:
                // Up releases the tracker before testing the swipe. The screen closes only if the
                // rightward travel beats minSamples times the vertical travel and also beats
                // maxImageWidth / threadCount. For example, if minSamples were 2, moving 300 right
                // and 50 down passes the first test, since 300 > 100.
                if (activity.mVelocityTracker != null) {
                    activity.mVelocityTracker.clear();
                    activity.mVelocityTracker.recycle();
                    activity.mVelocityTracker = null;
                }
                // A fast, mostly horizontal swipe to the right closes the screen
                if ((activity.isFastEnough) && ((activity.mLastx - activity.x) > 
                                                Math.abs(GlobalSettings.minSamples * (activity.mLasty - activity.y))) && ((activity.mLastx- activity.x) > GlobalSettings.maxImageWidth / GlobalSettings.threadCount))
                    activity.finish();
                break;
            case MotionEvent.ACTION_CANCEL:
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
