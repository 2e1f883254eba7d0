package com.torlenor.wenba;

import zrc.widget.ZrcListView;

/**
 * ZrcListView callback that delegates to the layer's refresh method.
 */
class HomeRefreshListener implements ZrcListView.f {
    
    final HomeFirstLayer layer;
    
    HomeRefreshListener(HomeFirstLayer layer) {
        this.layer = layer;
    }

    @Override
    public void a() {
        layer.refresh();
    }

}
