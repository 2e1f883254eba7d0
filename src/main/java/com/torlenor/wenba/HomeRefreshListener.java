/*
 * Forwards the ZrcListView refresh start callback to HomeFirstLayer.refresh and keeps no state.
 */
package com.torlenor.wenba;

import zrc.widget.ZrcListView;

class HomeRefreshListener implements ZrcListView.OnStartListener {
    
    final HomeFirstLayer layer;
    
    HomeRefreshListener(HomeFirstLayer layer) {
        this.layer = layer;
    }

    @Override
    public void onStart() {
        layer.refresh();
    }

}
