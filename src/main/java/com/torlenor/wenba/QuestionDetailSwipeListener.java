/*
 * Detects a fast rightward swipe on a view of QuestionDetailActivity and finishes the activity
 * when it sees one. All gesture state lives in fields of the activity: a lazily obtained
 * VelocityTracker, the DOWN point x and y, the latest point mLastx and mLasty, the tracked pointer
 * id and an isFastEnough latch. DOWN resets this state, each MOVE may set the latch and records
 * the latest point, and UP decides.
 */
package com.torlenor.wenba;

import android.util.Log;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;

import com.torlenor.wenba.model.GlobalSettings;

class QuestionDetailSwipeListener implements View.OnTouchListener {
    final QuestionDetailActivity questionActivity;

    QuestionDetailSwipeListener(QuestionDetailActivity questionActivity) {
        this.questionActivity = questionActivity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // The tracker is created on the first event and again after each UP or CANCEL has recycled
        // it.
        if (this.questionActivity.mVelocityTracker == null)
            this.questionActivity.mVelocityTracker = VelocityTracker.obtain();
        this.questionActivity.mVelocityTracker.addMovement(event);
        VelocityTracker velocityTracker = this.questionActivity.mVelocityTracker;
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                this.questionActivity.mLastx = this.questionActivity.x = event.getX();
                this.questionActivity.mLasty = this.questionActivity.y = event.getY();
                this.questionActivity.isFastEnough = false;
                this.questionActivity.mPointerId = event.getPointerId(0);
                break;
            // Distances use the last MOVE point, not the UP position: a DOWN at (100, 200) and a
            // last MOVE at (400, 250) give 300 across and 50 down, and finish needs 300 to exceed
            // both |minSamples × 50| and maxImageWidth / threadCount.
            case MotionEvent.ACTION_UP:
                if (this.questionActivity.mVelocityTracker != null) {
                    this.questionActivity.mVelocityTracker.clear();
                    this.questionActivity.mVelocityTracker.recycle();
                    this.questionActivity.mVelocityTracker = null;
                }
                // a fast, mostly horizontal swipe to the right closes the screen
                if ((this.questionActivity.isFastEnough) && (this.questionActivity.mLastx - this.questionActivity.x > Math.abs(GlobalSettings.minSamples * (this.questionActivity.mLasty - this.questionActivity.y))) && (this.questionActivity.mLastx - this.questionActivity.x > GlobalSettings.maxImageWidth / GlobalSettings.threadCount))
                    this.questionActivity.finish();
                break;
            case MotionEvent.ACTION_MOVE:
                if (!this.questionActivity.isFastEnough) {
                    // Units of 1000 give pixels per second, capped at GlobalSettings.maxDimension,
                    // and a positive X velocity means rightward movement.
                    velocityTracker.computeCurrentVelocity(1000, GlobalSettings.maxDimension);
                    float f = velocityTracker.getXVelocity(this.questionActivity.mPointerId);
                    Log.d("WenBa", Float.toString(f));
                    if (f > GlobalSettings.minDimension)
                        this.questionActivity.isFastEnough = true;
                }
                this.questionActivity.mLastx = event.getX();
                this.questionActivity.mLasty = event.getY();
                break;
            case MotionEvent.ACTION_CANCEL:
                if (this.questionActivity.mVelocityTracker != null) {
                    this.questionActivity.mVelocityTracker.clear();
                    this.questionActivity.mVelocityTracker.recycle();
                    this.questionActivity.mVelocityTracker = null;
                }
                break;
            default:
                break;
        }
        // Returning false leaves the event unconsumed, so the view's own touch handling still
        // runs.
        return false;
    }
}
