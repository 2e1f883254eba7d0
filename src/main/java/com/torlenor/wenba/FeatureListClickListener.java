/*
 * Forwards every click on a view it is attached to to the fragment's clickedFeature, passing the
 * clicked view along.
 */
package com.torlenor.wenba;

import android.view.View;

class FeatureListClickListener implements View.OnClickListener {
    final FeatureListLayerFragment fragment;
    FeatureListClickListener(FeatureListLayerFragment fragment)
    {
        this.fragment = fragment;
    }
    @Override
    public void onClick(View view) {
        fragment.clickedFeature(view);
    }
}
