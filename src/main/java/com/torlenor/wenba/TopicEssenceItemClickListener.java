/*
 * Opens the answer detail screen for a tapped essence entry. The intent extras carry the answer
 * id, a prefixed title and, for anonymous authors, a flag.
 */
package com.torlenor.wenba;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import com.torlenor.wenba.model.EssenceNode;

import zrc.widget.ZrcListView;

class TopicEssenceItemClickListener implements ZrcListView.OnItemClickListener {

    final TopicEssenceActivity activity;

    TopicEssenceItemClickListener(TopicEssenceActivity topicessenceactivity) {
        activity = topicessenceactivity;
    }

    @Override
    public void onItemClick(ZrcListView zrclistview, View view, int i, long l) {
        Bundle bundle = new Bundle();
        Intent intent = new Intent();
        Log.d("WenBa",Integer.toString(((EssenceNode) activity.contentsList.get(i)).answer_info.id));  
        bundle.putInt("intent_int_id", ((EssenceNode) activity.contentsList.get(i)).answer_info.id);
        // The title is built from the answer label, a colon and the question title, so a question
        // "Why?" yields "<answer label>:Why?".
        bundle.putString("intent_string_title", (new StringBuilder(String.valueOf(activity.getResources().getString(R.string.answer)))).append(":").append((((EssenceNode) activity.contentsList.get(i)).question_info.title)).toString());
        // The anonymous flag is added only when the author name matches the anonymous-user string,
        // ignoring case; otherwise the key is absent from the bundle.
        if ((((EssenceNode) activity.contentsList.get(i)).user_info).user_name.equalsIgnoreCase(activity.getResources().getString((R.string.anonymous_user))))
             bundle.putBoolean("intent_boo_anonymous", true);
         intent.setClass(activity, AnswerDetailActivity.class);
         intent.putExtras(bundle);
         activity.startActivity(intent);
    }
}
