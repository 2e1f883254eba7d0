/*
 * Forwards the list view's start event to TopicRelatedActivity.loadMore, in the same way as
 * TopicRelatedLoadMoreListener.
 */
package com.torlenor.wenba;

import zrc.widget.ZrcListView;

class TopicRelatedPagingListener implements ZrcListView.OnStartListener {
    
    final TopicRelatedActivity activity;

    TopicRelatedPagingListener(TopicRelatedActivity topicrelatedactivity) {
        activity = topicrelatedactivity;
    }
    
    @Override
    public void onStart() {
        activity.loadMore();
    }  
}
