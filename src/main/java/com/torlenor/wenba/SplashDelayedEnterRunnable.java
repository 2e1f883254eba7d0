/*
 * Runs after the splash delay to open WenbaMainActivity, passing the splash's retryCount and
 * deviceId as the goto extras, and then closes the splash.
 */
package com.torlenor.wenba;

import android.content.Intent;
import android.os.Bundle;

class SplashDelayedEnterRunnable implements Runnable {

	final SplashStartRunnable owner;

	SplashDelayedEnterRunnable(SplashStartRunnable source) {
		owner = source;
	}
	
	@Override
	public void run() {
		Intent intent = new Intent(owner.splash, WenbaMainActivity.class);
		Bundle bundle = new Bundle();
		bundle.putInt("intent_int_gototyp", owner.splash.retryCount);
		bundle.putString("intent_string_gotocontent", owner.splash.deviceId);
		intent.putExtras(bundle);
		// deviceIdResolved is a start-once flag shared with the enter and skip click listeners.
		// Whichever path runs first starts the main activity, and later ones only finish the
		// splash.
		if (!owner.splash.deviceIdResolved) {
			owner.splash.deviceIdResolved = true;
			owner.splash.startActivity(intent);
		}
		owner.splash.finish();
	}

}
