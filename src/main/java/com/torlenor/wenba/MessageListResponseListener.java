/*
 * Fills the message list from the server's JSON reply. An "Error" string ends the refresh with a
 * toast. Otherwise each element of the "list" array becomes a MessageItem and is appended. A
 * listStatus of -1 marks a pull-to-refresh, which first clears the old entries. A full page of 20
 * keeps load-more enabled, and every path sets listStatus back to 0.
 */
package com.torlenor.wenba;

import android.util.Log;
import android.widget.Toast;

import com.android.volley.Response;
import com.torlenor.wenba.model.MessageItem;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class MessageListResponseListener implements Response.Listener {
    final MessageLayerFragment fragment;

    MessageListResponseListener(MessageLayerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResponse(Object obj) {
        handleResponse((JSONObject) obj);
    }

    public void handleResponse(JSONObject jsonObj) {
        Log.d("WenBa", jsonObj.toString());
        try {
            // A missing "Error" key makes getString throw, which sends control into the parsing
            // branch below.
            String error = jsonObj.getString("Error");
            if (null != error) {
                fragment.listStatus = 0;
                fragment.listView.setRefreshSuccess();
                Toast.makeText(fragment.getApplicationContext(), error, Toast.LENGTH_SHORT)
                        .show();
            }
        } catch (JSONException e1) {
            try {
                if (fragment.listStatus == -1) {
                    // Only a refresh replaces the entries; any other status appends to what is
                    // already shown, as when the next page loads.
                    fragment.exploreList.clear();
                }
                JSONArray items = jsonObj.getJSONArray("list");
                for (int i = 0; i < items.length(); i++) {
                    JSONObject order = items.getJSONObject(i);
                    MessageItem item = new MessageItem(order);
                    fragment.exploreList.append(item);
                }
                fragment.adapter.notifyDataSetChanged();
                if (fragment.listStatus == -1) {
                    fragment.listView.setRefreshSuccess("");
                }
                // Exactly 20 items is taken to mean more may follow. For example, a page of 20
                // re-enables load-more, while 7 or 0 items stop it.
                if (items.length() == 20) {
                    fragment.adapter.notifyDataSetChanged();
                    fragment.listView.setLoadMoreSuccess();// 通知加载成功
                    fragment.listView.startLoadMore();// 设置支持加载更多
                } else {
                    fragment.listView.stopLoadMore(); // 通知没有更多了
                }
                fragment.listStatus = 0; // 列表当前状态非刷新
            } catch (JSONException e2) {
                fragment.listStatus = 0;
                fragment.adapter.notifyDataSetChanged();
                fragment.listView.setRefreshSuccess();
                Toast.makeText(fragment.getApplicationContext(), R.string.json_error,
						Toast.LENGTH_SHORT).show();
            }
        }
    }
}
