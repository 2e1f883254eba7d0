package com.torlenor.wenba;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.torlenor.wenba.model.GlobalSettings;

/**
 * Children are placed left to right with 20px gaps and a 20px start, and they wrap to a new line
 * when they don't fit.
 */
public class MyLinearLayout extends ViewGroup {

    /**
     * Both setters write this single size, which becomes each child's exact height and the line
     * step.
     */
    private int  cellSize= (int)( 32 * GlobalSettings.density );

    public int lineCount = 1;
    public int childCount;
    int remainingWidth = 0;
    public int lastChildWidth = 0;

    public MyLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);


    }

    public void setmCellWidth(int mCellWidth) {
        cellSize = (int)( mCellWidth * GlobalSettings.density );
        requestLayout();
    }
    public void setmCellHeight(int mCellHeight) {
    	cellSize = (int)( mCellHeight * GlobalSettings.density );
        requestLayout();
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        final int count = getChildCount();
        childCount = count;
        int left = 20;
        int top = 20;
        int extraLineCount = 1;
        remainingWidth = 0;

        for (int i = 0; i < count; i++) {
            final View child = getChildAt(i);
            final int childWidth = child.getMeasuredWidth();
            final int childHeight = child.getMeasuredHeight();
            lastChildWidth = childWidth;

            // wrap to a new line when the child does not fit into the remaining width
            if( left != 20 && remainingWidth < childWidth){
                extraLineCount++;
                left = 20;
                top += cellSize + 20;
            }

            child.layout(left, top, left+childWidth, top+childHeight );

            remainingWidth = (r-l) - left - childWidth - 20;
            left += childWidth + 20;
        }

        final int lineCount = extraLineCount;

        //line changed since measure
        if( lineCount != this.lineCount ) {
        	if( this.lineCount > lineCount ){
        		this.lineCount = lineCount;
        		this.forceLayout();
        	}
        	this.lineCount = lineCount;
        }
        
    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        // Children measure at their own width but always at exactly cellSize high.
        final int childWidthSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED      );
        final int childHeightSpec = MeasureSpec.makeMeasureSpec(cellSize, MeasureSpec.EXACTLY);
        int lastChildWidth = 0;
        final int count = getChildCount();
        for (int i = 0; i < count; i++) {
            final View child = getChildAt(i);
            child.measure(childWidthSpec, childHeightSpec);
            lastChildWidth = child.getMeasuredWidth();
        }

        // one line more if a new child no longer fits, one line less if a removed child freed a line
        int height = 0;
        // height holds plus or minus one line step, which the division below turns into ±1 line.
        // It uses childCount and remainingWidth from the last layout. Two lines at cellSize 90
        // give 2*110+20 = 240.
        if(count > 1 && count > childCount && remainingWidth < lastChildWidth){
        	height = cellSize + 20;
        }
        else if( (count < childCount) 
        		&& (remainingWidth + this.lastChildWidth + 20 > GlobalSettings.maxImageWidth - 40 ) ){
        	height = - ( cellSize + 20 );
        }

        // The width resolves from 0, so only an exact width spec such as match_parent gives a
        // nonzero width.
        final int w = resolveSize(0, widthMeasureSpec);
        final int h = resolveSize((lineCount + height/(cellSize + 20)) * ( cellSize + 20 ) + 20, heightMeasureSpec);
        setMeasuredDimension(w, h);
    }


}
