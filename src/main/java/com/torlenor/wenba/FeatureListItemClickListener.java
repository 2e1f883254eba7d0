/*
 * Reacts to a tap on the feature list by reading the FeatureNode at that position from
 * exploreList. It puts the node's id into a bundle under intent_int_id, attaches the bundle to a
 * new intent, and logs the node's title.
 */
package com.torlenor.wenba;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import com.torlenor.wenba.model.FeatureNode;

import zrc.widget.ZrcListView;

class FeatureListItemClickListener implements ZrcListView.OnItemClickListener {
    final FeatureListLayerFragment fragment;
    FeatureListItemClickListener(FeatureListLayerFragment fragment)
    {
        this.fragment = fragment;
    }
    @Override
    public void onItemClick(ZrcListView parent, View view, int position, long id) {
        Bundle bundle = new Bundle();
        Intent intent = new Intent();

        bundle.putInt("intent_int_id", ((FeatureNode) fragment.exploreList.get(position)).id);
        intent.putExtras(bundle);
        Log.d("WenBa", ((FeatureNode) fragment.exploreList.get(position)).title);
    }
}
