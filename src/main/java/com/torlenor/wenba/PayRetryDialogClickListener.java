/*
 * Handles the payment retry dialog button and acts only while no request is in flight. In debug
 * mode it reopens the web detail activity as type 1 for activity.order's productflag and url, so
 * that order must already be set; otherwise it opens the login activity. Either way the current
 * activity then finishes.
 */
package com.torlenor.wenba;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;

import com.torlenor.wenba.model.GlobalSettings;

class PayRetryDialogClickListener implements DialogInterface.OnClickListener{
	final TuanDetailWebActivity activity;
	PayRetryDialogClickListener(TuanDetailWebActivity a){
		activity = a;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		if(activity.isSending == false){
			if(GlobalSettings.isDebug){
				Bundle bundle = new Bundle();  
				Intent intent = new Intent();
				bundle.putInt("intent_int_type", 1);
				bundle.putString("intent_string_title", activity.order.productflag);
				bundle.putString("intent_string_url", activity.order.url);
				intent.putExtras(bundle);
				intent.setClass(activity, TuanDetailWebActivity.class);
				activity.startActivity(intent);
			} else {
				Bundle bundle = new Bundle();  
				Intent intent = new Intent();
				intent.putExtras(bundle);
				intent.setClass(activity, UserLoginActivity.class);
				activity.startActivity(intent);
			}
			activity.finish();
		}
	}
}
