/*
 * Handles the server's JSON reply to a feedback submission. A present "Error" string is shown as a
 * toast. Otherwise the "Status" integer decides between a failure toast and a success toast that
 * also closes the activity.
 */
package com.torlenor.wenba;

import android.util.Log;
import android.widget.Toast;

import com.android.volley.Response;

import org.json.JSONException;
import org.json.JSONObject;

class FeedbackSubmitListener implements Response.Listener {
    final IssueFeedbackActivity activity;

    FeedbackSubmitListener(IssueFeedbackActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(Object obj) {
        handleResponse((JSONObject) obj);
    }

    public void handleResponse(JSONObject jsonObj) {
        Log.d("WenBa", jsonObj.toString());
        try {
            // getString throws when "Error" is absent, so the catch block below is the normal
            // no-error path.
            String error = jsonObj.getString("Error");
            if (null != error) {
                Toast.makeText(this.activity.getApplicationContext(), error, Toast.LENGTH_SHORT)
                        .show();
            }
        } catch (JSONException e1) {
            try {
                // Only status 200 counts as success. A missing or non-integer "Status" falls into
                // the inner catch and is reported as a failure.
                if (jsonObj.getInt("Status") != 200) {
                    Toast.makeText(this.activity.getApplicationContext(), R.string.submit_failed,
							Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(this.activity.getApplicationContext(), R.string.submit_success,
							Toast.LENGTH_SHORT).show();
                    this.activity.finish();
                }
            } catch (JSONException e2) {
                Toast.makeText(this.activity.getApplicationContext(), R.string.submit_failed,
						Toast.LENGTH_SHORT).show();
            }
        }
    }
}
