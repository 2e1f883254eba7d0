/*
 * Detects a fast rightward swipe and closes the TopicAboutActivity when it ends. The tracking
 * state lives on the activity: the tracker, the start and last points, the pointer id and
 * isFastEnough, all reset on each ACTION_DOWN. Moves test horizontal velocity until it passes
 * once, and ACTION_UP then checks the drag's shape and length. The listener always returns false,
 * so the touched view still handles every event.
 */
package com.torlenor.wenba;

import android.util.Log;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;

import com.torlenor.wenba.model.GlobalSettings;

class TopicSwipeTouchListener implements View.OnTouchListener {

    final TopicAboutActivity activity;

    TopicSwipeTouchListener(TopicAboutActivity source) {
        activity = source;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // A tracker is obtained lazily on the first event after UP or CANCEL recycled the previous
        // one.
        if (activity.mVelocityTracker == null) {
            activity.mVelocityTracker = VelocityTracker.obtain();
        }
        activity.mVelocityTracker.addMovement(event);
        final VelocityTracker verTracker = activity.mVelocityTracker;
        final int action = event.getAction();

        switch (action) {
            case MotionEvent.ACTION_DOWN:
                activity.mLastx = activity.x = event.getX();
                activity.mLasty = activity.y = event.getY();
                activity.isFastEnough = false;
                // Velocity is read for the first pointer down by its id, so later moves query the
                // same finger.
                activity.mPointerId = event.getPointerId(0);
                break;

            case MotionEvent.ACTION_MOVE:

                if (!activity.isFastEnough) {
                    // Units of 1000 give pixels per second, capped at maxDimension. Only a
                    // rightward X velocity above minDimension sets the flag, which stays set until
                    // the next down.
                    verTracker.computeCurrentVelocity(1000,
                            GlobalSettings.maxDimension);
                    float velocityX = verTracker.getXVelocity(activity.mPointerId);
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
                // finish on a fast, mostly horizontal swipe to the right
                if (activity.isFastEnough) {
                    // Passes when the rightward drag exceeds minSamples times the vertical drift
                    // and also exceeds maxImageWidth divided by threadCount. For example, with
                    // minSamples at 2, a drag of 300 px right and 100 px down passes the first
                    // test, since 300 > 200.
                    if (activity.mLastx - activity.x > Math
                            .abs(GlobalSettings.minSamples
                                    * (activity.mLasty - activity.y))
                            && (activity.mLastx - activity.x) > GlobalSettings.maxImageWidth
                            / GlobalSettings.threadCount) {
                        activity.finish();
                    }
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

        return false;

    }
}
