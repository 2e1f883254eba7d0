/*
 * Shows a short connection-error toast when the Volley request to add a topic fails. The
 * fragment's newTopic and topic buttons stay unchanged.
 */
package com.torlenor.wenba;

import android.widget.Toast;

import com.android.volley.Response.ErrorListener;
import com.android.volley.VolleyError;

class TopicAddErrorListener implements ErrorListener {


	final PublishAddTopicFragment fragment;
	
	TopicAddErrorListener(PublishAddTopicFragment aFragment) {
		fragment = aFragment;
	}
	
	@Override
	public void onErrorResponse(VolleyError error) {
		Toast.makeText(fragment.getApplicationContext(), R.string.connection_error, Toast.LENGTH_SHORT).show();
	}

}
