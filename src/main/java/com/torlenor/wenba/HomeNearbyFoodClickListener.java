/*
 * Forwards clicks to HomeFirstLayer.onClickNearbyFood with the clicked view; it holds only the
 * layer reference.
 */
package com.torlenor.wenba;

import android.view.View;

class HomeNearbyFoodClickListener implements View.OnClickListener {
    
    final HomeFirstLayer layer;

    HomeNearbyFoodClickListener(HomeFirstLayer layer) {
        this.layer = layer;
    }
    
    @Override
    public void onClick(View v) {
        layer.onClickNearbyFood(v);
    }

}
