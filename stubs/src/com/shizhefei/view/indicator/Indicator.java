// Stand-in for the shizhefei ViewPagerIndicator library (com.shizhefei.view.indicator.Indicator), written for this project.
package com.shizhefei.view.indicator;

import android.view.View;

/** A tab strip that IndicatorViewPager binds to a ViewPager. */
public interface Indicator {
    /** Told how selected each tab is while the pager moves. */
    interface OnTransitionListener {
        /** selectPercent is 1 for the selected tab and 0 for the others. */
        void onTransition(View tabView, int position, float selectPercent);
    }

    interface OnItemSelectedListener {
        void onItemSelected(int select);
    }

    /** Rebuilds the tabs from the adapter's getViewForTab. */
    void setAdapter(IndicatorViewPager.IndicatorFragmentPagerAdapter adapter);

    /** Called when a tab is tapped. */
    void setOnItemSelectListener(OnItemSelectedListener listener);

    void setCurrentItem(int item, boolean anim);

    int getCurrentItem();

    /** Follows the pager between two pages, to move the bar and the tab colours. */
    void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);
}
