/*
 * Forwards the list view's refresh start event to TopicRelatedActivity.refresh and keeps no state.
 */
package com.torlenor.wenba;

import zrc.widget.ZrcListView;

class TopicRelatedRefreshListener implements ZrcListView.OnStartListener {

    final TopicRelatedActivity activity;

    TopicRelatedRefreshListener(TopicRelatedActivity topicrelatedactivity) {
        activity = topicrelatedactivity;
    }

    @Override
    public void onStart() {
        activity.refresh();
    }
}
