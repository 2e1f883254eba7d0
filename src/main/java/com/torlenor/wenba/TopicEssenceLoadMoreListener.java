/*
 * Forwards the list view's load-more start event to TopicEssenceActivity.loadMore and keeps no
 * state of its own.
 */
package com.torlenor.wenba;

import zrc.widget.ZrcListView;

class TopicEssenceLoadMoreListener implements ZrcListView.OnStartListener {
      
    final TopicEssenceActivity activity;

    TopicEssenceLoadMoreListener(TopicEssenceActivity topicessenceactivity) {
        activity = topicessenceactivity;
    }
    
    @Override
    public void onStart() {
        activity.loadMore();
    }
}
