/*
 * Runs the register activity's refresh each time the ZrcListView start callback it is set as
 * fires.
 */
package com.torlenor.wenba;

import zrc.widget.ZrcListView;

/**
 * 用户注册的刷新处理方法
 * */
class UserRegisterRefreshListener implements ZrcListView.OnStartListener {
	
	final UserRegisterActivity activity;
	UserRegisterRefreshListener(final UserRegisterActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onStart() {
		activity.refresh();
	}
}
