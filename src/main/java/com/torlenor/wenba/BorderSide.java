package com.torlenor.wenba;

import android.graphics.Color;

/** One side of a BorderedTextView's border: side flag (1 top, 2 right, 4 bottom, 8 left), colour, width. */
public class BorderSide {
	private final int side;
	private int color = Color.BLACK;
	private int width = 2;

	public BorderSide(int side) {
		this.side = side;
	}

	public int getSide() {
		return side;
	}

	public int getColor() {
		return color;
	}

	public void setColor(int color) {
		this.color = color;
	}

	public int getWidth() {
		return width;
	}
}
