/*
 * Rolls back the latest attachment after a failed upload. It shows a connection-error toast and,
 * if any history entry exists, sends message 2 with the current count to the activity's handler
 * and drops the last entry. isUploading is then cleared so UploadImagesRunnable can take the next
 * image.
 */
package com.torlenor.wenba;

import android.os.Message;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.torlenor.wenba.model.GlobalSettings;

// Upload attachment error listener
//
class UploadErrorListener implements Response.ErrorListener {
    final WenbaMainActivity activity;

    UploadErrorListener(WenbaMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        Toast.makeText(this.activity, R.string.connection_error, Toast.LENGTH_SHORT).show();
        if (GlobalSettings.historyNodes.size() > 0) {
            Message msg = Message.obtain();
            msg.what = 2;
            // arg1 carries the count before removal; for example, 3 entries give arg1 3 and leave
            // 2.
            msg.arg1 = GlobalSettings.historyNodes.size();
            this.activity.handler.sendMessage(msg);
            GlobalSettings.historyNodes.removeAt(GlobalSettings.historyNodes.size() - 1);
        }
        this.activity.isUploading = false;
    }

}
