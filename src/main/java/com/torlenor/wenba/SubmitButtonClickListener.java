/*
 * On a click, moves the main tab pager to page 2 with animation and gives the shared
 * GlobalSettings.button its active submit background.
 */
package com.torlenor.wenba;

import android.view.View;

import com.torlenor.wenba.model.GlobalSettings;

// Submit button click listener
//
class SubmitButtonClickListener implements View.OnClickListener {
    final WenbaMainActivity activity;

    SubmitButtonClickListener(WenbaMainActivity activity) {
        this.activity = activity;
    }

    @SuppressWarnings("deprecation")
    @Override
    public void onClick(View v) {
        WenbaMainActivity.indicatorViewPager.setCurrentItem(2, true);
        // setBackground exists only from API 16 (Jelly Bean), so older versions use the deprecated
        // setBackgroundDrawable.
        if (GlobalSettings.sdkVersion < android.os.Build.VERSION_CODES.JELLY_BEAN) {
            GlobalSettings.button.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.bottom_submit_button_active));
        } else {
            GlobalSettings.button.setBackground(activity.getResources().getDrawable(R.drawable.bottom_submit_button_active));
        }
    }
}
