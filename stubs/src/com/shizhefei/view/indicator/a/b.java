// Stand-in for the shizhefei ViewPagerIndicator library (ScrollBar, kept under the obfuscated name
// com.shizhefei.view.indicator.a.b that the first-commit ColorBar implements), written for this project.
package com.shizhefei.view.indicator.a;

import android.view.View;

/** The bar that marks the selected tab of an indicator. */
public interface b {
    /** Where the bar sits in the tab strip (Gravity). */
    enum a_2 { TOP, CENTER, BOTTOM }

    /** getHeight: the bar's height for a tab of the given height. */
    int a(int tabHeight);

    /** getWidth: the bar's width for a tab of the given width. */
    int b(int tabWidth);

    /** getSlideView: the view drawn as the bar. */
    View a();

    /** getGravity. */
    a_2 b();

    /** onPageScrolled: told how far the pager has moved. */
    void a(int currentItem, float positionOffset, int positionOffsetPixels);
}
