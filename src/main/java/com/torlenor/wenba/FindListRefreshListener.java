/*
 * Forwards the ZrcListView refresh start callback to FindListLayerFragment.refresh and keeps no
 * state of its own.
 */
package com.torlenor.wenba;

import zrc.widget.ZrcListView;

class FindListRefreshListener implements ZrcListView.OnStartListener {
    
    final FindListLayerFragment fragment;
    
    FindListRefreshListener(FindListLayerFragment fragment) {
        this.fragment = fragment;
    }
    
    @Override
    public void onStart() {
        fragment.refresh();
    }

}
