/*
 * Interpolates a tab's text colour and size from a transition percent, where 0 gives the
 * unselected state and 1 the selected one. setColor builds a 100-step ColorGradient, and setSize
 * stores the two sizes and their difference. onTransition maps the percent onto both. For example,
 * with sizes 18 and 14 and a percent of 0.5, the text gets 14 + 4 × 0.5 = 16.
 */
package com.shizhefei.view.indicator.transition;

import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import com.shizhefei.view.indicator.Indicator;
import com.shizhefei.view.utils.ColorGradient;

public class OnTransitionTextListener implements Indicator.OnTransitionListener {

	private float maxSize = -1;
	private float minSize = -1;
	private boolean isPxSize = false;
	private float sizeRange = -1;
	private ColorGradient gradient;

	public OnTransitionTextListener() {
	}

	public OnTransitionTextListener(float maxSize, float minSize, int selectColor, int unselectColor) {
		setColor(selectColor, unselectColor);
		setSize(maxSize, minSize);
	}

	public final OnTransitionTextListener setSize(float maxSize, float minSize) {
		this.isPxSize = false;
		this.maxSize = maxSize;
		this.minSize = minSize;
		// Cached so onTransition needs only one multiply-add per call.
		sizeRange = maxSize - minSize;
		return this;
	}

	public final OnTransitionTextListener setColor(int selectColor, int unselectColor) {
		gradient = new ColorGradient(unselectColor, selectColor, 100);
		return this;
	}

	/**
	 * Subclasses can override this for item views that only contain a TextView; the default
	 * requires the item view itself to be one.
	 */
	public TextView getTextView(View itemView, int position) {
		return (TextView) itemView;
	}

	@Override
	public void onTransition(View view, int position, float percent) {
		TextView textView = getTextView(view, position);
		if (gradient != null) {
			// The percent is scaled to the gradient's 0–100 step range; for example, 0.37 becomes
			// step 37.
			textView.setTextColor(gradient.getColor((int) (percent * 100)));
		}

		// Both sizes start at -1, so the size is left alone until setSize has been called with
		// positive values.
		if (minSize > 0 && maxSize > 0) {
			if (isPxSize) {
				textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, minSize + sizeRange * percent);
			} else {
				// The single-argument setTextSize takes scaled pixels (sp).
				textView.setTextSize(minSize + sizeRange * percent);
			}
		}
	}
}
