/*
 * Forwards the list view's load-more start event to TopicRelatedActivity.loadMore and keeps no
 * state.
 */
package com.torlenor.wenba;

import zrc.widget.ZrcListView;

class TopicRelatedLoadMoreListener implements ZrcListView.OnStartListener {

    final TopicRelatedActivity activity;

    TopicRelatedLoadMoreListener(TopicRelatedActivity topicrelatedactivity) {
        activity = topicrelatedactivity;
    }

    @Override
    public void onStart() {
        activity.loadMore();
    }

}
