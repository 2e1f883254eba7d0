/*
 * Forwards clicks on a follow control during registration to the activity's onClick_Follow,
 * passing the clicked view.
 */
package com.torlenor.wenba;

import android.view.View;

/**
 * 用户注册的关注取关处理方法
 * */
class UserRegisterTopicFollowClickListener implements View.OnClickListener {
	
	final UserRegisterActivity activity;
	UserRegisterTopicFollowClickListener(final UserRegisterActivity activity)
	{
		this.activity = activity;
	}

    @Override
    public void onClick(View arg0) {
        activity.onClick_Follow(arg0);
    }
}
