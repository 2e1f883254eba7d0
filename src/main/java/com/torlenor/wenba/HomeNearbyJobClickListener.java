/*
 * Forwards clicks to HomeFirstLayer.onClickNearbyJob with the clicked view; it holds only the
 * layer reference.
 */
package com.torlenor.wenba;

import android.view.View;

class HomeNearbyJobClickListener implements View.OnClickListener {
    
    final HomeFirstLayer layer;

    HomeNearbyJobClickListener(HomeFirstLayer layer) {
        this.layer = layer;
    }
    
    @Override
    public void onClick(View v) {
        layer.onClickNearbyJob(v);
    }
}
