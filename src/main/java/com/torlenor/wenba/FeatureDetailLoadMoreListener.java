/*
 * Lets the detail list request its next page: once registered as the list's start listener, each
 * start event runs the fragment's loadMore.
 */
package com.torlenor.wenba;

import zrc.widget.ZrcListView;

/**
 * Forwards the list's onStart() callback to fragment.loadMore().
 */
class FeatureDetailLoadMoreListener implements ZrcListView.OnStartListener{
    final FeatureDetailLayerFragment fragment;
    FeatureDetailLoadMoreListener(FeatureDetailLayerFragment fragment)
    {
        this.fragment = fragment;
    }
    @Override
    public void onStart() {
        fragment.loadMore();
    }

}
