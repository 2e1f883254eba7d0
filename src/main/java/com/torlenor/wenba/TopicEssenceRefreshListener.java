/*
 * Forwards the list view's refresh start event to TopicEssenceActivity.refresh and keeps no state
 * of its own.
 */
package com.torlenor.wenba;

import zrc.widget.ZrcListView;

class TopicEssenceRefreshListener implements ZrcListView.OnStartListener {
    
    final TopicEssenceActivity activity;

    TopicEssenceRefreshListener(TopicEssenceActivity topicessenceactivity) {
        activity = topicessenceactivity;
    }

    @Override
    public void onStart() {
        activity.refresh();
    }
}
