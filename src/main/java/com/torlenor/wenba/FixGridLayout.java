/*
 * Lays out children in a fixed grid in which every cell has the same width and height, filling
 * each row left to right and wrapping when the row runs out of columns. Measuring limits each
 * child to at most one cell, and layout then centers each child inside its cell.
 */
package com.torlenor.wenba;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

public class FixGridLayout extends ViewGroup
{

	private int mCellWidth = 20;
	private int mCellHeight = 10;

	public FixGridLayout(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
	}

	public FixGridLayout(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	/**
	 * Changing a cell size requests a new layout pass, so children are measured and placed again
	 * with the new size.
	 */
	public void setmCellWidth(int _width)
	{
		mCellWidth = _width;
		requestLayout();
	}

	public void setmCellHeight(int _height)
	{
		mCellHeight = _height;
		requestLayout();
	}

	@Override
	protected void onLayout(boolean b, int leftPos, int topPos, int rightPos,
			int bottomPos)
	{
		int cellWidth = mCellWidth;
		int cellHeight = mCellHeight;
		// This is the number of columns that fit in the given width. For example, 65 px with 20 px
		// cells gives 3. A width narrower than one cell gives 0, and then every child starts its
		// own row.
		int columns = (rightPos - leftPos) / cellWidth;
		if (columns < 0)
			columns = 1;

		int column = 0;
		int startLeft = 0;
		int startTop = 0;

		int count = getChildCount();
		for (int i = 0; i < count; i++)
		{
			final View child = getChildAt(i);

			int childWidth = child.getMeasuredWidth();
			int childHeight = child.getMeasuredHeight();

			// Center the child within its cell
			int childLeft = startLeft + (cellWidth - childWidth) / 2;
			// Vertical centering works like the horizontal case. A child 6 px tall in a 10 px cell
			// sits 2 px down, and a child larger than its cell gets a negative offset and
			// overhangs it.
			int childTop = startTop + (cellHeight - childHeight) / 2;
			child.layout(childLeft, childTop, childLeft + childWidth,
					childTop + childHeight);

			if (column >= (columns - 1))
			{
				// At the end of the row, reset to start a new row
				column = 0;
				startLeft = 0;
				startTop += cellHeight;
			}
			else
			{
				// Not at the end of the row, advance to the next column
				column++;
				startLeft += cellWidth;
			}
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
	{
		int cellWidthSpec = MeasureSpec.makeMeasureSpec(mCellWidth,
				MeasureSpec.AT_MOST);
		int cellHeightSpec = MeasureSpec.makeMeasureSpec(mCellHeight,
				MeasureSpec.AT_MOST);
		int count = getChildCount();
		for (int i = 0; i < count; i++)
		{
			final View child = getChildAt(i);

			child.measure(cellWidthSpec, cellHeightSpec);
		}
		// The wanted size is one cell per child in each direction, so 5 children with 20x10 cells
		// ask for 100x50. resolveSize then uses the parent's exact size, the smaller value under
		// an at-most limit, or this value when there is no constraint.
		setMeasuredDimension(resolveSize(mCellWidth * count, widthMeasureSpec),
				resolveSize(mCellHeight * count, heightMeasureSpec));
	}

}
