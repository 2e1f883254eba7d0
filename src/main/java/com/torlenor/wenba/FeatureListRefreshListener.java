/*
 * Once registered on the feature list, each start event from the list triggers the fragment's
 * refresh.
 */
package com.torlenor.wenba;

import zrc.widget.ZrcListView;

/**
 * Forwards the list's onStart() callback to fragment.refresh().
 */
class FeatureListRefreshListener implements ZrcListView.OnStartListener {
    final FeatureListLayerFragment fragment;
    FeatureListRefreshListener(FeatureListLayerFragment fragment)
    {
        this.fragment = fragment;
    }
    @Override
    public void onStart() {
        fragment.refresh();
    }

}
