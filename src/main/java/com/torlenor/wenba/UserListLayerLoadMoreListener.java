/*
 * Relays the list's load-more start callback to UserListLayerFragment.loadMore, holding only the
 * fragment reference.
 */
package com.torlenor.wenba;

import zrc.widget.ZrcListView;

class UserListLayerLoadMoreListener implements ZrcListView.OnStartListener {

    final UserListLayerFragment fragment;
    UserListLayerLoadMoreListener(UserListLayerFragment f) {
        fragment = f;
    }

    @Override
    public void onStart() {
        // 加载更多事件回调
        fragment.loadMore();
    }
}
