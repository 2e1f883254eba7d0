/*
 * When the question list request fails, resets listStatus to 0, ends the list's refresh with the
 * list_fresh_failed text and shows a connection-error toast.
 */
package com.torlenor.wenba;

import android.widget.Toast;

import com.android.volley.Response.ErrorListener;
import com.android.volley.VolleyError;

class QuestionListErrorListener implements ErrorListener {
	
	final PublishAddQuestionFragment fragment;
	
	QuestionListErrorListener(PublishAddQuestionFragment aFragment) {
		fragment = aFragment;
	}


	@Override
	public void onErrorResponse(VolleyError error) {
		fragment.listStatus = 0;
		fragment.listView.setRefreshSuccess(fragment.getResources().getString(R.string.list_fresh_failed));
		Toast.makeText(fragment.getApplicationContext(), R.string.connection_error, Toast.LENGTH_SHORT).show();
	}

}
