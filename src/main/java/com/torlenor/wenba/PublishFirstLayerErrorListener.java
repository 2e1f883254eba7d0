/*
 * Shows a connection error toast when a request made for PublishFirstLayer fails; nothing else
 * changes, so GlobalSettings.publishHash keeps its earlier value.
 */
package com.torlenor.wenba;

import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;

class PublishFirstLayerErrorListener implements Response.ErrorListener {
	PublishFirstLayer layer;

	PublishFirstLayerErrorListener(PublishFirstLayer layer) {
		this.layer = layer;
	}

	@Override
	public void onErrorResponse(VolleyError error) {
		Toast.makeText(layer.getApplicationContext(),
				R.string.connection_error, Toast.LENGTH_SHORT).show();
	}
}
