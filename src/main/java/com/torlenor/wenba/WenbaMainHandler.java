/*
 * Updates per-entry views on the main screen in response to messages, including the upload
 * results. Each message's arg1 is a 1-based slot, used as index - 1 into the GlobalSettings
 * cacheNodes lists. 0x01 sets the slot's button background to activity.icon and shows its layout.
 * 0x02 hides that layout, shows the progress bar and drops the cached bitmap. 0x03 hides the
 * progress bar. View changes are skipped once isReady is true.
 */
package com.torlenor.wenba;

import android.annotation.TargetApi;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.torlenor.wenba.model.GlobalSettings;

class WenbaMainHandler extends Handler {
	final WenbaMainActivity activity;
	WenbaMainHandler(final WenbaMainActivity activity)
	{
		this.activity = activity;
	}
	/**
	 * TargetApi(16) allows the setBackground call, and the sdkVersion check keeps older devices on
	 * setBackgroundDrawable.
	 */
	@TargetApi(16)
	@Override
	public void handleMessage(Message msg) {
		if(msg.what == 0x01) {
			final int index = msg.arg1;
			if(GlobalSettings.isReady != true) {
				if (GlobalSettings.sdkVersion<16){
					((Button)GlobalSettings.cacheNodesS.get(index - 1)).setBackgroundDrawable(activity.icon);
		    	} else {
		    		((Button)GlobalSettings.cacheNodesS.get(index - 1)).setBackground(activity.icon);
		    	}
				((RelativeLayout)GlobalSettings.cacheNodesR.get(index - 1)).setVisibility(View.VISIBLE);
			}
		} else if(msg.what == 0x02) {
			int index = msg.arg1;
			if(GlobalSettings.isReady != true) {
				((RelativeLayout)GlobalSettings.cacheNodesR.get(index - 1)).setVisibility(View.GONE);
				((ProgressBar)GlobalSettings.cacheNodesU.get(index - 1)).setVisibility(View.VISIBLE);
			}
			// The size check keeps index - 1 inside cacheNodesT. The entry is removed from the
			// list whether or not its bitmap was already recycled.
			if(GlobalSettings.cacheNodesT.size() >= index) {
				Bitmap image = (Bitmap)GlobalSettings.cacheNodesT.get(index - 1);
				GlobalSettings.cacheNodesT.removeAt(index - 1);
				if(image!= null && !image.isRecycled()) {
					index = index - 1;
					Log.d("testwenba", Integer.toString(index));
					image.recycle();
				}
			}
		} else if(msg.what == 0x03) {
			final int index = msg.arg1;
			if(GlobalSettings.isReady != true) {
				((ProgressBar)GlobalSettings.cacheNodesU.get(index - 1)).setVisibility(View.GONE);
			}
		}
	}
}
