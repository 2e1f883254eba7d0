/*
 * Merges a page of feature items from the server into the detail fragment's list. A listStatus of
 * -1 marks a refresh, which empties featureList first and ends the refresh indicator; otherwise
 * items are appended. Each JSON object in list becomes an ExploreNode, and the page size decides
 * whether load more stays enabled.
 */
package com.torlenor.wenba;

import android.util.Log;
import android.widget.Toast;

import com.android.volley.Response;
import com.torlenor.wenba.model.ExploreNode;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class FeatureDetailResponseListener implements Response.Listener<JSONObject> {

    final FeatureDetailLayerFragment fragment;
    FeatureDetailResponseListener(FeatureDetailLayerFragment fragment)
    {
        this.fragment = fragment;
    }
    @Override
    public void onResponse(JSONObject jsonObj) {
        Log.d("WenBa", jsonObj.toString());
        try {
            String error = jsonObj.getString("Error");
            if (error != null) {
                // An error reply still ends the refresh and resets listStatus before the toast.
                fragment.listStatus = 0;
                fragment.listView.setRefreshSuccess();
                Toast.makeText(fragment.getApplicationContext(), error, Toast.LENGTH_SHORT).show();
            }
        } catch (JSONException e1) {
            try {
                if (fragment.listStatus == -1) {
                    fragment.featureList.clear();
                }

                JSONArray jsonArray = jsonObj.getJSONArray("list");
                JSONObject jsonobject;
                for (int j = 0; j < jsonArray.length(); j++) {
                    jsonobject = jsonArray.getJSONObject(j);
                    ExploreNode information = new ExploreNode(jsonobject);
                    fragment.featureList.append(information);
                }
                fragment.adapter.notifyDataSetChanged();


                if (fragment.listStatus == -1) {
                    fragment.listView.setRefreshSuccess("");
                }

                // A full page of 20 items means more may be loaded
                if (jsonArray.length() == 20) {
                    fragment.adapter.notifyDataSetChanged();
                    fragment.listView.setLoadMoreSuccess();
                    // With exactly 20 items, load more stays enabled for the next page; a short
                    // page, such as 7 items, goes to stopLoadMore instead.
                    fragment.listView.startLoadMore();
                } else {
                    fragment.listView.stopLoadMore();
                }
                fragment.listStatus = 0;

            } catch (JSONException e2) {
                // Items parsed before the failure stay appended, so the adapter is still notified
                // to show them.
                fragment.adapter.notifyDataSetChanged();
                fragment.listStatus = 0;
                fragment.listView.setRefreshSuccess();
                Toast.makeText(fragment.getApplicationContext(), R.string.json_error, Toast.LENGTH_SHORT).show();
            }
        }
    }
}
