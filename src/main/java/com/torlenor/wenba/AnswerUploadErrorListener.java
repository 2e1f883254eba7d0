package com.torlenor.wenba;

import android.os.Message;
import android.widget.Toast;

import com.android.volley.VolleyError;

class AnswerUploadErrorListener implements com.android.volley.Response.ErrorListener{
	
	AnswerUploadErrorListener(AnswerActivity mActivity){
		this.activity = mActivity;
	}
	
	final AnswerActivity activity;

	@Override
	public void onErrorResponse(VolleyError error) {
		Toast.makeText(activity, R.string.connection_error,
				Toast.LENGTH_SHORT).show();
		// arg1 is taken before removeAt is called, so with size() at 3 the handler gets 3 and removeAt(2)
		// follows.
		if (activity.attachments.size() > 0) {
			Message message = Message.obtain();
			message.what = 2;
			message.arg1 = activity.attachments.size();
			activity.handler.sendMessage(message);
			activity.attachments.removeAt(activity.attachments.size() - 1);
		}
		// Cleared on every error, whatever the attachment state.
		activity.isUploading = false;
	}

}
