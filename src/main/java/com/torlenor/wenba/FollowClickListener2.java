package com.torlenor.wenba;

import android.view.View;

/**
 * 用户注册的关注取关处理方法
 * */
class FollowClickListener2 implements View.OnClickListener {
	
	final UserRegisterActivity activity;
	FollowClickListener2(final UserRegisterActivity activity)
	{
		this.activity = activity;
	}

    @Override
    public void onClick(View arg0) {
        activity.onClick_Follow(arg0);
    }
}
