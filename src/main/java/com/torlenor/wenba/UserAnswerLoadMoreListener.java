package com.torlenor.wenba;

import zrc.widget.ZrcListView;

/**
 * Implements the same interface as UserAnswerRefreshListener, but forwards onStart() to loadMore().
 */
class UserAnswerLoadMoreListener implements ZrcListView.OnStartListener {

    UserAnswerActivity activity;
    UserAnswerLoadMoreListener(UserAnswerActivity a){
        activity = a;
    }
    @Override
    public void onStart() {
        activity.loadMore();
    }
}
