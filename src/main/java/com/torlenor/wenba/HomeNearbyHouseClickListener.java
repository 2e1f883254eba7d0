/*
 * Forwards clicks to HomeFirstLayer.onClickNearbyHouse with the clicked view; it holds only the
 * layer reference.
 */
package com.torlenor.wenba;

import android.view.View;

class HomeNearbyHouseClickListener implements View.OnClickListener {
    
    final HomeFirstLayer layer;

    HomeNearbyHouseClickListener(HomeFirstLayer layer) {
        this.layer = layer;
    }

    @Override
    public void onClick(View v) {
        layer.onClickNearbyHouse(v);
    }
}
