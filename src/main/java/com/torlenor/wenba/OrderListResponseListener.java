/*
 * Parses the order list response for TuanOrderDetailActivity into TuanOrderNode entries appended
 * to contentsList. It then updates the adapter and the list's refresh and load-more state. Every
 * path sets listStatus back to 0.
 */
package com.torlenor.wenba;

import android.util.Log;
import android.widget.Toast;

import com.android.volley.Response;
import com.torlenor.wenba.model.TuanOrderNode;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class OrderListResponseListener implements Response.Listener<JSONObject> {

  TuanOrderDetailActivity activity;
  OrderListResponseListener(TuanOrderDetailActivity a) {
    activity = a;
  }
  
  @Override
  public void onResponse(JSONObject response) {
    handleOrderList(response);
  }
  
  public void handleOrderList(JSONObject response) {
    Log.d("WenBa", response.toString());
    try {
      // A present Error key selects the error branch. When the key is absent, getString throws
      // JSONException and the catch parses the list, so this exception is the normal success path.
      String err = response.getString("Error");
      if (err != null) {
        activity.listStatus = 0;
        activity.listView.setRefreshSuccess();
        Toast.makeText(activity.getApplicationContext(), err, Toast.LENGTH_SHORT).show();
      }
    } catch (JSONException e) {
      try {
        // listStatus -1 marks a refresh. contentsList.clear() runs before the new nodes are added, and
        // setRefreshSuccess follows the append.
        if (activity.listStatus == -1) {
          activity.contentsList.clear();
        }
        // If list is missing or malformed, the inner catch shows json_error; on a refresh, the old
        // entries have already been cleared by that point.
        JSONArray orderArr = response.getJSONArray("list");
        for (int i = 0; i < orderArr.length(); i++) {
          JSONObject node = orderArr.getJSONObject(i);
          TuanOrderNode t = new TuanOrderNode(node);
          activity.contentsList.append(t);
        }
        activity.adapter.notifyDataSetChanged();
        if (activity.listStatus == -1) {
          activity.listView.setRefreshSuccess("");
        }
        // Exactly 20 items takes the setLoadMoreSuccess()/startLoadMore() branch. Any shorter page, including an empty one,
        // takes stopLoadMore().
        if (orderArr.length() == 20) {
          activity.adapter.notifyDataSetChanged();
          activity.listView.setLoadMoreSuccess();
          activity.listView.startLoadMore();
        } else
          activity.listView.stopLoadMore();
        activity.listStatus = 0;
      } catch (JSONException e1) {
        // The inner catch also ends the refresh indicator with no message and notifies the adapter
        // of whatever contentsList now holds.
        activity.adapter.notifyDataSetChanged();
        activity.listStatus = 0;
        activity.listView.setRefreshSuccess();
        Toast.makeText(activity.getApplicationContext(), R.string.json_error, Toast.LENGTH_SHORT).show();
      }
    }
  }

}
