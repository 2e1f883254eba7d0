/*
 * Forwards the ZrcListView load-more start callback to FindDynamicLayerFragment.loadMore and keeps
 * no state of its own.
 */
package com.torlenor.wenba;

import zrc.widget.ZrcListView;

class FindDynamicLoadMoreListener implements ZrcListView.OnStartListener {
    
    final FindDynamicLayerFragment fragment;
    
    FindDynamicLoadMoreListener(FindDynamicLayerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onStart() {
        this.fragment.loadMore();
    }

}
