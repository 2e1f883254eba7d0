/*
 * Routes a click on the view it is attached to through to fragment.onClick_Post1, passing the
 * clicked view unchanged, and keeps no state.
 */
package com.torlenor.wenba;

import android.view.View;

class TopicListLayerPost1ClickListener implements android.view.View.OnClickListener {

    final TopicListLayerFragment fragment;

    TopicListLayerPost1ClickListener(TopicListLayerFragment topiclistlayerfragment) {
        fragment = topiclistlayerfragment;
    }

    @Override
    public void onClick(View view) {
        fragment.onClick_Post1(view);
    }

}
