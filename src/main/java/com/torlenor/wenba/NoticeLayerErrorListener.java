/*
 * On a failed notice request, sets listStatus to 0 and ends the refresh with the list_fresh_failed
 * text. It then shows a connection-error toast; the field named activity holds the
 * NoticeLayerFragment.
 */
package com.torlenor.wenba;

import android.widget.Toast;

import com.android.volley.VolleyError;

class NoticeLayerErrorListener implements com.android.volley.Response.ErrorListener{
	
	NoticeLayerErrorListener(NoticeLayerFragment mNoticeLayerFragment){
		this.activity = mNoticeLayerFragment;
	}
	
	final NoticeLayerFragment activity;

	@Override
	public void onErrorResponse(VolleyError error) {
		activity.listStatus = 0;
		activity.listView.setRefreshSuccess(activity.getResources().getString(R.string.list_fresh_failed));
		Toast.makeText(activity.getApplicationContext(),
				R.string.connection_error, Toast.LENGTH_SHORT).show();
	}

}
