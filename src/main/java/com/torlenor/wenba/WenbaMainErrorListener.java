/*
 * Handles a failed network request on the main screen. It dismisses the shared progress dialog
 * held in GlobalSettings, then shows the connection error toast whatever the error's cause.
 */
package com.torlenor.wenba;

import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.torlenor.wenba.model.GlobalSettings;

/**
 * 提示错误处理函数
 */
class WenbaMainErrorListener implements Response.ErrorListener {

	final WenbaMainActivity activity;
	WenbaMainErrorListener(final WenbaMainActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onErrorResponse(VolleyError error) {
        GlobalSettings.progressDialog
                .dismiss();
        Toast.makeText(activity,
				R.string.connection_error, Toast.LENGTH_SHORT).show();
	}

}
