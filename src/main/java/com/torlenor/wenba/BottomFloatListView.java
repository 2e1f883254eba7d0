package com.torlenor.wenba;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewGroup;

import zrc.widget.ZrcListView;

/**
 * A ZrcListView with a bottom bar that slides out of sight while the list is pulled up (reading
 * on) and comes back when it is pulled down.
 */
public class BottomFloatListView extends ZrcListView {

	private ViewGroup bottomBar;
	private float lastY;
	private boolean hidden = false;

	public BottomFloatListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setBottomBar(ViewGroup bottomBar) {
		this.bottomBar = bottomBar;
	}

	@Override
	public boolean onTouchEvent(MotionEvent e) {
		if (bottomBar != null && e.getActionMasked() == MotionEvent.ACTION_MOVE) {
			float dy = e.getY() - lastY;
			if (dy < -20 && !hidden) {
				hidden = true;
				post(new BottomFloatFirstTask(this));
			} else if (dy > 20 && hidden) {
				hidden = false;
				post(new BottomFloatSecondTask(this));
			}
		}
		if (e.getActionMasked() != MotionEvent.ACTION_MOVE || Math.abs(e.getY() - lastY) > 20) {
			lastY = e.getY();
		}
		return super.onTouchEvent(e);
	}

	/** Slides the bottom bar down out of sight. */
	void refreshFloatView() {
		bottomBar.animate().translationY(bottomBar.getHeight()).setDuration(200);
	}

	/** Brings the bottom bar back. */
	void resetFloatView() {
		bottomBar.animate().translationY(0).setDuration(200);
	}
}
