/*
 * Detects a fast, mostly horizontal rightward swipe on the comment view and finishes the activity
 * when that swipe ends. All touch state lives in the activity: the start point x and y, the latest
 * point mLastx and mLasty, the tracked pointer, and an isFastEnough flag that one fast enough move
 * sets for the rest of the gesture.
 */
package com.torlenor.wenba;

import android.util.Log;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;

import com.torlenor.wenba.model.GlobalSettings;

class CommentTouchListener implements View.OnTouchListener {
    final CommentActivity activity;
    CommentTouchListener(CommentActivity activity)
    {
        this.activity = activity;
    }
    @Override
    public boolean onTouch(View view, MotionEvent event) {

        if (activity.mVelocityTracker == null) {
            // The tracker is created lazily at the first event and released on up or cancel, so
            // each gesture starts with a fresh one.
            activity.mVelocityTracker = VelocityTracker.obtain();
        }
        activity.mVelocityTracker.addMovement(event);
        VelocityTracker velocityTracker = activity.mVelocityTracker;
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                activity.mLastx = activity.x = event.getX();
                activity.mLasty = activity.y = event.getY();
                activity.isFastEnough = false;
                activity.mPointerId = event.getPointerId(0);
                break;
            case MotionEvent.ACTION_MOVE:
                if (!activity.isFastEnough) {
                    // Velocity is in pixels per second, capped at GlobalSettings.maxDimension.
                    // Once a rightward speed above minDimension is seen, later moves skip this
                    // check.
                    velocityTracker.computeCurrentVelocity(1000, GlobalSettings.maxDimension);
                    float velocityX = velocityTracker.getXVelocity(activity.mPointerId);
                    Log.d("WenBa", Float.toString(velocityX));
                    if (velocityX > GlobalSettings.minDimension) {
                        activity.isFastEnough = true;
                    }
                }
                activity.mLastx = event.getX();
                activity.mLasty = event.getY();
                break;
            case MotionEvent.ACTION_UP:
                if (activity.mVelocityTracker != null) {
                    activity.mVelocityTracker.clear();
                    activity.mVelocityTracker.recycle();
                    activity.mVelocityTracker = null;
                }
                // A fast, mostly horizontal swipe to the right closes the page
                if (activity.isFastEnough && activity.mLastx - activity.x > Math.abs(GlobalSettings.minSamples * (activity.mLasty - activity.y) ) && (activity.mLastx - activity.x) > GlobalSettings.maxImageWidth/GlobalSettings.threadCount) {
                    // Example: if minSamples were 2, a 300 px rightward move with 100 px of
                    // vertical drift passes the direction test because 300 > 200. The move must
                    // also exceed maxImageWidth divided by threadCount.
                    activity.finish();
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                if (activity.mVelocityTracker != null) {
                    activity.mVelocityTracker.clear();
                    activity.mVelocityTracker.recycle();
                    activity.mVelocityTracker = null;
                }
                break;
        }

        // Returning false leaves the event to the view's own handling, so this listener only
        // watches.
        return false;
    }
}
