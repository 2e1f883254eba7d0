/*
 * Shows a web page in a WebView under a title taken from the launching intent, after building
 * request headers and writing or clearing a session cookie. onCreate builds the headers, sets up
 * the action bar and WebView, then handles the cookie and signals mHandler. Loading progress, page
 * navigation and network responses go to helper objects that each receive this activity. A fast
 * rightward swipe tracked in onTouchEvent closes the screen, and the back key first walks the
 * WebView history. logout resets the shared login fields in GlobalSettings and the stored user
 * preferences.
 */
package com.torlenor.wenba;

import android.annotation.TargetApi;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebView;
import android.widget.RelativeLayout;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.onekeyshare.OnekeyShareTheme;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.torlenor.wenba.model.GlobalSettings;
import com.torlenor.wenba.model.ShareNode;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.Map;
import java.util.Timer;

@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
public class NearbyDetailWebActivity extends SherlockFragmentActivity implements MenuItem.OnMenuItemClickListener {

	private String title = "";
	String url = "";
	/**
	 * Filled once in onCreate with the DeviceID, DeviceToken and MobileOS headers.
	 */
	Map extraHeaders = new HashMap();

	boolean loadingFinished = true;
	boolean redirect = false;
	RelativeLayout loadingView;

	public Timer mTimer = new Timer();

	private LayoutInflater inflate;

	public static final String INTENT_INT_TYPE = "intent_int_type";
	public static final String INTENT_STRING_TITLE = "intent_string_title";
	public static final String INTENT_STRING_URL = "intent_string_url";

	WebView wv;

	int hasError = 0;

	@TargetApi(21)
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Closes at once when the shared settings are not loaded, and the early return keeps the
		// setup below from running against unset globals on a finishing activity.
		if (!GlobalSettings.isLoaded) {
			finish();
			return;
		}

		if (GlobalSettings.appContext == null) {
			// Fills the shared context only when it is empty, so a context already stored is kept.
			GlobalSettings.appContext = getApplicationContext();
		}

		setContentView(R.layout.nearby_detail);

		extraHeaders.put("DeviceID", GlobalSettings.textAl);

		ShareSDK.initSDK(this);

		// The token is the MD5 digest of textAl followed by signSecret, written as lower-case hex.
		String token = GlobalSettings.textAl + WenbaApplication.signSecret;
		MessageDigest algorithm = null;
		try {
			algorithm = MessageDigest.getInstance("MD5");
			algorithm.reset();
			algorithm.update(token.getBytes());
			byte[] resultTemp = algorithm.digest();
			// Signum 1 reads the digest as a positive number, so a first byte of 0x80 or higher
			// gives no minus sign in the hex string.
			BigInteger bigInt = new BigInteger(1, resultTemp);
			token = bigInt.toString(16);

			// left-pad with zeros to 32 hex digits
			while (token.length() < 32) {
				// toString(16) drops leading zeros, so a digest starting with byte 0x0a yields 31
				// digits and gets one '0' put back in front.
				token = "0" + token;
			}
		} catch (NoSuchAlgorithmException e) {
		}

		extraHeaders.put("DeviceToken", token);
		extraHeaders.put("MobileOS", "WenBa_Android");

		inflate = LayoutInflater.from(getApplicationContext());
		Intent intent = getIntent();
		// Title and url come only from the intent extras, and url is read with isEmpty below, so
		// the caller must supply it.
		title = intent.getStringExtra(INTENT_STRING_TITLE);
		url = intent.getStringExtra(INTENT_STRING_URL);

