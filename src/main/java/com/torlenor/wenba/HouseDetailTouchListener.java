/*
 * Closes NearbyHouseDetailActivity after a fast rightward swipe on the view this listener is
 * attached to. The gesture state lives in the activity's fields: the DOWN point (x, y), the latest
 * MOVE point (mLastx, mLasty), the pointer id, isFastEnough and the shared VelocityTracker. DOWN
 * resets that state, MOVE samples the speed, and UP decides.
 */
package com.torlenor.wenba;

import android.util.Log;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;

import com.torlenor.wenba.model.GlobalSettings;

class HouseDetailTouchListener implements View.OnTouchListener {

	final NearbyHouseDetailActivity activity;

	HouseDetailTouchListener(final NearbyHouseDetailActivity activity) {
		this.activity = activity;
    }

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// The tracker is obtained on the first event after it was released, so each gesture starts
		// with a fresh one.
		if (activity.mVelocityTracker == null) {
			activity.mVelocityTracker = VelocityTracker
					.obtain();
		}
		activity.mVelocityTracker.addMovement(event);
		final VelocityTracker mVelocityTracker = activity.mVelocityTracker;
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN: {
			activity.mLastx = activity.x = event.getX();
			activity.mLasty = activity.y = event.getY();
			// 速度是否已经足够
			activity.isFastEnough = false;
			// 获取第一个触点的ID
			activity.mPointerId = event.getPointerId(0);
		}
			break;

		case MotionEvent.ACTION_MOVE: {
			// Once one MOVE passes the speed limit the flag stays set, and later MOVEs skip the
			// velocity check until the next DOWN.
			if ((!activity.isFastEnough)) {
				// 1000意思为添加速度的时间,换成秒大约是一秒钟
				mVelocityTracker.computeCurrentVelocity(1000,
						GlobalSettings.maxDimension);
				// 根据触点的ID获取当前X的速度
				float velocityX = mVelocityTracker
						.getXVelocity(activity.mPointerId);
				Log.d("WenBa", Float.toString(velocityX));
				// 如果速度足够
				if (velocityX > GlobalSettings.minDimension) {
					activity.isFastEnough = true;
				}
			}
			activity.mLastx = event.getX();
			activity.mLasty = event.getY();

		}
			break;

		case MotionEvent.ACTION_UP: {
			if (activity.mVelocityTracker != null) {
				activity.mVelocityTracker.clear();
				activity.mVelocityTracker.recycle();
				activity.mVelocityTracker = null;
			}
			// A leftward swipe gives negative travel and always fails. For example, with
			// minSamples at 2, a swipe from (100,200) to (400,230) gives 300 > |2 × 30| = 60 and
			// passes.
			boolean higherSlopeThreshold = activity.mLastx - activity.x > Math.abs(GlobalSettings.minSamples * (activity.mLasty - activity.y));
			boolean longerDistanceThreshold = activity.mLastx - activity.x > (GlobalSettings.maxImageWidth / GlobalSettings.threadCount);
			// 快速向右滑动足够距离时关闭页面
			if (activity.isFastEnough && higherSlopeThreshold && longerDistanceThreshold) {
				activity.finish();
			}

		}
			break;
		case MotionEvent.ACTION_CANCEL: {
			if (activity.mVelocityTracker != null) {
				activity.mVelocityTracker.clear();
				activity.mVelocityTracker.recycle();
				activity.mVelocityTracker = null;
			}
		}
			break;
		}
		// Returning false leaves the event unconsumed, so the view's own touch handling still
		// runs.
		return false;
	}

}
