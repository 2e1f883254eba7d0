/*
 * Passes each click on to TuanPaymentActivity.onClickSubmit and holds no state beyond the
 * activity.
 */
package com.torlenor.wenba;

import android.view.View;

class SubmitClickListener implements View.OnClickListener{

	private TuanPaymentActivity activity;
	SubmitClickListener(TuanPaymentActivity a){
	    activity = a;
	}
	@Override
	public void onClick(View v) {
		activity.onClickSubmit(v);
	}

}
