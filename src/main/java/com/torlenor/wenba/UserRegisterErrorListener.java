/*
 * Handles a failed network request for the register screen. It clears the activity's isBusy flag,
 * as the follow reply handler also does, and then shows the connection error toast whatever the
 * error's cause.
 */
package com.torlenor.wenba;

import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;

/**
 * 请求出错时的处理方法
 * */
class UserRegisterErrorListener implements Response.ErrorListener {
	
	final UserRegisterActivity activity;
	UserRegisterErrorListener(final UserRegisterActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onErrorResponse(VolleyError error) {
		activity.isBusy = false;
		Toast.makeText(activity.getApplicationContext(), R.string.connection_error,
				Toast.LENGTH_SHORT).show();
	}

}
