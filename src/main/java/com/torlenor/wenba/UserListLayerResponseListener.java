/*
 * Applies a server reply for UserListLayerFragment's user list to the fragment's shared userList,
 * adapter and listView. A reply with an Error string only shows it. Otherwise each item of the
 * list array becomes a UserInfo appended to userList, and a listStatus of -1 on entry makes the
 * reply replace the old rows.
 */
package com.torlenor.wenba;

import android.util.Log;
import android.widget.Toast;

import com.android.volley.Response;
import com.torlenor.wenba.model.UserInfo;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class UserListLayerResponseListener implements Response.Listener {
    final UserListLayerFragment fragment;

    UserListLayerResponseListener(UserListLayerFragment f) {
        fragment = f;
    }

    @Override
    public void onResponse(Object response) {
        handleUserList((JSONObject) response);
    }

    public void handleUserList(JSONObject response) {
        Log.d("WenBa", response.toString());

        try {
            // A missing Error key makes getString throw, so the catch below carries the normal
            // success path.
            String str = response.getString("Error");
            if (str != null) {
                fragment.listStatus = 0;
                fragment.listView.setRefreshSuccess();
                Toast.makeText(fragment.getApplicationContext(), str, Toast.LENGTH_SHORT).show();
            }
        } catch (JSONException e) {
            try {
                // The list is cleared before list is read, so a -1 reply without that key still
                // leaves userList empty.
                if (fragment.listStatus == -1)
                    fragment.userList.clear();

                JSONObject item = null;
                JSONArray contents =  response.getJSONArray("list");
                for (int i = 0; i < contents.length(); i++) {
                    item = contents.getJSONObject(i);
                    UserInfo u = new UserInfo(item);
                    fragment.userList.append(u);
                }

                //刷新
                fragment.adapter.notifyDataSetChanged();

                if (fragment.listStatus == -1)
                    fragment.listView.setRefreshSuccess("");

                // Exactly 20 items re-arm load-more; any other count, including 0, stops it.
                if (contents.length() == 20) {
                    //刷新
                    fragment.adapter.notifyDataSetChanged();
                    fragment.listView.setLoadMoreSuccess();
                    fragment.listView.startLoadMore();
                } else {
                    fragment.listView.stopLoadMore();
                }
                fragment.listStatus = 0;
            } catch (JSONException excep) {
                // Items appended before a parse failure stay in userList and are shown by this
                // notify.
                fragment.adapter.notifyDataSetChanged();
                fragment.listStatus = 0;
                fragment.listView.setRefreshSuccess();
                Toast.makeText(fragment.getApplicationContext(), R.string.json_error, Toast.LENGTH_SHORT).show();
            }
        }
    }
}
