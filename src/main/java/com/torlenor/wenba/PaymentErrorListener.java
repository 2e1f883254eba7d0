/*
 * On a failed payment request, dismisses the shared progress dialog, clears isSending so the
 * dialog buttons act again, and shows the payment failure with an empty message.
 */
package com.torlenor.wenba;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.torlenor.wenba.model.GlobalSettings;

class PaymentErrorListener implements Response.ErrorListener{
	final TuanDetailWebActivity activity;
	PaymentErrorListener(TuanDetailWebActivity a){
		activity = a;
	}
	
	@Override
	public void onErrorResponse(VolleyError error){
		GlobalSettings.progressDialog.dismiss();
		activity.isSending = false;
		activity.showPaymentFailed("");
	}
}
