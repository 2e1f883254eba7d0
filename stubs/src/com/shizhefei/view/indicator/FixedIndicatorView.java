// Stand-in for the shizhefei ViewPagerIndicator library (com.shizhefei.view.indicator.FixedIndicatorView), written for this project.
package com.shizhefei.view.indicator;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.shizhefei.view.indicator.slidebar.ScrollBar;

/**
 * A row of tabs sharing the width equally. The selected tab is marked by the scroll bar drawn
 * over the row and by the transition listener, both following the pager while it moves.
 */
public class FixedIndicatorView extends LinearLayout implements Indicator {
    private ScrollBar scrollBar;
    private OnTransitionListener transitionListener;
    private OnItemSelectedListener itemSelectListener;
    private int current, scrollPosition;
    private float scrollOffset;
    /** Tabs share the width equally; false (in a ScrollIndicatorView) keeps each tab's own width. */
    boolean split = true;

    public FixedIndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    public void setScrollBar(ScrollBar bar) {
        scrollBar = bar;
        invalidate();
    }

    public void setOnTransitionListener(OnTransitionListener listener) {
        transitionListener = listener;
        updateTabs();
    }

    @Override
    public void setAdapter(IndicatorViewPager.IndicatorFragmentPagerAdapter adapter) {
        int count = adapter.getCount();
        View[] old = new View[getChildCount()];
        for (int i = 0; i < old.length; i++) old[i] = getChildAt(i);
        removeAllViews();
        for (int i = 0; i < count; i++) {
            View tab = adapter.getViewForTab(i, i < old.length ? old[i] : null, this);
            final int position = i;
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (itemSelectListener != null) itemSelectListener.onItemSelected(position);
                }
            });
            // In a scrolling strip a tab keeps at least its own width: only the room left over is shared.
            boolean scrolls = getParent() instanceof ScrollIndicatorView;
            addView(tab, split ? new LayoutParams(scrolls ? LayoutParams.WRAP_CONTENT : 0, LayoutParams.MATCH_PARENT, 1)
                    : new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        }
        setCurrentItem(Math.min(current, Math.max(count - 1, 0)), false);
    }

    @Override
    public void setOnItemSelectListener(OnItemSelectedListener listener) {
        itemSelectListener = listener;
    }

    @Override
    public void setCurrentItem(int item, boolean anim) {
        current = scrollPosition = item;
        scrollOffset = 0;
        updateTabs();
    }

    @Override
    public int getCurrentItem() {
        return current;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        scrollPosition = position;
        scrollOffset = positionOffset;
        if (scrollBar != null) scrollBar.onPageScrolled(position, positionOffset, positionOffsetPixels);
        updateTabs();
    }

    /** Gives each tab its share of selection: the page being left and the page coming in split it. */
    private void updateTabs() {
        for (int i = 0; i < getChildCount(); i++) {
            float percent = i == scrollPosition ? 1 - scrollOffset : i == scrollPosition + 1 ? scrollOffset : 0;
            View tab = getChildAt(i);
            tab.setSelected(i == current);
            if (transitionListener != null) transitionListener.onTransition(tab, i, percent);
        }
        invalidate();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (scrollBar == null || scrollPosition >= getChildCount()) return;
        View from = getChildAt(scrollPosition);
        View to = scrollPosition + 1 < getChildCount() ? getChildAt(scrollPosition + 1) : from;
        float left = from.getLeft() + (to.getLeft() - from.getLeft()) * scrollOffset;
        int tabWidth = Math.round(from.getWidth() + (to.getWidth() - from.getWidth()) * scrollOffset);
        int width = scrollBar.getWidth(tabWidth), height = scrollBar.getHeight(getHeight());
        View bar = scrollBar.getSlideView();
        bar.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
        bar.layout(0, 0, width, height);
        ScrollBar.Gravity gravity = scrollBar.getGravity();
        int top = gravity == ScrollBar.Gravity.TOP ? 0 : gravity == ScrollBar.Gravity.CENTER ? (getHeight() - height) / 2 : getHeight() - height;
        canvas.save();
        canvas.translate(left + (tabWidth - width) / 2f, top);
        bar.draw(canvas);
        canvas.restore();
    }
}
