package com.torlenor.wenba;

import zrc.widget.ZrcListView;

class UserQuestionLoadMoreListener implements ZrcListView.f {

    final UserQuestionActivity activity;

    UserQuestionLoadMoreListener(UserQuestionActivity a) {
        activity = a;
    }

    @Override
    public void a() {
        // 加载更多事件回调
        activity.loadMore();
    }
}
