/*
 * Relays the list's load-more start callback to UserFollowActivity.loadMore, keeping no state
 * beyond the activity reference.
 */
package com.torlenor.wenba;

import zrc.widget.ZrcListView;

class UserFollowLoadMoreListener implements ZrcListView.OnStartListener {

    final UserFollowActivity activity;
    UserFollowLoadMoreListener(UserFollowActivity a) {
        activity = a;
    }

    @Override
    public void onStart() {
        // 加载更多事件回调
        activity.loadMore();
    }
}
