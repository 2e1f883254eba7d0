/*
 * Applies the same rightward-swipe-to-finish detection as QuestionDetailSwipeListener, for a
 * WebView in QuestionDetailActivity, and it writes the very same activity fields, including the
 * shared VelocityTracker. Each DOWN resets the gesture, each MOVE can latch isFastEnough and
 * records the latest point, UP recycles the tracker and may call finish, and CANCEL only recycles.
 */
package com.torlenor.wenba;

import android.util.Log;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.webkit.WebView;

import com.torlenor.wenba.model.GlobalSettings;

class QuestionDetailWebTouchListener implements View.OnTouchListener {
    final QuestionDetailActivity questionActivity;

    QuestionDetailWebTouchListener(QuestionDetailActivity questionActivity) {
        this.questionActivity = questionActivity;
    }

    /**
     * v is cast to WebView, so this listener must be attached to a WebView.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        ((WebView) v).getHitTestResult();
        // The tracker is created lazily here, and again after each UP or CANCEL has recycled it.
        if (this.questionActivity.mVelocityTracker == null)
            this.questionActivity.mVelocityTracker = VelocityTracker.obtain();
        this.questionActivity.mVelocityTracker.addMovement(event);
        VelocityTracker velocityTracker = this.questionActivity.mVelocityTracker;
        // getAction() is not masked, so secondary-pointer down and up events carry index bits and
        // fall through to default.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Start and latest point coincide at DOWN, so a tap with no MOVE leaves zero
                // distance and cannot finish the activity.
                this.questionActivity.mLastx = this.questionActivity.x = event.getX();
                this.questionActivity.mLasty = this.questionActivity.y = event.getY();
                this.questionActivity.isFastEnough = false;
                this.questionActivity.mPointerId = event.getPointerId(0);
                break;
            case MotionEvent.ACTION_UP:
                if (this.questionActivity.mVelocityTracker != null) {
                    this.questionActivity.mVelocityTracker.clear();
                    this.questionActivity.mVelocityTracker.recycle();
                    // Nulling the field after recycle makes the next event obtain a fresh tracker
                    // rather than touch the released one.
                    this.questionActivity.mVelocityTracker = null;
                }
                // a fast, mostly horizontal swipe to the right closes the screen
                if ((this.questionActivity.isFastEnough) && (this.questionActivity.mLastx - this.questionActivity.x > Math.abs(GlobalSettings.minSamples * (this.questionActivity.mLasty - this.questionActivity.y))) && (this.questionActivity.mLastx - this.questionActivity.x > GlobalSettings.maxImageWidth / GlobalSettings.threadCount))
                    this.questionActivity.finish();
                break;
            case MotionEvent.ACTION_MOVE:
                // Velocity is sampled only while the latch is unset; once one MOVE exceeds
                // GlobalSettings.minDimension, the latch stays set until the next DOWN.
                if (!this.questionActivity.isFastEnough) {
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
        return false;
    }
}
