package com.shizhefei.view.indicator.a;

import android.content.Context;
import android.view.View;

public class a_2 implements b {
	protected View b_3;
	protected b.a_2 a;
	protected int e;
	protected int d;
	protected int c;

	public a_2(Context context, int color, int width) {
		this(context, color, width, b.a_2.BOTTOM);
	}

	public a_2(Context context, int color, int width, b.a_2 side) {
		super();
		b_3 = new View(context);
		this.c = color;
		b_3.setBackgroundColor(color);
		this.d = width;
		this.a = side;
	}

	@Override
	public int a(int tabWidth) {
		// A width of zero makes the indicator as wide as the tab.
		return d != 0 ? d : tabWidth;
	}

	@Override
	public int b(int tabHeight) {
		// A height of zero falls back to the tab's own height.
		return e != 0 ? e : tabHeight;
	}

	@Override
	public View a() {
		return b_3;
	}

	@Override
	public b.a_2 b() {
		return a;
	}

	@Override
	public void a(int currentItem, float positionOffset, int positionOffsetPixels) {

	}
}
