/*
 * Handles a dialog button on the web detail screen. In debug mode it opens the coupon detail
 * activity, otherwise the login activity, in both cases with empty extras. The current activity
 * then finishes unless isSending is set.
 */
package com.torlenor.wenba;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;

import com.torlenor.wenba.model.GlobalSettings;

class CouponDialogClickListener implements DialogInterface.OnClickListener{
	final TuanDetailWebActivity activity;
	CouponDialogClickListener(TuanDetailWebActivity a){
		activity = a;
	}
	@Override
	public void onClick(DialogInterface dialog, int which) {
		if(GlobalSettings.isDebug){
			Bundle bundle = new Bundle();  
			Intent intent = new Intent();
			intent.putExtras(bundle);
			intent.setClass(activity, TuanCouponDetailActivity.class);
			activity.startActivity(intent);
		} else {
			Bundle bundle = new Bundle();  
			Intent intent = new Intent();
			intent.putExtras(bundle);
			intent.setClass(activity, UserLoginActivity.class);
			activity.startActivity(intent);
		}
		if(activity.isSending == false)
			activity.finish();
	}
}
