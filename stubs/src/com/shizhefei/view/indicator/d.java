// Stand-in for the shizhefei ViewPagerIndicator library, written for this project. The obfuscated
// name d (= Indicator) is kept because the first-commit OnTransitionTextListener implements d.d_2.
package com.shizhefei.view.indicator;

import android.view.View;

public interface d {
    /** Indicator.OnTransitionListener: told how selected each tab is while the pager moves. */
    interface d_2 {
        /** onTransition: selectPercent is 1 for the selected tab and 0 for the others. */
        void a(View tabView, int position, float selectPercent);
    }
}
