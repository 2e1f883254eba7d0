/*
 * Receives the card tokenization result for TuanPaymentActivity and closes the activity. On
 * success it returns RESULT_OK with the order id and the token id; on error it shows pay_failed
 * and returns RESULT_CANCELED.
 */
package com.torlenor.wenba;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

class PaymentCallback extends com.stripe.android.TokenCallback {
	
	private TuanPaymentActivity activity;
	PaymentCallback(TuanPaymentActivity a) {
	    activity = a;
	}

	@Override
	public void onSuccess(com.stripe.android.model.Token result) {
		Intent intent=new Intent();
        Bundle bundle=new Bundle();
        bundle.putString("intent_string_id", activity.orderId);
        // The token id is stored under the paymoney key.
        bundle.putString("intent_string_paymoney", result.getId());
        intent.putExtras(bundle);
        activity.setResult(Activity.RESULT_OK, intent);
		activity.finish();
	}

	@Override
	public void onError(Exception e) {
		Toast.makeText(activity.getApplicationContext(), R.string.pay_failed, Toast.LENGTH_LONG).show();
		activity.setResult(Activity.RESULT_CANCELED,null);
		activity.finish();
	}
}
