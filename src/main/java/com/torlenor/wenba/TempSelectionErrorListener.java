package com.torlenor.wenba;

import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.torlenor.wenba.model.GlobalSettings;

// Resets the pending attachment index and shows a connection error
//
class TempSelectionErrorListener implements Response.ErrorListener {

    final WenbaMainActivity activity;

    TempSelectionErrorListener(WenbaMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        // Resets the pending index to -1, the same value PublishDeleteAttachmentResponseListener leaves
        // behind, so no stale index survives a failure.
        GlobalSettings.lastWidth = -1;
        Toast.makeText(activity, R.string.connection_error, Toast.LENGTH_SHORT).show();
    }
}
