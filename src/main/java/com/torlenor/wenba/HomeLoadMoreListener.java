/*
 * Forwards the ZrcListView load-more start callback to HomeFirstLayer.loadMore and keeps no state.
 */
package com.torlenor.wenba;

import zrc.widget.ZrcListView;

class HomeLoadMoreListener implements ZrcListView.OnStartListener {
    final HomeFirstLayer layer;
    
    HomeLoadMoreListener(HomeFirstLayer layer) {
        this.layer = layer;
    }
    
    @Override
    public void onStart() {
        layer.loadMore();
    }
}
