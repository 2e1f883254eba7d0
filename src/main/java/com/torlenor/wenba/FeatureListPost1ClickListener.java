/*
 * Forwards clicks to FeatureListLayerFragment.clickedPost1 with the clicked view, so the fragment
 * holds all of the handling logic.
 */
package com.torlenor.wenba;

import android.view.View;

class FeatureListPost1ClickListener implements View.OnClickListener {
    
    final FeatureListLayerFragment fragment;
    
    FeatureListPost1ClickListener(FeatureListLayerFragment fragment) {
        this.fragment = fragment;
    }
    
    public void onClick(View v) {
        this.fragment.clickedPost1(v);
    }

}
