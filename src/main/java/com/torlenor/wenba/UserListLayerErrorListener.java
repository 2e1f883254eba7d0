/*
 * Handles a failed request for UserListLayerFragment's user list: listStatus is reset to 0, the
 * refresh header shows the refresh-failed text and a connection-error toast appears.
 */
package com.torlenor.wenba;

import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;

class UserListLayerErrorListener implements Response.ErrorListener {
    final UserListLayerFragment fragment;

    UserListLayerErrorListener(UserListLayerFragment f) {
        fragment = f;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        fragment.listStatus = 0;
        fragment.listView.setRefreshSuccess(fragment.getResources().getString(R.string.list_fresh_failed));
        Toast.makeText(fragment.getApplicationContext(), R.string.connection_error, Toast.LENGTH_SHORT).show();
    }
}
