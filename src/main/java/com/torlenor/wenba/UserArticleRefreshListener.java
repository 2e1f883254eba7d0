/*
 * Holds the UserArticleActivity passed in at construction and keeps no other state, so each start
 * callback reaches that activity.
 */
package com.torlenor.wenba;

import zrc.widget.ZrcListView;

/**
 * Forwards the list's onStart() callback to UserArticleActivity.refresh().
 */
class UserArticleRefreshListener implements ZrcListView.OnStartListener {

    UserArticleActivity activity;
    UserArticleRefreshListener(UserArticleActivity a){
        activity = a;
    }

    @Override
    public void onStart() {
        activity.refresh();
    }
}
