/*
 * Opens the topic about screen for a tapped related topic, passing its id, title, description and
 * picture as intent extras.
 */
package com.torlenor.wenba;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.torlenor.wenba.model.TopicNode;

import zrc.widget.ZrcListView;

class TopicRelatedItemClickListener implements ZrcListView.OnItemClickListener {
    
    final TopicRelatedActivity activity;

    TopicRelatedItemClickListener(TopicRelatedActivity topicrelatedactivity) {
        activity = topicrelatedactivity;
    }
    
    @Override
    public void onItemClick(ZrcListView zrclistview, View view, int i, long l) {
        Bundle bundle = new Bundle();
        Intent intent = new Intent();
        // The click position indexes contentsList directly. The description is sent under the
        // "intent_string_signature" key.
        bundle.putInt("intent_int_id", ((TopicNode) activity.contentsList.get(i)).id);
        bundle.putString("intent_string_title", ((TopicNode) activity.contentsList.get(i)).topic_title); 
        bundle.putString("intent_string_signature", ((TopicNode) activity.contentsList.get(i)).topic_description);
        bundle.putString("intent_string_pic", ((TopicNode) activity.contentsList.get(i)).topic_pic);
        intent.putExtras(bundle);
        intent.setClass(activity, TopicAboutActivity.class);
        activity.startActivity(intent);
    }

}
