package com.torlenor.wenba;

import zrc.widget.ZrcListView;

/**
 * Passes the list's onStart() call straight to the fragment's refresh().
 */
class SearchAllLayerRefreshListener implements ZrcListView.OnStartListener {
    final SearchAllLayerFragment fragment;

    SearchAllLayerRefreshListener(SearchAllLayerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onStart() {
        this.fragment.refresh();
    }
}
