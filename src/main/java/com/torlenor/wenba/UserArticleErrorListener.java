/*
 * Handles a failed user-article list request: it resets the activity's listStatus to 0, ends the
 * list refresh with the failure text and shows a short connection-error toast.
 */
package com.torlenor.wenba;

import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;

class UserArticleErrorListener implements Response.ErrorListener {

	final UserArticleActivity activity;
	
	UserArticleErrorListener(UserArticleActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void onErrorResponse(VolleyError error) {
		activity.listStatus = 0;
        activity.listView.setRefreshSuccess(activity.getResources().getString(R.string.list_fresh_failed));
        Toast.makeText(activity.getApplicationContext(), R.string.connection_error, Toast.LENGTH_SHORT).show();
	}

}
