/*
 * Routes a click on the view it is attached to through to fragment.onClick_Follow, passing the
 * clicked view unchanged, and keeps no state.
 */
package com.torlenor.wenba;

import android.view.View;

class TopicListLayerFollowClickListener implements android.view.View.OnClickListener {

    final TopicListLayerFragment fragment;

    TopicListLayerFollowClickListener(TopicListLayerFragment topiclistlayerfragment) {
        fragment = topiclistlayerfragment;
    }

    @Override
    public void onClick(View view) {
        fragment.onClick_Follow(view);
    }

}
