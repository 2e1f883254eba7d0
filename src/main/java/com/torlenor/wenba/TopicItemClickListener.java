/*
 * Opens TopicContentActivity when the list row at position 2 is tapped, passing the topic's id,
 * title, description and picture. Taps on any other position do nothing.
 */
package com.torlenor.wenba;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import zrc.widget.ZrcListView;

class TopicItemClickListener implements ZrcListView.OnItemClickListener {

    final TopicAboutActivity activity;

    TopicItemClickListener(TopicAboutActivity source) {
        activity = source;
    }

    @Override
    public void onItemClick(ZrcListView parent, View view, int position, long id) {

        if (position == 2) {

            Bundle bundle = new Bundle();
            Intent intent = new Intent();
            bundle.putInt("intent_int_id", activity.topic_id);
            bundle.putString("intent_string_title", activity.title);
            // The description is sent under the intent_string_signature key, so the receiving
            // activity must read it from there.
            bundle.putString("intent_string_signature", activity.description);
            bundle.putString("intent_string_pic",
                    activity.pic);
            intent.putExtras(bundle);
            intent.setClass(activity, TopicContentActivity.class);
            activity.startActivity(intent);
        }

    }
}
