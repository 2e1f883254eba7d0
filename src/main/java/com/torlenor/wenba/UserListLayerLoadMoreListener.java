package com.torlenor.wenba;

import zrc.widget.ZrcListView;

class UserListLayerLoadMoreListener implements ZrcListView.f {

    final UserListLayerFragment fragment;
    UserListLayerLoadMoreListener(UserListLayerFragment f) {
        fragment = f;
    }

    @Override
    public void a() {
        // 加载更多事件回调
        fragment.loadMore();
    }
}
