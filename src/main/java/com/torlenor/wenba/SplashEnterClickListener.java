/*
 * Handles a tap on the splash once launchState is above 0. It opens WenbaMainActivity with the
 * goto extras and closes the splash, using the start-once flag shared with the other entry paths.
 */
package com.torlenor.wenba;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.torlenor.wenba.model.GlobalSettings;

class SplashEnterClickListener implements View.OnClickListener {

	final Splash splash;

	SplashEnterClickListener(Splash source) {
		splash = source;
	}

	@Override
	public void onClick(View v) {
		
		// launchState stays 0 until SplashStartRunnable shows a guide, so earlier taps do nothing.
		if (splash.launchState > 0) {
			
			if (GlobalSettings.guide != null) {
				if (!GlobalSettings.guide.url.isEmpty()) {
					// A non-empty guide url replaces both extras, giving goto type 4 and the url
					// as the goto content.
					splash.retryCount = 4;
					splash.deviceId = GlobalSettings.guide.url;
				}
			}
			
			Intent intent = new Intent(splash, WenbaMainActivity.class);
			Bundle bundle = new Bundle();
			bundle.putInt("intent_int_gototyp", splash.retryCount);
			bundle.putString("intent_string_gotocontent", splash.deviceId);
			intent.putExtras(bundle);
			if (!splash.deviceIdResolved) {
				splash.deviceIdResolved = true;
				splash.startActivity(intent);
			}
			splash.finish();
			
		}
		
	}

}
