/*
 * Decides what the splash does once started. When isShowGuide is 1, it schedules
 * SplashDelayedEnterRunnable for 3000 ms later. It also sets launchState to 1 so taps can enter,
 * and shows either the guide image with the skip button or the default background. Any other
 * isShowGuide value goes straight to WenbaMainActivity with no extras.
 */
package com.torlenor.wenba;

import android.content.Intent;
import android.os.Handler;
import android.view.View;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.torlenor.wenba.model.GlobalSettings;

class SplashStartRunnable implements Runnable {

	final Splash splash;

	SplashStartRunnable(Splash source) {
		splash = source;
	}

	@Override
	public void run() {
		
		if (GlobalSettings.settings.isShowGuide == 1) {
			
			// The Handler binds to the looper of the thread running this, so run must execute on a
			// looper thread such as the main thread.
			Handler handler = new Handler();
			Runnable runnable = new SplashDelayedEnterRunnable(this);
			handler.postDelayed(runnable, 3000);
			
			if (GlobalSettings.guide != null) {
				if (!GlobalSettings.guide.image.isEmpty()) {
					splash.launchState = 1;
					ImageLoader.getInstance().displayImage(
							GlobalSettings.guide.image, splash.logoView,
							splash.displayOptions);
					// The skip button appears only when a guide image is being loaded.
					splash.skipButton.setVisibility(View.VISIBLE);
				} else {
					splash.launchState = 1;
					splash.logoView.setImageDrawable(splash.getResources()
							.getDrawable(R.drawable.default_bg));
				}
			} else {
				splash.launchState = 1;
				splash.logoView.setImageDrawable(splash.getResources()
						.getDrawable(R.drawable.default_bg));
			}
			
		} else {
			
			Intent intent = new Intent(splash, WenbaMainActivity.class);
			splash.startActivity(intent);
			splash.finish();
		}
	}
}
