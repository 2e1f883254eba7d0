/*
 * Forwards the list view's pull-to-refresh start event to the fragment's refresh.
 */
package com.torlenor.wenba;

import zrc.widget.ZrcListView;

class MessageLayerRefreshListener implements ZrcListView.OnStartListener {
    final MessageLayerFragment fragment;

    MessageLayerRefreshListener(MessageLayerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onStart() {
        fragment.refresh();
    }

}
