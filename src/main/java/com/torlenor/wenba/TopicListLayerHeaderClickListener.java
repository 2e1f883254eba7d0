/*
 * Routes a click on the view it is attached to through to fragment.onClick_Header, passing the
 * clicked view unchanged, and keeps no state.
 */
package com.torlenor.wenba;

import android.view.View;

class TopicListLayerHeaderClickListener implements android.view.View.OnClickListener {

    final TopicListLayerFragment fragment;

    TopicListLayerHeaderClickListener(TopicListLayerFragment topiclistlayerfragment) {
        fragment = topiclistlayerfragment;
    }

    @Override
    public void onClick(View view) {
        fragment.onClick_Header(view);
    }

}
