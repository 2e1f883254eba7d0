/*
 * Handles a dialog button on the web detail screen. Unless type is 1, it opens the order detail
 * activity in debug mode or the login activity otherwise, with empty extras. In every case the
 * activity then finishes unless isSending is set.
 */
package com.torlenor.wenba;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;

import com.torlenor.wenba.model.GlobalSettings;

class OrderDialogClickListener implements DialogInterface.OnClickListener{
	final TuanDetailWebActivity activity;
	OrderDialogClickListener(TuanDetailWebActivity a){
		activity = a;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		if (activity.type != 1){
			if(GlobalSettings.isDebug){
				Bundle bundle = new Bundle();  
				Intent intent = new Intent();
				intent.putExtras(bundle);
				intent.setClass(activity, TuanOrderDetailActivity.class);
				activity.startActivity(intent);
			} else {
				Bundle bundle = new Bundle();  
				Intent intent = new Intent();
				intent.putExtras(bundle);
				intent.setClass(activity, UserLoginActivity.class);
				activity.startActivity(intent);
			}
		}
		if(activity.isSending == false)
			activity.finish();
	}
}
