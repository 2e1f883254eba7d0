/*
 * Forwards the list view's load-more start event to the fragment's loadMore.
 */
package com.torlenor.wenba;

import zrc.widget.ZrcListView;

class MessageLayerLoadMoreListener implements ZrcListView.OnStartListener {
    final MessageLayerFragment fragment;

    MessageLayerLoadMoreListener(MessageLayerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onStart() {
        fragment.loadMore();
    }

}
