/*
 * Forwards the list view's start event to TopicRelatedActivity.refresh, in the same way as
 * TopicRelatedRefreshListener.
 */
package com.torlenor.wenba;

import zrc.widget.ZrcListView;

class TopicRelatedReloadListener implements ZrcListView.OnStartListener {
    
    final TopicRelatedActivity activity;

    TopicRelatedReloadListener(TopicRelatedActivity topicrelatedactivity) {
        activity = topicrelatedactivity;
    }
    
    @Override
    public void onStart() {
        activity.refresh();    
    }
}
