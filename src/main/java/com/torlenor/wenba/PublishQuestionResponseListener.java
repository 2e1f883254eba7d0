/*
 * Handles the reply to publishing a question. The progress dialog is closed first, and an Error
 * string is shown as a toast. Otherwise publishState is reset to 0, question_id is read, the
 * publish form is cleared and QuestionDetailActivity opens with the id under intent_int_id. A
 * missing id shows a publish-failed toast instead.
 */
package com.torlenor.wenba;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.android.volley.Response;
import com.torlenor.wenba.model.GlobalSettings;

import org.json.JSONException;
import org.json.JSONObject;

// Publish question response listener
//
class PublishQuestionResponseListener implements Response.Listener<JSONObject> {

    final WenbaMainActivity activity;

    PublishQuestionResponseListener(WenbaMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(JSONObject response) {
        try {
            GlobalSettings.progressDialog.dismiss();
            String value = response.getString("Error");
            if (value != null) {
                Toast.makeText(this.activity, value, Toast.LENGTH_SHORT).show();
            }
        }
        catch (JSONException e) {
            try {
                // 提交问题成功
                //
                GlobalSettings.publishState = 0;

                // publishState is already 0 at this point, so a reply without question_id still
                // leaves the state reset when the failure toast shows.
                int id = response.getInt("question_id");

                // The form is cleared only after the id has parsed, so a failed parse keeps the
                // draft.
                this.activity.clearPublishData();

                Bundle bundle = new Bundle();
                Intent intent = new Intent();
                bundle.putInt("intent_int_id", id);
                intent.putExtras(bundle);
                intent.setClass(this.activity, QuestionDetailActivity.class);
                this.activity.startActivity(intent);
            }
            catch (JSONException e2) {
                Toast.makeText(this.activity, R.string.publish_question_failed, Toast.LENGTH_SHORT).show();
            }
        }
    }
}
