/*
 * Forwards clicks on the view it is attached to straight to the register activity's
 * onClickRegister, passing the clicked view along.
 */
package com.torlenor.wenba;

import android.view.View;

/**
 * 用户注册按钮的处理方法
 * */
class UserRegisterClickListener implements View.OnClickListener {
	
	final UserRegisterActivity activity;
	UserRegisterClickListener(final UserRegisterActivity activity)
	{
		this.activity = activity;
	}

    @Override
    public void onClick(View arg0) {
        activity.onClickRegister(arg0);
    }
}
