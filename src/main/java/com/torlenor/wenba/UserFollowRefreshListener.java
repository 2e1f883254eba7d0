/*
 * Relays the list's pull-to-refresh start callback to UserFollowActivity.refresh, holding only the
 * activity reference.
 */
package com.torlenor.wenba;

import zrc.widget.ZrcListView;

class UserFollowRefreshListener implements ZrcListView.OnStartListener {

    final UserFollowActivity activity;

    UserFollowRefreshListener(UserFollowActivity a) {
        activity = a;
    }

    @Override
    public void onStart() {
        // 下拉刷新事件回调
        activity.refresh();
    }
}
