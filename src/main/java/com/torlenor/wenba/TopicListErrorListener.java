/*
 * Handles a failed topic list request for PublishAddTopicFragment: listStatus returns to 0, the
 * refresh ends with the list_fresh_failed text and a connection error toast is shown.
 */
package com.torlenor.wenba;

import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;

class TopicListErrorListener implements Response.ErrorListener {
	PublishAddTopicFragment fragment;

	TopicListErrorListener(PublishAddTopicFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onErrorResponse(VolleyError error) {
		fragment.listStatus = 0;
		fragment.listView.setRefreshSuccess(fragment.getResources().getString(
				R.string.list_fresh_failed));
		Toast.makeText(fragment.getApplicationContext(),
				R.string.connection_error, Toast.LENGTH_SHORT).show();
	}
}
