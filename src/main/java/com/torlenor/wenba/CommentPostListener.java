/*
 * Handles the reply to a posted comment. An Error key is shown as a toast, while an integer
 * comment_id means success: the message box is cleared, RESULT_OK with Result=1 goes back to the
 * caller, and the activity finishes.
 */
package com.torlenor.wenba;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import com.android.volley.Response;

import org.json.JSONException;
import org.json.JSONObject;

class CommentPostListener implements Response.Listener<JSONObject> {
    final CommentActivity activity;
    CommentPostListener(CommentActivity activity)
    {
        this.activity = activity;
    }
    @Override
    public void onResponse(JSONObject jsonObj) {
        Log.d("WenBa", jsonObj.toString());
        try {
            String error = jsonObj.getString("Error");
            if (error != null) {
                Toast.makeText(activity.getApplicationContext(), error, Toast.LENGTH_SHORT).show();
            }
        } catch (JSONException e) {
            //parse the json
            try {
                // Only the presence of an integer comment_id matters. If it is missing or not a
                // number, the catch below shows a connection error and the activity stays open.
                jsonObj.getInt("comment_id");


                activity.etMessage.setText("");
                Bundle bundle = new Bundle();
                bundle.putInt("Result", 1);
                Intent intent = new Intent();
                intent.putExtras(bundle);
                activity.setResult(Activity.RESULT_OK, intent);
                activity.finish();
            } catch (JSONException ex) {
                Toast.makeText(activity.getApplicationContext(), R.string.connection_error, Toast.LENGTH_SHORT).show();
            }
        }
    }
}
