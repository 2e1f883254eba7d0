/*
 * Forwards the ZrcListView refresh start callback to FindDynamicLayerFragment.refresh and keeps no
 * state of its own.
 */
package com.torlenor.wenba;

import zrc.widget.ZrcListView;

class FindDynamicRefreshListener implements ZrcListView.OnStartListener {

    final FindDynamicLayerFragment fragment;
    
    FindDynamicRefreshListener(FindDynamicLayerFragment fragment) {
        this.fragment = fragment;
    }
    
    @Override
    public void onStart() {
        fragment.refresh();
    }

}
