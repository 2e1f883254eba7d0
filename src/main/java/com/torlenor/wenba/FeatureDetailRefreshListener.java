/*
 * Hooks the fragment's refresh into the detail list: once registered, every start event from the
 * list calls refresh.
 */
package com.torlenor.wenba;

import zrc.widget.ZrcListView;

/**
 * Forwards the list's onStart() callback to fragment.refresh().
 */
class FeatureDetailRefreshListener implements ZrcListView.OnStartListener {
    final FeatureDetailLayerFragment fragment;
    FeatureDetailRefreshListener(FeatureDetailLayerFragment fragment)
    {
        this.fragment = fragment;
    }
    @Override
    public void onStart() {
        fragment.refresh();
    }
}
