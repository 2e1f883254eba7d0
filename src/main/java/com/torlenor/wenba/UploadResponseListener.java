/*
 * Handles the reply to an image upload and tells the main activity's handler whether the last
 * entry of GlobalSettings.historyNodes succeeded. A non-empty message, a missing data or
 * attach_ids field, or a reply without message all count as failure. On failure, message 0x02 is
 * sent for the last entry and that entry is removed. On success, the first attach id is stored in
 * sizes at that entry's index and message 0x03 is sent.
 */
package com.torlenor.wenba;

import android.os.Message;
import android.widget.Toast;

import com.android.volley.Response;
import com.torlenor.wenba.model.GlobalSettings;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class UploadResponseListener implements Response.Listener<JSONObject> {
	
	final WenbaMainActivity activity;
	UploadResponseListener(final WenbaMainActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onResponse(JSONObject response) {
		try {
			String str_error = response.getString("message");
			if (str_error != null && !str_error.isEmpty()) {
				Toast.makeText(activity, str_error,
						Toast.LENGTH_SHORT).show();
				if(GlobalSettings.historyNodes.size() > 0 ) {
					Message msg = Message.obtain();
					msg.what = 0x02;
					// arg1 is the entry's 1-based position and is read before removeAt. With three
					// entries the handler gets 3 and works on slot 2, the same slot removed here.
					msg.arg1 = GlobalSettings.historyNodes.size();
					activity.handler.sendMessage(msg);
					GlobalSettings.historyNodes.removeAt(GlobalSettings.historyNodes.size() - 1);
				}
				activity.isUploading = false;
				return;
			}
			try {
				JSONObject json = response.getJSONObject("data");
				// attach_ids must hold at least one value; an empty array makes getInt(0) throw,
				// and the reply is then treated as a failure below.
				JSONArray array = json.getJSONArray("attach_ids");
				
				if(GlobalSettings.historyNodes.size() > 0 ) {
					int index = GlobalSettings.historyNodes.size() - 1;
					GlobalSettings.sizes[index] = array.getInt(0);
				}
				
				Message msg = Message.obtain();

				msg.what = 0x03;
				msg.arg1 = GlobalSettings.historyNodes.size();

				activity.handler.sendMessage(msg);
				
				// isUploading is cleared on success here and on each failure path, so the
				// activity's upload flag never stays set after a parsed reply.
				activity.isUploading = false;
			} catch (JSONException ex) {
				// 返回数据不完整时按上传失败处理
				if(GlobalSettings.historyNodes.size() > 0 ) {
					Message msg = Message.obtain();
					msg.what = 0x02;
					msg.arg1 = GlobalSettings.historyNodes.size();

					activity.handler.sendMessage(msg);
					GlobalSettings.historyNodes.removeAt(GlobalSettings.historyNodes.size() - 1);
				}
				
				activity.isUploading = false;
			}
		} catch (final JSONException e) {
			Toast.makeText(activity, R.string.connection_error,
					Toast.LENGTH_SHORT).show();
			if(GlobalSettings.historyNodes.size() > 0 ) {
				Message msg = Message.obtain();
				msg.what = 0x02;
				msg.arg1 = GlobalSettings.historyNodes.size();

				activity.handler.sendMessage(msg);
				GlobalSettings.historyNodes.removeAt(GlobalSettings.historyNodes.size() - 1);
			}
			
			activity.isUploading = false;
		}
	}
}
