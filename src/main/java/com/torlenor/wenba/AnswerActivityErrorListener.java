/*
 * Handles a failed network request for AnswerActivity by resetting delete_index to -1 and showing
 * a connection error toast.
 */
package com.torlenor.wenba;

import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;

class AnswerActivityErrorListener implements Response.ErrorListener {
	AnswerActivity act;

	AnswerActivityErrorListener(AnswerActivity act) {
		this.act = act;
	}

	@Override
	public void onErrorResponse(VolleyError error) {
		act.delete_index = -1;
		Toast.makeText(act, R.string.connection_error, Toast.LENGTH_SHORT).show();
	}

}
