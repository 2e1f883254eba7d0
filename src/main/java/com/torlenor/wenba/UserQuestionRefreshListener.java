package com.torlenor.wenba;

import zrc.widget.ZrcListView;

class UserQuestionRefreshListener implements ZrcListView.f {

    final UserQuestionActivity activity;

    UserQuestionRefreshListener(UserQuestionActivity a) {
        activity = a;
    }

    @Override
    public void a() {
        // 下拉刷新事件回调
        activity.refresh();
    }
}
