/*
 * On a dialog click, requests the order detail for activity.orderid through the global signer. It
 * does so only when nothing is being sent, settings are loaded and isOpenPay is 1; otherwise the
 * click does nothing.
 */
package com.torlenor.wenba;

import android.content.DialogInterface;

import com.torlenor.wenba.model.GlobalSettings;

class OpenPayDialogClickListener implements DialogInterface.OnClickListener{
	final TuanDetailWebActivity activity;
	OpenPayDialogClickListener(TuanDetailWebActivity a){
		activity = a;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		if(activity.isSending == false){
			if(GlobalSettings.settings != null){
				if(GlobalSettings.settings.isOpenPay == 1) {
					GlobalSettings.signer.requestOrderDetail(activity.getApplicationContext(), activity.order_detail_listener, activity.order_detail_errorListener, activity.orderid);
				}
			}
		}
	}
}
