/*
 * Shows the splash screen, stores a device identifier and schedules the next step. onCreate fills
 * GlobalSettings.appContext if it is unset, calls GlobalSettings.init2 and wires the skip button
 * and the logo to click listeners. It then tries the telephony device id, the Wi-Fi MAC address
 * and the Android id in turn until GlobalSettings.textAl is non-empty. A Handler runs
 * SplashStartRunnable after splashDelay, 2000 ms.
 */
package com.torlenor.wenba;

import android.app.Activity;
import android.content.Context;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.widget.Button;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.torlenor.wenba.model.GlobalSettings;

/*
 * The splash screen.
 */
public class Splash extends Activity {

	ImageView logoView;
	DisplayImageOptions displayOptions;
	private final int splashDelay = 2000;
	private final int maxWaitMillis = 3000;
	int retryCount = 0;
	String deviceId = "";
	boolean deviceIdResolved = false;
	int launchState = 0;
	Button skipButton;

	public String getMacAddress2() {
		WifiManager wimanager = (WifiManager) getSystemService(Context.WIFI_SERVICE);
		// The MAC comes from the current Wi-Fi connection info and is returned as is, so it may be
		// null or empty.
		String macAddress = wimanager.getConnectionInfo().getMacAddress();
		return macAddress;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (GlobalSettings.appContext == null) {
			GlobalSettings.appContext = this.getApplicationContext();
		}
		
		// Called only after appContext has been filled in above.
		GlobalSettings.init2();
		
		this.setContentView(R.layout.splash);
		
		skipButton = (Button) findViewById(R.id.buttonSkip);
		skipButton.setOnClickListener(new SplashSkipClickListener(this));
		
		TelephonyManager phoneMgr = (TelephonyManager) this
				.getSystemService(Context.TELEPHONY_SERVICE);
		GlobalSettings.textAl = phoneMgr.getDeviceId();

		// fall back to the MAC address, then to the Android id
		if (GlobalSettings.textAl == null || GlobalSettings.textAl.isEmpty()
				|| GlobalSettings.textAl.equalsIgnoreCase("zeros")
				|| GlobalSettings.textAl.equalsIgnoreCase("asterisks")) {
			GlobalSettings.textAl = this.getMacAddress2();
		}

		if (GlobalSettings.textAl == null || GlobalSettings.textAl.isEmpty()) {
			GlobalSettings.textAl = this.getMacAddress2();
		}

		if (GlobalSettings.textAl == null || GlobalSettings.textAl.isEmpty()) {
			GlobalSettings.textAl = Settings.System.getString(
					this.getContentResolver(),
					Settings.Secure.ANDROID_ID);
		}

		logoView = (ImageView) findViewById(R.id.imageView1);

		displayOptions = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.launch_default_img)
				.showImageOnFail(R.drawable.launch_default_img)
				.showImageForEmptyUri(R.drawable.launch_default_img)
				.cacheInMemory(true).cacheOnDisk(true).build();

		logoView.setOnClickListener(new SplashEnterClickListener(this));

		// The Handler binds to the main thread's looper, since onCreate runs there, so the
		// runnable runs on that thread 2000 ms later.
		new Handler().postDelayed(new SplashStartRunnable(this), splashDelay);

	}

}
