/*
 * Opens UserDetailActivity for the tapped row of UserFollowActivity's list, passing that row's
 * user id.
 */
package com.torlenor.wenba;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.torlenor.wenba.model.UserInfo;

import zrc.widget.ZrcListView;

class UserFollowItemClickListener implements ZrcListView.OnItemClickListener {

    final UserFollowActivity activity;

    UserFollowItemClickListener(UserFollowActivity a) {
        activity = a;
    }

    @Override
    public void onItemClick(ZrcListView parent, View view, int position, long id) {
        // 根据position获取列表项的数据对象
        Bundle bundle = new Bundle();
        Intent mIntent = new Intent();

        // position indexes contentsList directly and the entry is cast to UserInfo; its uid
        // travels under the key intent_int_uid, so the receiving screen has to read that same key
        // string.
        bundle.putInt("intent_int_uid", ((UserInfo) activity.contentsList.get(position)).uid);
        mIntent.setClass(activity, UserDetailActivity.class);
        mIntent.putExtras(bundle);

        activity.startActivity(mIntent);
    }
}
