// Stand-in for the shizhefei ViewPagerIndicator library (com.shizhefei.view.indicator.slidebar.ScrollBar), written for this project.
package com.shizhefei.view.indicator.slidebar;

import android.view.View;

/** The bar that marks the selected tab of an indicator. */
public interface ScrollBar {
    /** Where the bar sits in the tab strip. */
    enum Gravity { TOP, CENTER, BOTTOM }

    /** The bar's height for a tab of the given height. */
    int getHeight(int tabHeight);

    /** The bar's width for a tab of the given width. */
    int getWidth(int tabWidth);

    /** The view drawn as the bar. */
    View getSlideView();

    Gravity getGravity();

    /** Told how far the pager has moved. */
    void onPageScrolled(int currentItem, float positionOffset, int positionOffsetPixels);
}
