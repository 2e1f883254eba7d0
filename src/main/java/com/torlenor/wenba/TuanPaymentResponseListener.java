package com.torlenor.wenba;

import android.util.Log;

import com.android.volley.Response;
import com.torlenor.wenba.model.GlobalSettings;

import org.json.JSONException;
import org.json.JSONObject;

class TuanPaymentResponseListener implements Response.Listener<JSONObject> {

  TuanPaymentActivity activity;
  TuanPaymentResponseListener(TuanPaymentActivity a) {
    activity = a;
  }
  
  @Override
  public void onResponse(JSONObject response) {
    handlePaymentResponse(response);
  }
  
  /**
   * isInited is set, then the activity finishes. A reply with or without "Error" ends the same
   * way.
   */
  public void handlePaymentResponse(JSONObject response){
    Log.d("WenBa", response.toString());
    GlobalSettings.isInited = true;
    try {
        response.getString("Error");
        activity.finish();
    } catch (JSONException e) {
        activity.finish();
    }
  }

}
