/*
 * Handles the server reply to deleting an answer attachment. An "Error" field yields a toast.
 * Otherwise a result of 1 removes the entry at the activity's delete_index from attach_ids,
 * attachments and the static bmps list, then redraws the thumbnail buttons from the removed slot
 * onward.
 */
package com.torlenor.wenba;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.android.volley.Response;
import com.torlenor.wenba.model.GlobalSettings;

import org.json.JSONException;
import org.json.JSONObject;

class DeleteAttachmentResponseListener implements Response.Listener<JSONObject> {
	
	final AnswerActivity activity;
	
	DeleteAttachmentResponseListener (AnswerActivity aActivity) {
		activity = aActivity;
	}
	
	@Override
	public void onResponse(JSONObject response) {
		handleDeleteAttachmentResponse(response);
	}
	
	public void handleDeleteAttachmentResponse(JSONObject jsonObj) {
		// The index is read, and delete_index is reset to -1, before any parsing. This clears it
		// whether the reply reports an error, a success or a failure.
		int delete_id = activity.delete_index;
		activity.delete_index = -1;
		try {
			String error = jsonObj.getString("Error");
			if (error != null) {
				Toast.makeText(activity, error, Toast.LENGTH_SHORT).show();
			}
		} catch (JSONException e1) {
			try {
				int result = jsonObj.getInt("result");
				if (result == 1) {
					// Holds the attachment count before removal; it bounds the bitmap cleanup loop
					// further down.
					int index = activity.attachments.size();
					// Shifts the later ids one slot left, and the last slot keeps its old value.
					// For example, with length 6 and delete_id 2, ids 3..5 move to 2..4.
					for (int i = delete_id + 1; i < activity.attach_ids.length; i++)
						activity.attach_ids[i - 1] = activity.attach_ids[i];
					activity.attachments.removeAt(delete_id);
					if (!activity.isUploadViewDestroyed) {
						// Each remaining attachment from the removed slot on gets a fresh
						// thumbnail decoded from its Uri, and that bitmap is appended to bmps.
						for (int i = delete_id; i < activity.attachments.size(); i++) {
							Bitmap bitmap = WenbaMainActivity.getSmallBitmap(WenbaMainActivity.getPath(activity.getApplicationContext(), (Uri)activity.attachments.get(i)));
							BitmapDrawable drawable = new BitmapDrawable(activity.getResources(), bitmap);
							if (GlobalSettings.sdkVersion < 16)
								((Button)activity.buttons.get(i)).setBackgroundDrawable(drawable);
							else
								((Button)activity.buttons.get(i)).setBackground(drawable);
							((RelativeLayout)activity.buttonLayouts.get(i)).setVisibility(View.VISIBLE);
							AnswerActivity.bmps.append(bitmap);
						}
						// Slots from the new count up to the sixth are hidden, their progress bars
						// are shown and their button backgrounds are cleared.
						for (int i = activity.attachments.size(); i < 6; i++) {
							((RelativeLayout)activity.buttonLayouts.get(i)).setVisibility(View.GONE);
							((ProgressBar)activity.progressbars.get(i)).setVisibility(View.VISIBLE);
							if (GlobalSettings.sdkVersion < 16)
								((Button)activity.buttons.get(i)).setBackgroundDrawable(null);
							else
								((Button)activity.buttons.get(i)).setBackground(null);
						}
					}
					// Removes the bitmap at position delete_id up to index minus delete_id times,
					// recycling each one not yet recycled. For example, 4 attachments and
					// delete_id 1 give three removals, unless bmps runs short first.
					for (int i = delete_id; i < index && i<AnswerActivity.bmps.size(); i++) {
						Bitmap bitmap = (Bitmap) AnswerActivity.bmps.get(delete_id);
						AnswerActivity.bmps.removeAt(delete_id);
						if (bitmap != null && !bitmap.isRecycled()){
							Log.d("testwenba", Integer.toString(i));
							bitmap.recycle();
						}
					}
				} else
					Toast.makeText(activity, R.string.attachment_delete_failed, Toast.LENGTH_SHORT).show();
			} catch (JSONException e) {
				// A reply with neither an "Error" string nor an integer "result" is reported as a
				// connection error.
				Toast.makeText(activity, R.string.connection_error, Toast.LENGTH_SHORT).show();
			}
		}
	}

}
