/*
 * Handles the server reply to a posted comment for AnswerActivity. A reply with an Error field
 * shows that text as a toast. A reply carrying comment_id clears the input, returns RESULT_OK with
 * Result=1 and closes the activity. Any other reply shows the connection_error toast.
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

class AnswerCommentResponseListener implements Response.Listener {

    final AnswerActivity activity;
    
    AnswerCommentResponseListener(AnswerActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void onResponse(Object response) {
        JSONObject jsonObject = (JSONObject)response;
        this.handleCommentResponse(jsonObject);
    }
    
    public void handleCommentResponse(JSONObject response) {
        Log.d("WenBa", response.toString());             // 输出调试信息
        
        // 读取error的值，若不为null则报错
        try {
             // getString throws JSONException when Error is absent, and the empty catch turns that
             // into the normal success path.
             String error = response.getString("Error");
             if(error != null) {
                 Toast.makeText(this.activity.getApplicationContext(), // 提示错误信息
                         error, Toast.LENGTH_SHORT).show();
                 return;
             }
        } catch (JSONException e) {
        }
        
        try {
            // The value is not used; reading it only checks that comment_id exists, and its
            // absence drops into the catch below.
            response.getInt("comment_id");
            activity.etMessage.setText("");
            Bundle bundle = new Bundle();      // 建立Bundle存放传递信息
            bundle.putInt("Result", 1);
            Intent intent = new Intent();
            intent.putExtras(bundle);
            // The result is set before finish so that the calling activity receives it.
            activity.setResult(Activity.RESULT_OK, intent);            
            activity.finish();
        } catch (JSONException e) {
            Toast.makeText(this.activity.getApplicationContext(), // 提示连接错误
                    R.string.connection_error, Toast.LENGTH_SHORT)
                    .show();
        }
     
    }

}
