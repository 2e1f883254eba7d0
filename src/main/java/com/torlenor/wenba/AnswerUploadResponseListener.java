/*
 * Handles the server's JSON reply to an attachment upload for AnswerActivity. A non-empty message,
 * a missing key or a parse error rolls back the newest entry in activity.attachments. A reply with
 * data.attach_ids stores the returned id in the newest slot of attach_ids. Every path ends with
 * isUploading set to false.
 */
package com.torlenor.wenba;

import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.android.volley.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class AnswerUploadResponseListener implements Response.Listener<JSONObject>{
	
	final AnswerActivity activity;
	
	AnswerUploadResponseListener(AnswerActivity a){
		activity = a;
	}

	@Override
	public void onResponse(JSONObject response) {
		handleUploadResponse(response);
	}
	
	public void handleUploadResponse(JSONObject response){
		try {
			// getString throws JSONException when the key is absent, so a reply without "message"
			// goes to the outer catch and shows the connection error toast.
			String message = response.getString("message");
			
			if(message != null && !message.isEmpty()){    //出错
				Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
				
				// On a server message, the newest attachment's button is hidden and its entry
				// removed, and no handler message is sent.
				if(activity.attachments.size() > 0){
					((Button) activity.buttons.get(activity.attachments.size() - 1)).setVisibility(View.GONE);
					
					activity.attachments.removeAt(activity.attachments.size() -1);
				}
				
				activity.isUploading = false;
				
				return;
			}
			else{
				try {
					JSONObject data = response.getJSONObject("data");
					
					try {
						JSONArray arrData = data.getJSONArray("attach_ids");
						
						if(activity.attachments.size() > 0){
							// The newest attachment sits at size minus one: with 3 attachments,
							// the first returned id goes to attach_ids[2].
							int attachPos = activity.attachments.size() - 1;
							final int attachId = arrData.getInt(0);
							activity.attach_ids[attachPos] = attachId;
						}
						
						activity.isUploading = false;
						
						Message msg = Message.obtain();
						msg.what = 3;
						msg.arg1 = activity.attachments.size();
						activity.handler.sendMessage(msg);
					} catch (JSONException e) {  //出错
						if(activity.attachments.size() > 0){
							// arg1 takes the count before the last entry is removed, so with 3
							// attachments the handler gets 3 and 2 remain.
							Message msg = Message.obtain();
							msg.what = 2;
							msg.arg1 = activity.attachments.size();
							activity.handler.sendMessage(msg);
							
							activity.attachments.removeAt(activity.attachments.size() - 1);
						}
						
						activity.isUploading = false;
					}
				} catch (JSONException e) { //出错
					if(activity.attachments.size() > 0){
						Message msg = Message.obtain();
						msg.what = 2;
						msg.arg1 = activity.attachments.size();
						activity.handler.sendMessage(msg);
						
						activity.attachments.removeAt(activity.attachments.size() - 1);
					}
					
					activity.isUploading = false;
				}
			}
		} catch (JSONException e) {  //出错
			Toast.makeText(activity, R.string.connection_error, Toast.LENGTH_SHORT).show();
			
			if(activity.attachments.size() > 0){
				Message msg = Message.obtain();
				msg.what = 2;
				msg.arg1 = activity.attachments.size();
				activity.handler.sendMessage(msg);
				
				activity.attachments.removeAt(activity.attachments.size() - 1);
			}
			
			activity.isUploading = false;
		}
	}
	
}
