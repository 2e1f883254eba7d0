package com.torlenor.wenba;

import android.util.Log;
import android.widget.Toast;

import com.android.volley.Response;

import org.json.JSONException;
import org.json.JSONObject;

class CreateDialogResponseListener implements Response.Listener<JSONObject> {
	
	final PrivateMessageActivity activity;
	
	CreateDialogResponseListener (PrivateMessageActivity aActivity) {
		activity = aActivity;
	}
	
	@Override
	public void onResponse(JSONObject response) {
		handleCreateDialogResponse(response);
	}
	
	public void handleCreateDialogResponse(JSONObject jsonObj){
		Log.d("WenBa", jsonObj.toString());
		try {
			String error = jsonObj.getString("Error");
			if (error != null) {
				Toast.makeText(activity.getApplicationContext(), error, Toast.LENGTH_SHORT).show();
			}
		} catch (JSONException e1) {
			try {
				// If "dialog_id" is missing, the exception is swallowed and btnSend keeps its
				// state. btnSend is enabled even when the id is 0, but listView.refresh() runs only for
				// a nonzero id.
				activity.dialog_id = jsonObj.getInt("dialog_id");
		        activity.btnSend.setEnabled(true);
		        if (activity.dialog_id != 0)
		        	activity.listView.refresh();
			} catch (JSONException e) {
			}
		}
	}

}
