/*
 * Forwards clicks to HomeFirstLayer.onClickNearbyDiscount with the clicked view; it holds only the
 * layer reference.
 */
package com.torlenor.wenba;

import android.view.View;

class HomeNearbyDiscountClickListener implements View.OnClickListener {
    
    final HomeFirstLayer layer;

    HomeNearbyDiscountClickListener(HomeFirstLayer layer) {
        this.layer = layer;
    }
    
    @Override
    public void onClick(View v) {
        layer.onClickNearbyDiscount(v);
    }
}
