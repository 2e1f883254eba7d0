/*
 * Shows a login form that checks the typed user name and password lengths and then sends them to
 * GlobalSettings.ContentApi.login, with the Volley success and error listeners built by
 * initListener. onCreate closes the screen at once unless GlobalSettings.isLoaded is set.
 * Otherwise it inflates the layout, prefills the fields from GlobalSettings and sets up the action
 * bar. Touch events that reach the activity are tracked, and a fast rightward swipe closes it, as
 * do the back key and the action bar home button.
 */
package com.torlenor.wenba;

import android.annotation.TargetApi;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Toast;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.torlenor.wenba.model.GlobalSettings;

@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
public class UserLoginActivity extends SherlockFragmentActivity {
	public static final String INTENT_STRING_TABNAME = "intent_String_tabname";
	public static final String INTENT_STRING_DEST = "intent_String_dest";
	public static final String INTENT_INT_RESTART = "intent_int_restart";

	private com.shizhefei.view.indicator.IndicatorViewPager indicatorViewPager;
	private LayoutInflater inflate;
	DisplayImageOptions options;

	private String tabName;
	private String dest;

	com.android.volley.Response.ErrorListener login_errorListener;
	com.android.volley.Response.Listener login_listener;

	/**
	 * Value of INTENT_INT_RESTART from the launching Intent, or 0 when the extra is absent.
	 */
	int restart=0;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Without loaded settings the screen closes; the return skips the rest of setup, which
		// reads GlobalSettings.
		if (!GlobalSettings.isLoaded) {
			finish();
			return;
		}
		if (GlobalSettings.appContext == null) {
			GlobalSettings.appContext = this.getApplicationContext();
		}
		setContentView(R.layout.user_login);
		Intent intent = getIntent();
		this.tabName = intent.getStringExtra(INTENT_STRING_TABNAME);
		this.dest = intent.getStringExtra(INTENT_STRING_DEST);
		this.restart = intent.getIntExtra(INTENT_INT_RESTART, 0);
		
		ViewPager viewPager = (ViewPager) findViewById(R.id.fragment_tabmain_viewPager);
		// Keeps up to five pages on each side of the current one alive instead of recreating them.
		viewPager.setOffscreenPageLimit(5);

		inflate = LayoutInflater.from(this.getApplicationContext());

		// Must run before any login attempt, because onClickLogin passes the two listeners created
		// here to the login call.
		initListener();

		etUserName = (EditText) findViewById(R.id.editTextUserName);
		etPassword = (EditText) findViewById(R.id.editTextPassword);
		cbAutoLogin = (CheckBox) findViewById(R.id.checkBoxAutoLogin);
		btnLogin = (Button) findViewById(R.id.buttonLogin);

		btnLogin.setOnClickListener(new UserLoginActivityClickListener(this));
		
		// The user name box starts with GlobalSettings.baseUrl, and the password box gets
		// GlobalSettings.sessionId only when GlobalSettings.isEnabled.
		etUserName.setText(GlobalSettings.baseUrl);
		if (GlobalSettings.isEnabled) {
			cbAutoLogin.setChecked(true);
			etPassword.setText(GlobalSettings.sessionId);
		} else {
			cbAutoLogin.setChecked(true);
		}
		
		etUserName.requestFocus();
		
