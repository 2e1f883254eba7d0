/*
 * Finishes SearchActivity on a fast rightward swipe, using the same gesture rules as the question
 * screen's touch listeners but with fields on SearchActivity. The activity holds the lazily
 * obtained VelocityTracker, the DOWN point x and y, the latest point mLastx and mLasty, the
 * pointer id and the isFastEnough latch. DOWN resets them, MOVE updates them, UP decides and
 * CANCEL only releases the tracker.
 */
package com.torlenor.wenba;

import android.util.Log;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;

import com.torlenor.wenba.model.GlobalSettings;

class SearchActivityTouchListener implements View.OnTouchListener {
    final SearchActivity searchActivity;

    SearchActivityTouchListener(SearchActivity paramSearchActivity) {
        this.searchActivity = paramSearchActivity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (this.searchActivity.mVelocityTracker == null)
            this.searchActivity.mVelocityTracker = VelocityTracker.obtain();
        this.searchActivity.mVelocityTracker.addMovement(event);
        VelocityTracker velocityTracker = this.searchActivity.mVelocityTracker;
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                this.searchActivity.mLastx = this.searchActivity.x = event.getX();
                this.searchActivity.mLasty = this.searchActivity.y = event.getY();
                this.searchActivity.isFastEnough = false;
                // Only the first pointer's id is kept, so velocity is measured for the finger that
                // started the gesture.
                this.searchActivity.mPointerId = event.getPointerId(0);
                break;
            // The tracker is released before the decision, which reads only the stored points and
            // the latch, not the UP event's position.
            case MotionEvent.ACTION_UP:
                if (this.searchActivity.mVelocityTracker != null) {
                    this.searchActivity.mVelocityTracker.clear();
                    this.searchActivity.mVelocityTracker.recycle();
                    this.searchActivity.mVelocityTracker = null;
                }
                // a fast, mostly horizontal swipe to the right closes the screen
                if ((this.searchActivity.isFastEnough) && (this.searchActivity.mLastx - this.searchActivity.x > Math.abs(GlobalSettings.minSamples * (this.searchActivity.mLasty - this.searchActivity.y))) && (this.searchActivity.mLastx - this.searchActivity.x > GlobalSettings.maxImageWidth / GlobalSettings.threadCount))
                    this.searchActivity.finish();
                break;
            case MotionEvent.ACTION_MOVE:
                if (!this.searchActivity.isFastEnough) {
                    velocityTracker.computeCurrentVelocity(1000, GlobalSettings.maxDimension);
                    // For example, a reading of 1500 px/s counts only if it exceeds
                    // GlobalSettings.minDimension, and the cap passed above limits how high any
                    // reading can go.
                    float f = velocityTracker.getXVelocity(this.searchActivity.mPointerId);
                    Log.d("WenBa", Float.toString(f));
                    if (f > GlobalSettings.minDimension)
                        this.searchActivity.isFastEnough = true;
                }
                this.searchActivity.mLastx = event.getX();
                this.searchActivity.mLasty = event.getY();
                break;
            case MotionEvent.ACTION_CANCEL:
                if (this.searchActivity.mVelocityTracker != null) {
                    this.searchActivity.mVelocityTracker.clear();
                    this.searchActivity.mVelocityTracker.recycle();
                    this.searchActivity.mVelocityTracker = null;
                }
                break;
            default:
                break;
        }
        // Returning false keeps the event unconsumed, so the view's own touch handling still runs.
        return false;
    }
}
