/*
 * On a failed message-list request, resets listStatus, ends the pull-to-refresh with the
 * refresh-failed text and shows a connection-error toast.
 */
package com.torlenor.wenba;

import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;

class MessageListErrorListener implements Response.ErrorListener {
    final MessageLayerFragment fragment;

    MessageListErrorListener(MessageLayerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        // Zero is the value every finished list request leaves in listStatus, whether it succeeded
        // or failed.
        fragment.listStatus = 0;
        fragment.listView.setRefreshSuccess(fragment.getResources().getString(
				R.string.list_fresh_failed));
        Toast.makeText(fragment.getApplicationContext(), R.string.connection_error,
				Toast.LENGTH_SHORT).show();
    }
}
