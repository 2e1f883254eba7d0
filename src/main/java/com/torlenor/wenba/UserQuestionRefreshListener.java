/*
 * Relays the list's pull-to-refresh start callback to UserQuestionActivity.refresh, holding only
 * the activity.
 */
package com.torlenor.wenba;

import zrc.widget.ZrcListView;

class UserQuestionRefreshListener implements ZrcListView.OnStartListener {

    final UserQuestionActivity activity;

    UserQuestionRefreshListener(UserQuestionActivity a) {
        activity = a;
    }

    @Override
    public void onStart() {
        // 下拉刷新事件回调
        activity.refresh();
    }
}
