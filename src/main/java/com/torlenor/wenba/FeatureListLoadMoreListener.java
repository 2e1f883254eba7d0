/*
 * Hooks paging into the feature list: once registered, each start event from the list makes the
 * fragment load more entries.
 */
package com.torlenor.wenba;

import zrc.widget.ZrcListView;

/**
 * Forwards the list's onStart() callback to fragment.loadMore().
 */
class FeatureListLoadMoreListener implements ZrcListView.OnStartListener{
    final FeatureListLayerFragment fragment;
    FeatureListLoadMoreListener(FeatureListLayerFragment fragment)
    {
        this.fragment = fragment;
    }
    @Override
    public void onStart() {
        fragment.loadMore();
    }

}
