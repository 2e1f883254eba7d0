/*
 * Closes UserFollowActivity on a fast, mostly horizontal swipe to the right, while still letting
 * the touch pass on to the view. Gesture state lives on the activity: the start and last points,
 * the pointer id, the speed flag and the VelocityTracker. ACTION_DOWN resets this state,
 * ACTION_MOVE updates it and ACTION_UP judges it.
 */
package com.torlenor.wenba;

import android.util.Log;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;

import com.torlenor.wenba.model.GlobalSettings;

class UserFollowTouchListener implements View.OnTouchListener {
    final UserFollowActivity activity;

    UserFollowTouchListener(UserFollowActivity a) {
        activity = a;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Obtained lazily and released on UP or CANCEL, so each gesture starts with a fresh
        // tracker.
        if (activity.mVelocityTracker == null) {
            activity.mVelocityTracker = VelocityTracker.obtain();
        }

        activity.mVelocityTracker.addMovement(event);

        VelocityTracker velocityTracker = activity.mVelocityTracker;
        final int action = event.getAction();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                activity.x = activity.mLastx = event.getX();
                activity.y = activity.mLasty = event.getY();
                activity.isFastEnough = false;

                activity.mPointerId = event.getPointerId(0);
                break;
            case MotionEvent.ACTION_MOVE:
                if (!activity.isFastEnough) {
                    // A unit of 1000 gives pixels per second, capped at maxDimension; once one
                    // move passes minDimension to the right the flag stays set, so a fast start
                    // with a slow end still counts.
                    velocityTracker.computeCurrentVelocity(1000, GlobalSettings.maxDimension);
                    float xVelocity = velocityTracker.getXVelocity(activity.mPointerId);

                    Log.d("WenBa", Float.toString(xVelocity));
                    if (xVelocity > GlobalSettings.minDimension) {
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
                // Example: down at (100,50) and up at (400,120) give 300 right and 70 down; if
                // minSamples were 2, 300 > 140 holds, and the travel must also exceed
                // maxImageWidth/threadCount.
                if (activity.isFastEnough && activity.mLastx - activity.x > Math.abs(GlobalSettings.minSamples*(activity.mLasty - activity.y)) && activity.mLastx - activity.x > GlobalSettings.maxImageWidth/GlobalSettings.threadCount) {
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
        // Returning false leaves the event unconsumed, so the view's own touch handling still
        // runs.
        return false;
    }
}
