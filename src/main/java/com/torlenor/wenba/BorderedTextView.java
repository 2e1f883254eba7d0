/*
 * A TextView that, after drawing its text, strokes one line along each side named in its borders
 * array, using that entry's color and width.
 */
package com.torlenor.wenba;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.TextView;

public class BorderedTextView extends TextView {

	private Paint paint;
	public BorderedTextView(Context context) {
		super(context);
		paint = new Paint();
		initPaint();
	}

	public BorderedTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		paint = new Paint();
		initPaint();
	}

	public BorderedTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		paint = new Paint();
		initPaint();
	}

	/**
	 * Only the stroke style outlasts the first border drawn, since onDraw sets the color and width
	 * for each border.
	 */
	private void initPaint() {
		paint.setStyle(Paint.Style.STROKE);
		paint.setColor(Color.BLACK);
		paint.setStrokeWidth(4);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// A null array draws no borders. Side values other than 1, 2, 4 or 8, including
		// combinations such as 3, draw nothing.
		if (borders != null) {
			for (BorderSide border : borders) {
				paint.setColor(border.getColor());
				paint.setStrokeWidth(border.getWidth());
				// Side flags: 1 top, 2 right, 4 bottom, 8 left.
				if (border.getSide() == 1) {
					// Lines sit 1 px inside the edge; for example, with width 200 and height 50
					// the right border runs from (199, 0) to (199, 50).
					canvas.drawLine(0, 1, getWidth(), 1, paint);
				} else if (border.getSide() == 2) {
					canvas.drawLine(getWidth() - 1, 0, getWidth() - 1, getHeight(), paint);
				} else if (border.getSide() == 4) {
					canvas.drawLine(0, getHeight() - 1, getWidth(), getHeight() - 1, paint);
				} else if (border.getSide() == 8) {
					canvas.drawLine(1, 0, 1, getHeight(), paint);
				}
			}
		}
	}

	public BorderSide[] getBorders() {
		return borders;
	}
	/**
	 * Does not invalidate the view, so new borders appear at the next redraw.
	 */
	public void setBorders(BorderSide[] borders) {
		this.borders = borders;
	}

	private BorderSide[] borders ;

}
