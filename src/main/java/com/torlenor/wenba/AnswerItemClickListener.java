/*
 * Opens AnswerDetailActivity for the tapped row. It passes the answer's id and a title made of the
 * localized answer label, a colon and the answer's title, all read from activity.contentsList at
 * the clicked position.
 */
package com.torlenor.wenba;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.torlenor.wenba.model.AnswerNode;

import zrc.widget.ZrcListView;

class AnswerItemClickListener implements ZrcListView.OnItemClickListener {

    UserAnswerActivity activity;
    AnswerItemClickListener(UserAnswerActivity a){
        activity = a;
    }

    @Override
    public void onItemClick(ZrcListView parent, View view, int position, long id) {
        Bundle bundle = new Bundle();
        Intent intent = new Intent();
        // position indexes contentsList directly, and each lookup casts to AnswerNode, so the list
        // must hold only AnswerNode entries.
        bundle.putInt("intent_int_id", (((AnswerNode)activity.contentsList.get(position)).id));
        bundle.putString("intent_string_title", activity.getResources().getString(R.string.answer) + ":" + (((AnswerNode)activity.contentsList.get(position)).title));
        // The anonymous flag is written only when user_info exists and user_name equals
        // anonymous_user ignoring case; otherwise the key is left out of the bundle.
        if (((AnswerNode) activity.contentsList.get(position)).user_info != null && ((AnswerNode) activity.contentsList.get(position)).user_info.user_name
                .equalsIgnoreCase(activity.getResources().getString(R.string.anonymous_user))) {
            bundle.putBoolean("intent_boo_anonymous", true);
        }
        intent.setClass(activity, AnswerDetailActivity.class);
        intent.putExtras(bundle);
        activity.startActivity(intent);
    }
}