		ActionBar actionBar = this.getSupportActionBar();
		actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_STANDARD);
		actionBar.setTitle(title);
		actionBar.setDisplayShowHomeEnabled(false);
		actionBar.setDisplayHomeAsUpEnabled(true);
		actionBar.setBackgroundDrawable(new ColorDrawable(getResources().getColor(
				 android.R.color.transparent)));
		actionBar.setHomeButtonEnabled(true);

		loadingView = (RelativeLayout) findViewById(R.id.loadingView);
		initListener();

		wv = (WebView) findViewById(R.id.webView);
		wv.getSettings().setJavaScriptEnabled(true);
		// Progress, swipe-to-close touch handling and page navigation are handed to helper
		// classes, each given this activity.
		wv.setWebChromeClient(new WebProgressClient(this));
		wv.setOnTouchListener(new SwipeBackTouchListener(this));
		wv.setWebViewClient(new NearbyDetailWebViewClient(this));

		// With an empty url no cookie is written and mHandler is never signalled.
		if (url.isEmpty()) {
			return;
		}

		CookieSyncManager.createInstance(wv.getContext());
		CookieManager cookieManager = CookieManager.getInstance();
		String cookie;

		// Debug mode keeps existing cookies and sets ca51_api_cookie to the current apiToken for
		// the url's domain.
		if (GlobalSettings.isDebug) {
			cookie = "ca51_api_cookie=" + GlobalSettings.apiToken + "; domain=" + GlobalSettings.extractDomain(url);
		} else {
			// Outside debug mode the cache and all cookies are wiped, and the same cookie is then
			// written with an empty value.
			wv.clearCache(true);
			// The callback-based removal calls exist from API 21; older systems use the
			// synchronous ones.
			if (GlobalSettings.sdkVersion < 21) {
				cookieManager.removeAllCookie();
				cookieManager.removeSessionCookie();
			} else {
				cookieManager.removeAllCookies(new BooleanResultCallback(this));
				cookieManager.removeSessionCookies(new BooleanResultCallbackTwo(this));
			}

			cookie = "ca51_api_cookie= ; domain=" + GlobalSettings.extractDomain(url);
		}

		// The cookie is set on the base url and flushed with sync before the handler is told to
		// continue.
		cookieManager.setCookie(GlobalSettings.extractBaseUrl(url), cookie);
		CookieSyncManager.getInstance().sync();
		// Sent last, so whatever message 3 triggers runs after the cookie is in place.
		mHandler.sendEmptyMessage(3);
	}

	@Override
	public boolean onCreateOptionsMenu(com.actionbarsherlock.view.Menu menu) {
		return true;
	}

	private void setShareIntent(Intent shareIntent) {
	}

	/**
	 * The share url goes in as the title link, the page link and the site link, and is also
	 * appended straight after the content text with no separator.
	 */
	final void showShare(ShareNode shareNode) {
		String shareURL = shareNode.url;
		OnekeyShare oks = new OnekeyShare();

		oks.setTitle(shareNode.title);
		oks.setTitleUrl(shareURL);
		oks.setText(shareNode.content + shareURL);

		oks.setImageUrl(shareNode.avatar);
		oks.setUrl(shareURL);
		oks.setComment("");
		oks.setSite(getString(R.string.app_name));
		oks.setSiteUrl(shareURL);

		oks.setTheme(OnekeyShareTheme.WENBA);
		oks.show(this);
	}

	@Override
	public boolean onOptionsItemSelected(com.actionbarsherlock.view.MenuItem item) {
		switch (item.getItemId()) {
			case android.R.id.home:
				finish();
				break;

		}
		// Home finishes the activity, but the item is still passed on to the superclass.
		return super.onOptionsItemSelected(item);
	}

	private void refresh() {
	}

	private void loadMore() {
	}

	@Override
	public void onPause() {
		super.onPause();

		try {
			if (wv != null) {
				wv.onPause();
			}
		} catch (Exception e) {
			// nothing to do;
		}

	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Stops any pending DelayShowTask; after this delayToShow must not be called, because a
		// cancelled Timer rejects new tasks.
		mTimer.cancel();

		// The WebView is destroyed here only below API 16.
		if (GlobalSettings.sdkVersion < 16) {
			try {
				if (wv != null) {
					wv.destroy();
				}
			} catch (Exception e) {
				// nothing to do;
			}
		}
	}

	@Override
	public void onStop() {
		super.onStop();
	}

	@Override
	protected void onResume() {
		super.onResume();
		try {
			// If onCreate finished early, wv is null and the resulting exception is swallowed.
			wv.onResume();
		} catch (Exception e) {
			// nothing to do;
		}
	}

	@Override
	protected void onRestart() {
		super.onRestart();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back steps through the WebView history first; only when there is none left does it reach
		// onBackPressed, which closes the screen.
		if (keyCode == KeyEvent.KEYCODE_BACK && wv.canGoBack()) {
			wv.goBack();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onBackPressed() {
		finish();
	}

	/**
	 * x and y hold the touch-down point; mLastx and mLasty hold the latest move point.
	 */
	float mLastx = 0, x = 0;
	float mLasty = 0, y = 0;
	VelocityTracker mVelocityTracker;
	int mPointerId;
	/**
	 * Set once per gesture when horizontal speed passes GlobalSettings.minDimension, and reset on
	 * each touch-down.
	 */
	boolean isFastEnough = false;

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (mVelocityTracker == null) {
			mVelocityTracker = VelocityTracker.obtain();
		}

		// Every event, DOWN included, goes to the tracker so the velocity covers the whole
		// gesture.
		mVelocityTracker.addMovement(event);

		final VelocityTracker velocityTracker = mVelocityTracker;

		switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				x = event.getX();
				y = event.getY();
				mLastx = x;
				mLasty = y;
				isFastEnough = false;
				mPointerId = event.getPointerId(0);

				break;

			case MotionEvent.ACTION_MOVE:
				if (!isFastEnough) {
					// Speed is in pixels per second, capped at GlobalSettings.maxDimension; a
					// positive value means movement to the right, so leftward flicks never
					// qualify.
					velocityTracker.computeCurrentVelocity(1000, GlobalSettings.maxDimension);
					float xVelocity = velocityTracker.getXVelocity(mPointerId);
					Log.d("WenBa", Float.toString(xVelocity));
					if (xVelocity > GlobalSettings.minDimension) {
						isFastEnough = true;
					}
				}
				mLastx = event.getX();
				mLasty = event.getY();
				break;


			case MotionEvent.ACTION_UP:
				// Recycled and nulled, so the next event obtains a fresh tracker.
				if (mVelocityTracker != null) {
					// After velocity tracker usage. It should be cleared
					mVelocityTracker.clear();
					mVelocityTracker.recycle();
					mVelocityTracker = null;
				}
				// Closes only for a fast rightward swipe whose horizontal travel beats both
				// minSamples times the vertical travel and maxImageWidth / threadCount. Example:
				// down at (100, 200) and up at (400, 230) give 300 across and 30 down; if
				// minSamples were 2, then 300 > 60 holds, and the screen closes when 300 also
				// beats the second bound.
				if (isFastEnough && mLastx - x > Math.abs(GlobalSettings.minSamples * (mLasty - y))
						 && mLastx - x > GlobalSettings.maxImageWidth / GlobalSettings.threadCount) {
					finish();
				}
				break;
			case MotionEvent.ACTION_CANCEL:
				if (mVelocityTracker != null) {
					// After velocity tracker usage. It should be cleared
					mVelocityTracker.clear();
					mVelocityTracker.recycle();
					mVelocityTracker = null;
				}
				break;
		}

		// Always consumes the event so the rest of the gesture keeps arriving here.
		return true;
	}

	@Override
	public boolean onMenuItemClick(MenuItem item) {
		return false;
	}

	public Handler mHandler = new WebMessageHandler(this);

	/**
	 * DelayShowTask runs about 10 ms later on the Timer's own thread, not the UI thread.
	 */
	void delayToShow() {
		mTimer.schedule(new DelayShowTask(this), 10);
	}

	/**
	 * Builds each response, error and touch listener bound to this activity; it runs in onCreate
	 * before the WebView is set up.
	 */
	private void initListener() {
		touchListener = new NearbyDetailWebSwipeTouchListener(this);
		logout_listener = new LogoutResponseListener(this);
		logout_errorListener = new LogoutErrorListener(this);
		share_listener = new ShareResponseListener(this);
		share_errorListener = new WebConnectionErrorListener(this);
		detail_list_listener = new TopicResponseListener(this);
		detail_list_errorListener = new WebErrorToastListener(this);

	}

	public void updateStatus() {
	}

	com.android.volley.Response.Listener detail_list_listener;
	com.android.volley.Response.Listener share_listener;
	com.android.volley.Response.Listener logout_listener;
	com.android.volley.Response.ErrorListener detail_list_errorListener;
	com.android.volley.Response.ErrorListener share_errorListener;
	com.android.volley.Response.ErrorListener logout_errorListener;
	View.OnTouchListener touchListener;

	/**
	 * Resets the login state both in memory and in userInfoPrefs, and commit writes the
	 * preferences synchronously; cookies and the WebView are left as they are.
	 */
	public void logout() {
		// 注销需清除密码与
		GlobalSettings.isDebug = false;
		GlobalSettings.apiToken = "";

		SharedPreferences.Editor editor = GlobalSettings.userInfoPrefs.edit();
		editor.putBoolean("ISCHECK", false);
		editor.putString("PASSWORD", "");
		editor.putString("TOKEN", "");
		editor.putInt("UID", 0);
		editor.commit();
	}
}
