/*
 * Relays the list's load-more start callback to UserQuestionActivity.loadMore, holding only the
 * activity reference.
 */
package com.torlenor.wenba;

import zrc.widget.ZrcListView;

class UserQuestionLoadMoreListener implements ZrcListView.OnStartListener {

    final UserQuestionActivity activity;

    UserQuestionLoadMoreListener(UserQuestionActivity a) {
        activity = a;
    }

    @Override
    public void onStart() {
        // 加载更多事件回调
        activity.loadMore();
    }
}
