/*
 * Volley success callback for AnswerDetailActivity. It casts the response to a JSONObject and logs
 * it. If the object has an "Error" string, that string is shown as a toast; otherwise an
 * AnswerNode is built from the object, stored on the activity, and the activity's adapter is
 * refreshed.
 */
package com.torlenor.wenba;

import android.util.Log;
import android.widget.Toast;

import com.torlenor.wenba.model.AnswerNode;

import org.json.JSONException;
import org.json.JSONObject;

class AnswerDetailResponseListener implements com.android.volley.Response.Listener
{
	final AnswerDetailActivity activity;

	AnswerDetailResponseListener(AnswerDetailActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onResponse(Object response)
	{
		handleResponse((JSONObject) response);
	}

	public void handleResponse(JSONObject result)
	{
		Log.d("WenBa", result.toString());
		try {
			// getString throws JSONException when the key is missing, and that exception is what
			// sends the flow into the catch branch below.
			String error = result.getString("Error");
			if (error != null)
			{
				Toast.makeText(activity.getApplicationContext(),
						error, Toast.LENGTH_SHORT).show();
			}
			
		} catch (JSONException e) {
			// no "Error" field: the response is the answer itself
			activity.answer = new AnswerNode(result);
			activity.adapter.notifyDataSetChanged();
		}
	}
}
