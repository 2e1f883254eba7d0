package com.shizhefei.view.indicator.b;

import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import com.shizhefei.view.indicator.d;

public class a_2 implements d.d_2 {

	private float a = -1;
	private float b = -1;
	private boolean e = false;
	private float d = -1;
	private com.shizhefei.view.a.a_2 c;

	public a_2() {
	}

	public a_2(float maxSize, float minSize, int selectColor, int unselectColor) {
		a(selectColor, unselectColor);
		a(maxSize, minSize);
	}

	public final a_2 a(float maxSize, float minSize) {
		// Setting sizes here makes them scaled units, not pixels.
		this.e = false;
		this.a = maxSize;
		this.b = minSize;
		d = maxSize - minSize;
		return this;
	}

	public final a_2 a(int selectColor, int unselectColor) {
		c = new com.shizhefei.view.a.a_2(unselectColor, selectColor, 100);
		return this;
	}

	public TextView a(View itemView, int position) {
		return (TextView) itemView;
	}

	@Override
	public void a(View view, int position, float percent) {
		TextView textView = a(view, position);
		if (c != null) {
			// The percent is scaled to a whole number, so 0.5 passes 50.
			textView.setTextColor(c.a((int) (percent * 100)));
		}

		// Sizes stay -1 until set, so text size is left alone by default.
		if (b > 0 && a > 0) {
			if (e) {
				// With min 14 and max 18, a percent of 0.5 gives 14 + 4 * 0.5 = 16.
				textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, b + d * percent);
			} else {
				textView.setTextSize(b + d * percent);
			}
		}
	}
}
