/*
 * Opens QuestionDetailActivity for the tapped row of UserQuestionActivity's list, passing that
 * question's id.
 */
package com.torlenor.wenba;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.torlenor.wenba.model.QuestionInfo;

import zrc.widget.ZrcListView;

class UserQuestionItemClickListener implements ZrcListView.OnItemClickListener {

    final UserQuestionActivity activity;
    UserQuestionItemClickListener(UserQuestionActivity a) {
        activity = a;
    }

    @Override
    public void onItemClick(ZrcListView parent, View view, int position, long id) {
        // 根据position获取列表项的数据对象
        Bundle bundle = new Bundle();
        Intent mIntent = new Intent();

        // position indexes contentsList directly and the entry is cast to QuestionInfo; its id is
        // sent under intent_int_id, the key the receiver has to read.
        bundle.putInt("intent_int_id", ((QuestionInfo)activity.contentsList.get(position)).id);
        mIntent.setClass(activity, QuestionDetailActivity.class);
        mIntent.putExtras(bundle);

        activity.startActivity(mIntent);
    }
}
