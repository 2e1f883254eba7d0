/*
 * Handles the skip button by opening WenbaMainActivity with an empty extras bundle, so no goto
 * type or content is passed, and then closes the splash.
 */
package com.torlenor.wenba;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

class SplashSkipClickListener implements View.OnClickListener {

	final Splash splash;

	SplashSkipClickListener(Splash source) {
		splash = source;
	}

	@Override
	public void onClick(View v) {
		
		Intent intent = new Intent(splash, WenbaMainActivity.class);
		Bundle bundle = new Bundle();
		intent.putExtras(bundle);
		// Shares the start-once flag with the delayed-enter and enter-click paths.
		if (!splash.deviceIdResolved) {
			splash.deviceIdResolved = true;
			splash.startActivity(intent);
		}
		splash.finish();
		
	}

}
