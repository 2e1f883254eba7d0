/*
 * Settles a payment reply. The shared progress dialog is dismissed and isSending cleared first. An
 * "Error" key then shows a failure with that text; otherwise a code of TRADE_SUCCESS, in any
 * letter case, shows success, and any other code shows its message as a failure.
 */
package com.torlenor.wenba;

import android.util.Log;

import com.android.volley.Response;
import com.torlenor.wenba.model.GlobalSettings;

import org.json.JSONException;
import org.json.JSONObject;

class PaymentResponseListener implements Response.Listener{
	final TuanDetailWebActivity activity;
	PaymentResponseListener(TuanDetailWebActivity a){
		activity = a;
	}
	
	@Override
	public void onResponse(Object response){
		handlePaymentResponse((JSONObject)response);
	}
	
	public void handlePaymentResponse(JSONObject jsonObject){
		GlobalSettings.progressDialog.dismiss();
		activity.isSending = false;
		Log.d("WenBa", jsonObject.toString());
		try {
			String error = jsonObject.getString("Error");
			if(error != null){
				activity.showPaymentFailed(error);
			}
		} catch (JSONException e1) {
			try {
				String code = jsonObject.getString("code");
				// message is read even on success, so a reply that lacks either field ends in the
				// empty failure below.
				String message = jsonObject.getString("message");
				if(code.equalsIgnoreCase("TRADE_SUCCESS")){
					activity.showPaymentSucess();
				} else {
					activity.showPaymentFailed(message);
				}
			} catch (JSONException e) {
				activity.showPaymentFailed("");
			}
		} 
	}
}
