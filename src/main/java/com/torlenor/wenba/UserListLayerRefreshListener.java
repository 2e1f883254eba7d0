/*
 * Relays the list's pull-to-refresh start callback to UserListLayerFragment.refresh, holding only
 * the fragment reference.
 */
package com.torlenor.wenba;

import zrc.widget.ZrcListView;

class UserListLayerRefreshListener implements ZrcListView.OnStartListener {

    final UserListLayerFragment fragment;

    UserListLayerRefreshListener(UserListLayerFragment f) {
        fragment = f;
    }

    @Override
    public void onStart() {
        // 下拉刷新事件回调
        fragment.refresh();
    }
}
