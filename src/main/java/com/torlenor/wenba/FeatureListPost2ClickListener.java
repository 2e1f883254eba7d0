/*
 * Forwards clicks to FeatureListLayerFragment.clickedPost2 with the clicked view, so the fragment
 * holds all of the handling logic.
 */
package com.torlenor.wenba;

import android.view.View;

class FeatureListPost2ClickListener implements View.OnClickListener {
    
    final FeatureListLayerFragment fragment;

    FeatureListPost2ClickListener(FeatureListLayerFragment fragment) {
        this.fragment = fragment;
    }

    public void onClick(View v) {
        this.fragment.clickedPost2(v);
    }

}
