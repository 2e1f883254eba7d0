/*
 * Passes the ZrcListView start callback it is registered for straight to the register activity's
 * loadMore, with no checks of its own.
 */
package com.torlenor.wenba;

import zrc.widget.ZrcListView;

/**
 * 用户注册的加载更多处理方法
 * */
class UserRegisterLoadMoreListener implements ZrcListView.OnStartListener {
	
	final UserRegisterActivity activity;
	UserRegisterLoadMoreListener(final UserRegisterActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onStart() {
		activity.loadMore();
	}
}
