/*
 * Opens the topic detail screen for a tapped row, copying the topic's id, title, description and
 * picture from topicList into the intent extras.
 */
package com.torlenor.wenba;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import com.torlenor.wenba.model.TopicNode;

import zrc.widget.ZrcListView;

class TopicListLayerItemClickListener implements ZrcListView.OnItemClickListener {

    final TopicListLayerFragment fragment;

    TopicListLayerItemClickListener(TopicListLayerFragment topiclistlayerfragment) {
        fragment = topiclistlayerfragment;
    }

    @Override
    public void onItemClick(ZrcListView zrclistview, View view, int i, long l) {
        Bundle bundle = new Bundle();
        Intent intent = new Intent();
        // The click position is used directly as the index into topicList, so it must line up with
        // the order of the list's items.
        bundle.putInt("intent_int_id", ((TopicNode) fragment.topicList.get(i)).id);
        bundle.putString("intent_string_title", ((TopicNode) fragment.topicList.get(i)).topic_title); 
        // The description is sent under the "intent_string_signature" key, and the receiving
        // screen reads it by that name.
        bundle.putString("intent_string_signature", ((TopicNode) fragment.topicList.get(i)).topic_description);
        bundle.putString("intent_string_pic", ((TopicNode) fragment.topicList.get(i)).topic_pic);
        intent.putExtras(bundle);
        Log.d("WenBa", ((TopicNode) fragment.topicList.get(i)).topic_title);
        intent.setClass(fragment.getActivity(), TopicDetailActivity.class);
        fragment.startActivity(intent);
    }
}
