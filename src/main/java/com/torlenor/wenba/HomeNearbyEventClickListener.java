/*
 * Forwards clicks to HomeFirstLayer.onClickNearbyEvent with the clicked view; it holds only the
 * layer reference.
 */
package com.torlenor.wenba;

import android.view.View;

class HomeNearbyEventClickListener implements View.OnClickListener {
    
    final HomeFirstLayer layer;

    HomeNearbyEventClickListener(HomeFirstLayer layer) {
        this.layer = layer;
    }
    
    @Override
    public void onClick(View v) {
        layer.onClickNearbyEvent(v);
        
    }
}
