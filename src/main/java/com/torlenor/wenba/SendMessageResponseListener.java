/*
 * Handles the reply to sending a private message. The progress dialog is dismissed and an "Error"
 * field yields a toast. Otherwise the sent text is added to the front of contentsList as a new
 * MessageNode, and the input field is cleared.
 */
package com.torlenor.wenba;

import android.util.Log;
import android.widget.Toast;

import com.android.volley.Response;
import com.torlenor.wenba.model.GlobalSettings;
import com.torlenor.wenba.model.MessageNode;

import java.text.DateFormat;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

class SendMessageResponseListener implements Response.Listener<JSONObject> {
	
	final PrivateMessageActivity activity;
	
	SendMessageResponseListener (PrivateMessageActivity aActivity) {
		activity = aActivity;
	}

	@Override
	public void onResponse(JSONObject response) {
		handleSendMessageResponse(response);
	}
	
	public void handleSendMessageResponse(JSONObject jsonObj){
		Log.d("WenBa", jsonObj.toString());
		try {
			// pd is dismissed before "Error" is read, so it closes on both the error and the
			// success reply.
			activity.pd.dismiss();
			String error = jsonObj.getString("Error");
			if (error != null) {
				Toast.makeText(activity.getApplicationContext(), error, Toast.LENGTH_SHORT).show();
			}
		} catch (JSONException e1) {
			// The first message of a new conversation, where dialog_id is 0, takes its id from the
			// reply. A missing "dialog_id" leaves it at 0.
			if (activity.dialog_id == 0) {
				try {
					activity.dialog_id = jsonObj.getInt("dialog_id");
				} catch (JSONException e) {
				}
			}
			String timeStr = DateFormat.getDateTimeInstance().format(new Date());
			// The node is built from the current input text and the local time, so the field must
			// not be cleared before this line.
			MessageNode msg = new MessageNode(activity.dialog_id, GlobalSettings.userInfo.uid, activity.title, activity.etMessage.getText().toString(), timeStr);
			activity.contentsList.addFirst(msg);
			activity.etMessage.setText("");
			activity.adapter.notifyDataSetChanged();
		}
	}
}
