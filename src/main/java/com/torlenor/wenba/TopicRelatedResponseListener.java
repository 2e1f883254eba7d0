/*
 * Handles a successful related-topic response. A body with an "Error" key shows that message.
 * Otherwise each entry of the "list" array becomes a TopicNode that is added to the activity's
 * contentsList as it is parsed. listStatus decides whether old items are dropped first, and the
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

class TopicRelatedResponseListener implements Response.Listener {

    final TopicRelatedActivity activity;

    TopicRelatedResponseListener(TopicRelatedActivity topicrelatedactivity) {
        activity = topicrelatedactivity;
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
                activity.listStatus = 0;
                activity.listView.setRefreshSuccess();
                Toast.makeText(activity.getApplicationContext(), error, Toast.LENGTH_SHORT).show();
            }
        } catch (JSONException e) {
            // No "Error" key: the response carries the list
            try {
                // Clearing happens before parsing. If an entry fails, contentsList keeps the items
                // added so far, and the catch block notifies the adapter so they are shown.
                if (activity.listStatus == -1) {
                    activity.contentsList.clear(); 
                }
                JSONArray jsonarray = jsonObject.getJSONArray("list");
                for (int i = 0; i < jsonarray.length(); i++) {
                    JSONObject jsonobject = jsonarray.getJSONObject(i);
                    TopicNode topicnode = new TopicNode(jsonobject);
                    activity.contentsList.append(topicnode);
                }

                activity.adapter.notifyDataSetChanged();
                if (activity.listStatus == -1)
                activity.listView.setRefreshSuccess("");
                // A full page of exactly 20 items keeps load-more going and starts the next load.
                // For example, 20 items triggers startLoadMore, while 5 items calls stopLoadMore.
                if (jsonarray.length() == 20) {
                    activity.adapter.notifyDataSetChanged();
                    activity.listView.setLoadMoreSuccess();
                    activity.listView.startLoadMore();
                } else {
                    activity.listView.stopLoadMore();
                }
                activity.listStatus = 0;
            } catch (JSONException e1) {
                activity.adapter.notifyDataSetChanged();
                activity.listStatus = 0;
                activity.listView.setRefreshSuccess();
                Toast.makeText(activity.getApplicationContext(), R.string.json_error, Toast.LENGTH_SHORT).show();
            }
        }
    }

}
