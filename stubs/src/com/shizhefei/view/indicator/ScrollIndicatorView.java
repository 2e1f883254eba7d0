// Stand-in for the shizhefei ViewPagerIndicator library (com.shizhefei.view.indicator.ScrollIndicatorView), written for this project.
package com.shizhefei.view.indicator;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;

import com.shizhefei.view.indicator.slidebar.ScrollBar;

/** A tab row that scrolls sideways when the tabs are wider than the view, keeping the selected tab in view. */
public class ScrollIndicatorView extends HorizontalScrollView implements Indicator {
    private final FixedIndicatorView tabs;

    public ScrollIndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        tabs = new FixedIndicatorView(context, null);
        tabs.split = false;
        addView(tabs, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /** With true, tabs narrower in total than the view are stretched to share its width equally. */
    public void setSplitAuto(boolean splitAuto) {
        setFillViewport(splitAuto);
        tabs.split = splitAuto;
    }

    public void setScrollBar(ScrollBar bar) {
        tabs.setScrollBar(bar);
    }

    public void setOnTransitionListener(OnTransitionListener listener) {
        tabs.setOnTransitionListener(listener);
    }

    @Override
    public void setAdapter(IndicatorViewPager.IndicatorFragmentPagerAdapter adapter) {
        tabs.setAdapter(adapter);
    }

    @Override
    public void setOnItemSelectListener(OnItemSelectedListener listener) {
        tabs.setOnItemSelectListener(listener);
    }

    @Override
    public void setCurrentItem(final int item, final boolean anim) {
        tabs.setCurrentItem(item, anim);
        post(new Runnable() {
            @Override
            public void run() {
                if (item >= tabs.getChildCount()) return;
                View tab = tabs.getChildAt(item);
                int x = tab.getLeft() - (getWidth() - tab.getWidth()) / 2;
                if (anim) smoothScrollTo(x, 0);
                else scrollTo(x, 0);
            }
        });
    }

    @Override
    public int getCurrentItem() {
        return tabs.getCurrentItem();
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        tabs.onPageScrolled(position, positionOffset, positionOffsetPixels);
    }
}
