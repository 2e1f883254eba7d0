/*
 * Holds the UserAnswerActivity passed in at construction; the listener keeps no other state and
 * adds no logic of its own.
 */
package com.torlenor.wenba;

import zrc.widget.ZrcListView;

/**
 * Forwards the list's onStart() callback to UserAnswerActivity.refresh().
 */
class UserAnswerRefreshListener implements ZrcListView.OnStartListener {

    UserAnswerActivity activity;
    UserAnswerRefreshListener(UserAnswerActivity a){
        activity = a;
    }

    @Override
    public void onStart() {
        activity.refresh();
    }
}
