package com.torlenor.wenba;

import zrc.widget.ZrcListView;

/**
 * Passes the list's a() call straight to the fragment's loadMore().
 */
class SearchAllLayerLoadMoreListener implements ZrcListView.f {
    final SearchAllLayerFragment fragment;

    SearchAllLayerLoadMoreListener(SearchAllLayerFragment paramExploreFragment) {
        this.fragment = paramExploreFragment;
    }

    @Override
    public void a() {
        this.fragment.loadMore();
    }
}
