package com.torlenor.wenba;

import zrc.widget.ZrcListView;

/**
 * Passes the list's a() call straight to the fragment's refresh().
 */
class SearchAllLayerRefreshListener implements ZrcListView.OnStartListener {
    final SearchAllLayerFragment fragment;

    SearchAllLayerRefreshListener(SearchAllLayerFragment paramExploreFragment) {
        this.fragment = paramExploreFragment;
    }

    @Override
    public void onStart() {
        this.fragment.refresh();
    }
}
