/*
 * Handles the server's reply to a submitted answer. A reply with an Error key is shown as a toast,
 * and one carrying an integer answer_id counts as success. On success it resets
 * GlobalSettings.indexQ, clears the message box, returns RESULT_OK with Result=1 to the caller,
 * clears the first six button backgrounds, recycles up to six bitmaps from AnswerActivity.bmps and
 * finishes the activity. Any other reply shows the connection error toast and leaves the activity
 * open.
 */
package com.torlenor.wenba;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.widget.Button;
import android.widget.Toast;

import com.android.volley.Response;
import com.torlenor.wenba.model.GlobalSettings;

import org.json.JSONException;
import org.json.JSONObject;

class AnswerResponseListener implements Response.Listener<JSONObject> {
    final AnswerActivity activity;
    AnswerResponseListener(AnswerActivity question)
    {
        this.activity = question;
    }

    @Override
    public void onResponse(JSONObject jsonObj) {
        Log.d("WenBa", jsonObj.toString());
        try {
            // getString throws JSONException when Error is absent, so a reply without that key
            // goes to the catch block, which is the success path.
            String error = jsonObj.getString("Error");
            if (error != null) {
                Toast.makeText(activity.getApplicationContext(), error, Toast.LENGTH_SHORT).show();
            }
        } catch (JSONException e1) {
            try {
                GlobalSettings.indexQ = 0;
                jsonObj.getInt("answer_id");
                activity.etMessage.setText("");
                Bundle bundle = new Bundle();
                bundle.putInt("Result", 1);
                Intent intent = new Intent();
                intent.putExtras(bundle);
                activity.setResult(Activity.RESULT_OK, intent);
                int i = 0;
                // This loop assumes buttons holds at least six entries; the version check is
                // needed because older platforms have only setBackgroundDrawable.
                while (i < 6) {
                    if (GlobalSettings.sdkVersion < Build.VERSION_CODES.JELLY_BEAN) {
                        ((Button) activity.buttons.get(i)).setBackgroundDrawable(null);
                    } else {
                        ((Button) activity.buttons.get(i)).setBackground(null);
                    }
                    i++;
                }
                i = 0;
                while (i < 6 && AnswerActivity.bmps.size() > 0) {
                    // i-i is always 0, so each pass takes and removes the current head of bmps;
                    // the loop stops after six bitmaps or when the list empties, whichever comes
                    // first.
                    Bitmap bitmap = (Bitmap) AnswerActivity.bmps.get(i-i);
                    AnswerActivity.bmps.removeAt(i-i);
                    if (bitmap != null && !bitmap.isRecycled()) {
                        Log.d("testwenba", Integer.toString(i));
                        bitmap.recycle();
                    }
                    i++;
                }
                activity.finish();
            } catch (JSONException e2) {
                Toast.makeText(activity.getApplicationContext(), R.string.connection_error, Toast.LENGTH_SHORT).show();
            }
        }
    }
}
