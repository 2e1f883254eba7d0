/*
 * Forwards the ZrcListView load-more start callback to FindListLayerFragment.loadMore and keeps no
 * state of its own.
 */
package com.torlenor.wenba;

import zrc.widget.ZrcListView;

class FindListLoadMoreListener implements ZrcListView.OnStartListener {
    
    final FindListLayerFragment fragment;
    
    FindListLoadMoreListener(FindListLayerFragment fragment) {
        this.fragment = fragment;
    }
    
    @Override
    public void onStart() {
        fragment.loadMore();
    }

}
