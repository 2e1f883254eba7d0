package com.torlenor.wenba;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.torlenor.wenba.model.GlobalSettings;

/**
 * Handles a network failure the same way as a reply: sets GlobalSettings.isInited and finishes the
 * activity.
 */
class TuanPaymentErrorListener implements Response.ErrorListener {

  TuanPaymentActivity activity;
  TuanPaymentErrorListener(TuanPaymentActivity a) {
    activity = a;
  }
  
  @Override
  public void onErrorResponse(VolleyError e) {
    GlobalSettings.isInited = true;
    activity.finish();
  }

}
