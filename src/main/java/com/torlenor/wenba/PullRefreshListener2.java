package com.torlenor.wenba;

import zrc.widget.ZrcListView;

/**
 * Routes this list callback to refresh() on the fragment.
 */
class PullRefreshListener2 implements ZrcListView.OnStartListener {
    final MessageLayerFragment fragment;

    PullRefreshListener2(MessageLayerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onStart() {
        fragment.refresh();
    }

}
