package com.torlenor.wenba;

import zrc.widget.ZrcListView;

/**
 * Forwards the list's a() callback to fragment.loadMore().
 */
class FeatureListLoadMoreListener implements ZrcListView.f{
    final FeatureListLayerFragment fragment;
    FeatureListLoadMoreListener(FeatureListLayerFragment fragment)
    {
        this.fragment = fragment;
    }
    @Override
    public void a() {
        fragment.loadMore();
    }

}
