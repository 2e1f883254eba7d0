/*
 * Forwards the list view's refresh start event to TopicListLayerFragment.refresh and keeps no
 * state of its own.
 */
package com.torlenor.wenba;

import zrc.widget.ZrcListView;

class TopicListLayerRefreshListener implements ZrcListView.OnStartListener {

    final TopicListLayerFragment fragment;

    TopicListLayerRefreshListener(TopicListLayerFragment topiclistlayerfragment) {
        fragment = topiclistlayerfragment;
    }

    @Override
    public void onStart() {
         fragment.refresh();
    } 

}
