/*
 * Forwards the list view's load-more start event to TopicListLayerFragment.loadMore and keeps no
 * state of its own.
 */
package com.torlenor.wenba;

import zrc.widget.ZrcListView;

class TopicListLayerLoadMoreListener implements ZrcListView.OnStartListener {

    final TopicListLayerFragment fragment;

    TopicListLayerLoadMoreListener(TopicListLayerFragment topiclistlayerfragment) {
        fragment = topiclistlayerfragment;
    }

    @Override
    public void onStart() {
        fragment.loadMore();
    }

}
