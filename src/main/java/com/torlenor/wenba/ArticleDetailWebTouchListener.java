/*
 * Watches touches on the article WebView for two actions. A fast, mostly rightward swipe finishes
 * the activity, and a touch on the article_topic link near the top opens TopicRelatedActivity.
 * Gesture state (start point, last point, pointer id, speed flag and VelocityTracker) lives in
 * fields on the activity, so it carries over between events of one gesture. It always returns
 * false, so the WebView still gets every event.
 */
package com.torlenor.wenba;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.webkit.WebView;

import com.torlenor.wenba.model.GlobalSettings;

class ArticleDetailWebTouchListener implements View.OnTouchListener {
    final ArticleDetailActivity activity;
    ArticleDetailWebTouchListener(ArticleDetailActivity activity) {
        this.activity = activity;
    }
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        WebView webView = (WebView)v;
        WebView.HitTestResult hr = webView.getHitTestResult();
        // A tracker is obtained for each gesture and released on UP or CANCEL.
        if (activity.mVelocityTracker == null) {
            activity.mVelocityTracker = VelocityTracker.obtain();
        }
        activity.mVelocityTracker.addMovement(event);
        VelocityTracker velocityTracker = activity.mVelocityTracker;
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // The start point is kept in x and y, and the latest point in mLastx and mLasty;
                // the swipe test on UP compares the two.
                activity.mLastx = activity.x = event.getX();
                activity.mLasty = activity.y = event.getY();
                activity.isFastEnough = false;
                activity.mPointerId = event.getPointerId(0);
                break;
            case MotionEvent.ACTION_MOVE:
                // computeCurrentVelocity(1000, …) gives pixels per second, capped at
                // GlobalSettings.maxDimension. Once the x speed of the first pointer exceeds
                // GlobalSettings.minDimension, the flag stays true for the rest of the gesture.
                if (!activity.isFastEnough) {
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
                    // The tracker is recycled and set to null, so the next DOWN obtains a new one.
                    activity.mVelocityTracker.clear();
                    activity.mVelocityTracker.recycle();
                    activity.mVelocityTracker = null;
                }
                // A fast, mostly horizontal swipe to the right closes the page
                if (activity.isFastEnough && activity.mLastx - activity.x > Math.abs(GlobalSettings.minSamples * (activity.mLasty - activity.y)) && (activity.mLastx - activity.x) > GlobalSettings.maxImageWidth / GlobalSettings.threadCount) {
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

        // This runs on every event type, so isShowingTopic is what keeps one touch from launching
        // the topic screen more than once.
        if (hr == null || activity.isShowingTopic) return false;
        // Only a link whose target equals webHost + "/article_topic", compared without case, opens
        // the topic list.
        if (hr.getExtra() != null && hr.getType() == WebView.HitTestResult.SRC_ANCHOR_TYPE && hr.getExtra().equalsIgnoreCase(WenbaApplication.webHost + "/article_topic")) {
            // The topic screen needs jsonResult, which is passed along as a string.
            if (activity.jsonResult == null) return false;
            // Only touches within 100 px of the WebView's top qualify.
            if (event.getY() < 100) {
                activity.isShowingTopic = true;
                Bundle bundle = new Bundle();
                Intent intent = new Intent();
                bundle.putInt("intent_int_id", 0);
                bundle.putString("intent_string_json", activity.jsonResult.toString());
                intent.putExtras(bundle);
                intent.setClass(activity, TopicRelatedActivity.class);
                // The screen is started with request code 2, and the extras carry id 0 and the
                // JSON string.
                activity.startActivityForResult(intent, 2);
            }
        }
        return false;
    }
}
