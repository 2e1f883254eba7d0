/*
 * Handles the JSON reply to a topic lookup. An "Error" string is shown as a toast. Otherwise the
 * topic's id, title and picture are read, and TopicAboutActivity is started with them as extras. A
 * reply missing any of those fields shows the JSON-error toast and opens nothing.
 */
package com.torlenor.wenba;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import com.android.volley.Response;

import org.json.JSONException;
import org.json.JSONObject;

class TopicResponseListener implements Response.Listener {
    final NearbyDetailWebActivity activity;

    TopicResponseListener(NearbyDetailWebActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(Object obj) {
        handleTopicResponse((JSONObject) obj);
    }

    public void handleTopicResponse(JSONObject jsonObj) {
        Log.d("WenBa", jsonObj.toString());
        try {
            // getString throws when "Error" is absent, which is the path that opens the topic.
            String error = jsonObj.getString("Error");
            if (null != error) {
                Toast.makeText(this.activity.getApplicationContext(), error, Toast.LENGTH_SHORT)
                        .show();
            }
        } catch (JSONException e) {
            try {
                int id = jsonObj.getInt("id");
                String title = jsonObj.getString("topic_title");
                String uri = jsonObj.getString("topic_pic");
                Bundle bundle = new Bundle();
                Intent intent = new Intent();
                bundle.putInt("intent_int_id", id);
                bundle.putString("intent_string_title", title);
                // No signature is read from the reply, so this extra is always set to the empty
                // string.
                bundle.putString("intent_string_signature", "");
                bundle.putString("intent_string_pic", uri);
                intent.putExtras(bundle);
                intent.setClass(this.activity, TopicAboutActivity.class);
                this.activity.startActivity(intent);
            } catch (JSONException e1) {
                Toast.makeText(this.activity.getApplicationContext(), R.string.json_error,
						Toast.LENGTH_SHORT).show();
            }
        }
    }
}
