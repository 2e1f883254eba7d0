/*
 * Forwards clicks to HomeFirstLayer.onClickNearbyTuan with the clicked view; it holds only the
 * layer reference.
 */
package com.torlenor.wenba;

import android.view.View;

class HomeNearbyTuanClickListener implements View.OnClickListener {
    
    final HomeFirstLayer layer;

    HomeNearbyTuanClickListener(HomeFirstLayer layer) {
        this.layer = layer;
    }
    
    @Override
    public void onClick(View v) {
        layer.onClickNearbyTuan(v);
        
    }
}
