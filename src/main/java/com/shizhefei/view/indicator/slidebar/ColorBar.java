package com.shizhefei.view.indicator.slidebar;

import android.content.Context;
import android.view.View;

public class ColorBar implements ScrollBar {
	protected View view;
	protected ScrollBar.Gravity gravity;
	protected int width;
	protected int height;
	protected int color;

	public ColorBar(Context context, int color, int height) {
		this(context, color, height, ScrollBar.Gravity.BOTTOM);
	}

	public ColorBar(Context context, int color, int height, ScrollBar.Gravity gravity) {
		super();
		view = new View(context);
		this.color = color;
		view.setBackgroundColor(color);
		this.height = height;
		this.gravity = gravity;
	}

	@Override
	public int getHeight(int tabHeight) {
		// A height of zero makes the bar as tall as the tab.
		return height != 0 ? height : tabHeight;
	}

	@Override
	public int getWidth(int tabWidth) {
		// A width of zero makes the bar as wide as the tab.
		return width != 0 ? width : tabWidth;
	}

	@Override
	public View getSlideView() {
		return view;
	}

	@Override
	public ScrollBar.Gravity getGravity() {
		return gravity;
	}

	@Override
	public void onPageScrolled(int currentItem, float positionOffset, int positionOffsetPixels) {

	}
}
