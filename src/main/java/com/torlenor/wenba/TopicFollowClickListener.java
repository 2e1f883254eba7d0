/*
 * Forwards each click it receives to TopicAboutActivity.onClick_Follow with the clicked view.
 */
package com.torlenor.wenba;

import android.view.View;

class TopicFollowClickListener implements View.OnClickListener {

    final TopicAboutActivity activity;

    TopicFollowClickListener(TopicAboutActivity source) {
        activity = source;
    }

    @Override
    public void onClick(View view) {

        activity.onClick_Follow(view);

    }

}
