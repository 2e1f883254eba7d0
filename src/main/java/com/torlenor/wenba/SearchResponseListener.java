/*
 * Parses a search reply into SearchNode items on the fragment's exploreList and updates the list
 * view's refresh and load-more state. A reply carrying an "Error" key is shown as a toast.
 * Otherwise the "result" array is appended, after the list is cleared when listStatus is -1. Every
 * path ends with listStatus at 0.
 */
package com.torlenor.wenba;

import android.util.Log;
import android.widget.Toast;

import com.android.volley.Response;
import com.torlenor.wenba.model.SearchNode;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class SearchResponseListener implements Response.Listener<JSONObject> {
    final SearchAllLayerFragment fragment;

    SearchResponseListener(SearchAllLayerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResponse(JSONObject response) {
        Log.d("WenBa", response.toString());
        try {
            // getString throws when "Error" is absent, so the normal parsing runs in the catch
            // block below.
            String errorInfo = response.getString("Error");
            if (errorInfo != null) {
                this.fragment.listStatus = 0;
                this.fragment.listView.setRefreshSuccess();
                Toast.makeText(this.fragment.getApplicationContext(), errorInfo, Toast.LENGTH_SHORT).show();
            }
        } catch (JSONException e) {
            try {
                int i;
                // With listStatus -1 the old results are dropped, so this page replaces the list
                // instead of extending it.
                if (this.fragment.listStatus == -1)
                    this.fragment.exploreList.clear();
                JSONArray receivedArray = response.getJSONArray("result");
                for (i = 0; i < receivedArray.length(); i++) {
                    JSONObject jsonObj = receivedArray.getJSONObject(i);
                    SearchNode exploreNode = new SearchNode(jsonObj);
                    this.fragment.exploreList.append(exploreNode);
                }
                this.fragment.adapter.notifyDataSetChanged();
                if (this.fragment.listStatus == -1)
                    this.fragment.listView.setRefreshSuccess("");
                // A full page of 20 means more may follow; e.g. 20 results call l() and k(), 7
                // call stopLoadMore().
                if (receivedArray.length() == 20) {
                    this.fragment.adapter.notifyDataSetChanged();
                    // Only exactly 20 keeps load-more going; 19 or 21 results both reach
                    // stopLoadMore.
                    this.fragment.listView.setLoadMoreSuccess();
                    this.fragment.listView.startLoadMore();
                } else {
                    this.fragment.listView.stopLoadMore();
                }
                this.fragment.listStatus = 0;
            } catch (JSONException e2) {
                // A malformed entry stops the loop, but nodes appended before it stay in the list
                // and are shown.
                this.fragment.adapter.notifyDataSetChanged();
                this.fragment.listStatus = 0;
                this.fragment.listView.setRefreshSuccess();
                Toast.makeText(this.fragment.getApplicationContext(), R.string.json_error, Toast.LENGTH_SHORT).show();
            }
        }
    }
}
