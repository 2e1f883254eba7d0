/*
 * Handles a failed network request for the register screen by showing the connection error toast
 * only. Unlike the listener that also clears isBusy, it leaves the activity's fields untouched.
 */
package com.torlenor.wenba;

import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;

/**
 * 用户注册时的错误处理方法
 * */
class UserRegisterToastErrorListener implements Response.ErrorListener {
	
	final UserRegisterActivity activity;
	UserRegisterToastErrorListener(final UserRegisterActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onErrorResponse(VolleyError error) {
		Toast.makeText(activity.getApplicationContext(), R.string.connection_error,
				Toast.LENGTH_SHORT).show();
	}

}
