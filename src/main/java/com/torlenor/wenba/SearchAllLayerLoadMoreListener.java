package com.torlenor.wenba;

import zrc.widget.ZrcListView;

/**
 * Passes the list's onStart() call straight to the fragment's loadMore().
 */
class SearchAllLayerLoadMoreListener implements ZrcListView.OnStartListener {
    final SearchAllLayerFragment fragment;

    SearchAllLayerLoadMoreListener(SearchAllLayerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onStart() {
        this.fragment.loadMore();
    }
}
