/*
 * Opens the tapped entry of the feature detail list. The ExploreNode at the clicked position
 * supplies an id, passed on as intent_int_id, and a post_type that picks which screen opens.
 */
package com.torlenor.wenba;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import com.torlenor.wenba.model.ExploreNode;

import zrc.widget.ZrcListView;

class FeatureDetailItemClickListener implements ZrcListView.OnItemClickListener {
    final FeatureDetailLayerFragment fragment;
    FeatureDetailItemClickListener(FeatureDetailLayerFragment fragment)
    {
        this.fragment = fragment;
    }
    @Override
    public void onItemClick(ZrcListView parent, View view, int position, long id) {
        Bundle bundle = new Bundle();
        Intent intent = new Intent();

        // position is used directly as an index into featureList.
        bundle.putInt("intent_int_id", ((ExploreNode) fragment.featureList.get(position)).id);
        intent.putExtras(bundle);
        Log.d("WenBa", ((ExploreNode) fragment.featureList.get(position)).post_type);
        // post_type must be non-null. The value question, in any letter case, opens
        // QuestionDetailActivity; any other value opens ArticleDetailActivity.
        if (((ExploreNode) fragment.featureList.get(position)).post_type.equalsIgnoreCase("question")) {
            intent.setClass(fragment.appContext, QuestionDetailActivity.class);
        } else {
            intent.setClass(fragment.appContext, ArticleDetailActivity.class);
        }
        fragment.startActivity(intent);
    }

}
