/*
 * Shows the connection_error toast for AnswerActivity whenever its Volley request fails, whatever
 * the error; no other state is changed.
 */
package com.torlenor.wenba;

import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;

class AnswerErrorListener implements Response.ErrorListener {

    final AnswerActivity activity;
    
    AnswerErrorListener(AnswerActivity activity) {
        this.activity = activity;
    }

    public void onErrorResponse(VolleyError volleyError) {
        Toast.makeText(activity.getApplicationContext(), // 提示连接错误
                R.string.connection_error, Toast.LENGTH_SHORT).show();
    }

}