		ActionBar ab = getSupportActionBar();
		ab.setDisplayShowHomeEnabled(false);
		ab.setDisplayHomeAsUpEnabled(true);
		ab.setBackgroundDrawable(new ColorDrawable(getResources().getColor(
				android.R.color.transparent)));
		ab.setHomeButtonEnabled(true);
	}

	@Override
	public boolean onCreateOptionsMenu(com.actionbarsherlock.view.Menu menu) {
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(com.actionbarsherlock.view.MenuItem item) {
		switch (item.getItemId()) {

		// Home closes the screen, and the item is still passed on to the superclass afterwards.
		case android.R.id.home:
			finish();
			break;
		}
		return super.onOptionsItemSelected(item);
	}

	CheckBox cbAutoLogin;
	Button btnLogin;
	EditText etUserName;
	EditText etPassword;

	public void onClickLogin(View v) {
		// Each character in U+4E00..U+9FA5 counts twice, so "ab中文" measures 4 + 2 = 6 and must
		// fall within 3..255 inclusive; "ab" at 2 is rejected with a toast, and focus returns to
		// the box.
		int userNameLength = etUserName.getText().toString().length()
				+ countOfChinese(etUserName.getText().toString());
		if ((userNameLength < 3) || (userNameLength > 255)) {
			Toast.makeText(this, R.string.userlogin_username_input,
					Toast.LENGTH_SHORT).show();
			etUserName.requestFocus();
			return;
		}
		int passwordLength = etPassword.getText().toString().length();
		// The password is measured by plain character count and is allowed from 6 to 15 inclusive.
		if ((passwordLength < 6) || (passwordLength > 15)) {
			Toast.makeText(this, R.string.userlogin_password_input,
					Toast.LENGTH_SHORT).show();
			etPassword.requestFocus();
			return;
		}
		String password=etPassword.getText().toString();
		// Reached only when both checks pass; the outcome arrives through login_listener or
		// login_errorListener.
		GlobalSettings.ContentApi.login(this.getApplicationContext(), login_listener,
				login_errorListener, etUserName.getText().toString(), password);
	}
	
	private float mLastx = 0;
	private float x = 0;
	private float mLasty = 0;
	private float y = 0;
	private int mPointerId;
	private VelocityTracker mVelocityTracker;
	/**
	 * Latches true during a gesture once the horizontal speed exceeds GlobalSettings.minDimension,
	 * and is reset on each ACTION_DOWN.
	 */
	private boolean isFastEnough = false;
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// A tracker is obtained on the first event after the last one was recycled, so each
		// gesture starts with a fresh tracker.
		if (mVelocityTracker == null) {
			mVelocityTracker = VelocityTracker.obtain();
		}
		mVelocityTracker.addMovement(event);
		VelocityTracker velocityTracker = mVelocityTracker;

		switch (event.getAction()) {

		case MotionEvent.ACTION_DOWN:
			mLastx = event.getX();
			x = mLastx;
			mLasty = event.getY();
			y = mLasty;
			isFastEnough = false;
			mPointerId = event.getPointerId(0);
			break;
		case MotionEvent.ACTION_MOVE:
			if (!isFastEnough) {
				// Speed is in pixels per second (units of 1000 ms), capped at
				// GlobalSettings.maxDimension; only a positive X speed, meaning movement to the
				// right, can set the flag.
				velocityTracker.computeCurrentVelocity(1000,GlobalSettings.maxDimension);
				float velocityX = velocityTracker.getXVelocity(mPointerId);
				Log.d("WenBa", Float.toString(velocityX));
				if (velocityX >GlobalSettings.minDimension) {
					isFastEnough = true;
				}
			}
			mLastx = event.getX();
			mLasty = event.getY();
			break;
		case MotionEvent.ACTION_UP:

			// Returns the tracker to the system and drops the reference, so the next event obtains
			// a new one.
			if (mVelocityTracker != null) {
				mVelocityTracker.clear();
				mVelocityTracker.recycle();
				mVelocityTracker = null;
			}
			// a fast, mostly horizontal swipe closes the screen
			if (isFastEnough && (mLastx - x) > Math.abs(GlobalSettings.minSamples * (mLasty - y)) && (mLastx - x) > GlobalSettings.maxImageWidth / GlobalSettings.threadCount) {
				finish();
			}

			break;
		case MotionEvent.ACTION_CANCEL:
			// A cancelled gesture only releases the tracker and never closes the screen.
			if (mVelocityTracker != null) {
				mVelocityTracker.clear();
				mVelocityTracker.recycle();
				mVelocityTracker = null;
			}
			break;
		}
		// operate user's gesture event
		return true;
	}
	
	@Override
	public void onBackPressed () {
		// Closes the screen directly without calling the superclass.
		finish();
	}
	
	/**
	 * Tests each character as its own one-character string against the range U+4E00..U+9FA5 and
	 * counts the matches; an empty string gives 0.
	 */
	public static int countOfChinese(String value) {
		int count = 0;
		for (int i=0; i<value.length();i++){
		 
		    String temp = Character.toString(value.charAt(i));
		    if (temp.matches("^[\u4e00-\u9fa5]{1}$")){
		        count++;
		   }
		}
		return count;
	}

	private void initListener() {
		// Creates the success and error listeners for the login request.
		login_listener = new UserLoginActivityResponseListener(this);
		login_errorListener = new UserLoginActivityErrorListener(this);
	}
}
