/*
 * Handles a failed avatar upload: it closes the shared progress dialog and shows a short
 * connection-error toast on the main activity.
 */
package com.torlenor.wenba;

import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.torlenor.wenba.model.GlobalSettings;

// Avatar uploading error listener
//
class AvatarUploadErrorListener implements Response.ErrorListener {

    final WenbaMainActivity activity;

    AvatarUploadErrorListener(WenbaMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(VolleyError response) {
        // The dialog is global state opened outside this listener, so it stays on screen unless it
        // is dismissed here.
        GlobalSettings.progressDialog.dismiss();
        Toast.makeText(activity, R.string.connection_error, Toast.LENGTH_SHORT).show();
    }
}
