package com.torlenor.wenba;

import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;

class UserDetailLayerErrorListener implements Response.ErrorListener {
	UserDetailLayer layer;
	
	UserDetailLayerErrorListener(UserDetailLayer layer) {
		this.layer = layer;
	}

	/**
	 * Any Volley failure only shows the connection_error toast; nothing on the screen is reset.
	 */
	@Override
	public void onErrorResponse(VolleyError error) {
		Toast toast = Toast.makeText(layer.getApplicationContext(),
				R.string.connection_error, Toast.LENGTH_SHORT);
		toast.show();
	}
}
