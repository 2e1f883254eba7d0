package com.torlenor.wenba;

import zrc.widget.ZrcListView;

/**
 * Forwards the list's a() callback to fragment.loadMore().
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
