/*
 * Applies the result of a focus request to the fragment's topic list. isBusy is cleared first on
 * any response. A body with an "Error" key shows that message; otherwise the "action" field
 * decides whether the topic tied to curButton gains or loses a follower, and then the adapter is
 * told to redraw.
 */
package com.torlenor.wenba;

import android.util.Log;
import android.widget.Toast;

import com.android.volley.Response;
import com.torlenor.wenba.model.TopicNode;

import org.json.JSONException;
import org.json.JSONObject;

class TopicListLayerFocusResponseListener implements Response.Listener {

    final TopicListLayerFragment fragment;

    TopicListLayerFocusResponseListener(TopicListLayerFragment topiclistlayerfragment) {
        fragment = topiclistlayerfragment;
    }

    @Override
    public void onResponse(Object obj) {
        handleFocusResponse((JSONObject) obj);
    }

    public void handleFocusResponse(JSONObject jsonObject) {
        Log.d("WenBa", jsonObject.toString());
        try {
            // isBusy is cleared before any parsing, so it is false even when the body fails to
            // parse.
            fragment.isBusy = false;
            String error = jsonObject.getString("Error");
            if (error != null)
                Toast.makeText(fragment.getApplicationContext(), error, Toast.LENGTH_SHORT).show();
        } catch (JSONException e) {
            // No "Error" key: update the follow state of the clicked topic
            try {
                if (jsonObject.getString("action").equalsIgnoreCase("add")) {
                    if (fragment.curButton != null) {
                        // curButton's tag holds the topic's row index. The range check means an
                        // index outside topicList changes nothing.
                        int i = ((Integer) fragment.curButton.getTag()).intValue();
                        if (i >= 0 && i < fragment.topicList.size()) {
                            ((TopicNode) fragment.topicList.get(i)).focus_count++;
                            ((TopicNode) fragment.topicList.get(i)).is_focused = 1;
                            fragment.adapter.notifyDataSetChanged();
                        }
                    }
                } else if (fragment.curButton != null) {
                    int j = ((Integer) fragment.curButton.getTag()).intValue();
                    if (j >= 0 && j < fragment.topicList.size()) {
                        ((TopicNode) fragment.topicList.get(j)).focus_count--;
                        ((TopicNode) fragment.topicList.get(j)).is_focused = 0;
                        fragment.adapter.notifyDataSetChanged();
                    }
                }
            } catch (JSONException e1) {
                Toast.makeText(fragment.getApplicationContext(), R.string.json_error, Toast.LENGTH_SHORT).show();
            }
        }
    }
}
