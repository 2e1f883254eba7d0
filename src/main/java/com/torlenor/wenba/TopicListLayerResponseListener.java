/*
 * Handles a successful topic-list response for the fragment. A body with an "Error" key shows that
 * message. Otherwise each entry of the "list" array becomes a TopicNode that is added to topicList
 * as soon as it is parsed. listStatus decides whether the old items are dropped first, and the
 * page size decides whether more pages are offered. listStatus returns to 0 afterwards.
 */
package com.torlenor.wenba;

import android.util.Log;
import android.widget.Toast;

import com.android.volley.Response;
import com.torlenor.wenba.model.TopicNode;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class TopicListLayerResponseListener implements Response.Listener {

    final TopicListLayerFragment fragment;

    TopicListLayerResponseListener(TopicListLayerFragment topiclistlayerfragment) {
        fragment = topiclistlayerfragment;
    }

    @Override
    public void onResponse(Object obj) {
        handleResponse((JSONObject) obj);
    }

    public void handleResponse(JSONObject jsonObject) {
        Log.d("WenBa",jsonObject.toString());  
        try {
            // getString throws JSONException when the key is missing, so the list handling runs
            // from the catch block below.
            String error = jsonObject.getString("Error");
            if (error != null) {
                fragment.listStatus = 0;
                fragment.listView.setRefreshSuccess();
                Toast.makeText(fragment.getApplicationContext(), error, Toast.LENGTH_SHORT).show();
            }
        } catch (JSONException e) {
            // No "Error" key: the response carries the list
            try {
                // Clearing happens before parsing. If an entry fails to parse, the list keeps the
                // items added so far, and the catch block still tells the adapter so the view
                // shows them.
                if (fragment.listStatus == -1) {
                    fragment.topicList.clear(); 
                }
                JSONArray jsonarray = jsonObject.getJSONArray("list");
                for (int i = 0; i < jsonarray.length(); i++) {
                    JSONObject jsonobject = jsonarray.getJSONObject(i);
                    TopicNode topicnode = new TopicNode(jsonobject);
                    fragment.topicList.append(topicnode);
                }

                fragment.adapter.notifyDataSetChanged();
                if (fragment.listStatus == -1)
                fragment.listView.setRefreshSuccess("");
                // A full page of exactly 20 items keeps load-more going and starts the next load.
                // For example, 20 items triggers startLoadMore, while 12 items calls stopLoadMore.
                if (jsonarray.length() == 20) {
                    fragment.adapter.notifyDataSetChanged();
                    fragment.listView.setLoadMoreSuccess();
                    fragment.listView.startLoadMore();
                } else {
                    fragment.listView.stopLoadMore();
                }
                fragment.listStatus = 0;
            } catch (JSONException e1) {
                fragment.adapter.notifyDataSetChanged();
                fragment.listStatus = 0;
                fragment.listView.setRefreshSuccess();
                Toast.makeText(fragment.getApplicationContext(), R.string.json_error, Toast.LENGTH_SHORT).show();
            }
        }
    }
}
