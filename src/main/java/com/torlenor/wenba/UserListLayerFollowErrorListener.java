/*
 * On a failed follow request, clears the fragment's isBusy flag and shows a connection-error
 * toast; listStatus and listView are left as they are.
 */
package com.torlenor.wenba;

import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;

class UserListLayerFollowErrorListener implements Response.ErrorListener {
    final UserListLayerFragment fragment;

    UserListLayerFollowErrorListener(UserListLayerFragment f) {
        fragment = f;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        fragment.isBusy = false;
        Toast.makeText(fragment.getApplicationContext(), R.string.connection_error, Toast.LENGTH_SHORT).show();
    }
}
