/*
 * Forwards clicks to FeatureListLayerFragment.clickedPost3 with the clicked view, so the fragment
 * holds all of the handling logic.
 */
package com.torlenor.wenba;

import android.view.View;

class FeatureListPost3ClickListener implements View.OnClickListener {
    
    final FeatureListLayerFragment fragment;
    
    FeatureListPost3ClickListener(FeatureListLayerFragment fragment) {
        this.fragment = fragment;
    }
    
    public void onClick(View v) {
        this.fragment.clickedPost3(v);
    }

}
