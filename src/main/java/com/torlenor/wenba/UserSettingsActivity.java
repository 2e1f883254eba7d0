/*
 * Settings screen. After GlobalSettings is loaded, it sets up the action bar and reads a uid
 * extra. When GlobalSettings.isDebug is false it hides the settings block and the logout button.
 * Click handlers open other screens through Intents with extras, and onClickLogout sends
 * requestLogout through GlobalSettings.signer with the callbacks built in initListener. logout()
 * clears the stored login state. A fast rightward swipe, the back key or the home button closes
 * the screen.
 */
package com.torlenor.wenba;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.torlenor.wenba.model.GlobalSettings;

public class UserSettingsActivity extends SherlockFragmentActivity {
	
	/**
	 * Extra key read in onCreate for uid; a missing extra gives 0.
	 */
	public static final String INTENT_INT_UID = "intent_int_uid";
	
	private LayoutInflater inflate;
	
	com.android.volley.Response.Listener listener;
	com.android.volley.Response.ErrorListener errorListener;
	
	View.OnTouchListener touchListener;
	
	int mPointerId;
	VelocityTracker mVelocityTracker;
	/**
	 * Swipe state for onTouchEvent, used the same way as in UserRegisterActivity: the down point,
	 * the latest point and a latched speed flag.
	 */
	float mLastx = 0, x = 0;
	float mLasty = 0, y = 0;
	boolean isFastEnough = false;
	
	private int uid;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Without loaded global settings the screen closes at once, and no views or listeners are
		// set up.
		if (!GlobalSettings.isLoaded)
		{
			finish();
		}
		else
		{
			if (GlobalSettings.appContext == null)
			{
				GlobalSettings.appContext = getApplicationContext();
			}
			
			setContentView(R.layout.user_settings);
	        inflate = LayoutInflater.from(getApplicationContext());

			Intent intent = getIntent();
			uid = intent.getIntExtra(INTENT_INT_UID, 0);

	        ActionBar ab = getSupportActionBar();
	        ab.setNavigationMode(ActionBar.NAVIGATION_MODE_STANDARD);
	        ab.setTitle(this.getResources().getString(R.string.settings));
	        ab.setDisplayShowHomeEnabled(false);
	        ab.setDisplayHomeAsUpEnabled(true);
	        ab.setBackgroundDrawable(new ColorDrawable(getResources().getColor(android.R.color.transparent)));
	        ab.setHomeButtonEnabled(true);
	        
	        // With isDebug false, the settings block is removed from the layout (GONE), while the
	        // logout button only becomes invisible and still takes up its space.
	        LinearLayout v = (LinearLayout)findViewById(R.id.layoutUserSettings);
			Button buttonLogout = (Button)findViewById(R.id.buttonLogout);
			if (!GlobalSettings.isDebug)
			{
				v.setVisibility(LinearLayout.GONE);
				buttonLogout.setVisibility(Button.INVISIBLE);
			}
			
			// Runs before the touch listener is attached and before any logout click, both of
			// which use the fields it fills.
			initListener();

			buttonLogout.setOnClickListener(new LogoutClickListener(this));
			// Swipes on the settings block go to UserSettingsSwipeTouchListener; touches that no
			// view consumes reach onTouchEvent below.
			v.setOnTouchListener(touchListener);
		}
	}
	
	private void initListener()
	{
		touchListener = new UserSettingsSwipeTouchListener(this);
		listener = new UserSettingsLogoutResponseListener(this);
		errorListener = new UserSettingsLogoutErrorListener(this);
	}
	
	/**
	 * Same gesture logic as UserRegisterActivity.onTouchEvent: the tracker is obtained lazily, the
	 * X velocity is checked until it passes minDimension, and on UP a dominant rightward move
	 * finishes the screen.
	 */
	@Override
	public boolean onTouchEvent(android.view.MotionEvent event) {
		if (mVelocityTracker == null) {
			mVelocityTracker = VelocityTracker.obtain();
        }
		mVelocityTracker.addMovement(event);
		VelocityTracker velocityTracker = mVelocityTracker;
		switch (event.getAction())
		{
        	case MotionEvent.ACTION_DOWN:
        	{
        		x = event.getX();
        		y = event.getY();
        		mLastx = x;
        		mLasty = y;
        		isFastEnough = false;
        		mPointerId = event.getPointerId(0);
        		break;
        	}
        	case MotionEvent.ACTION_MOVE:
        	{
        		if (!isFastEnough)
                {
        			// Pixels per second, capped at maxDimension; only positive (rightward) speed
        			// can set the flag.
        			velocityTracker.computeCurrentVelocity(1000, GlobalSettings.maxDimension);
                	float velocityX = velocityTracker.getXVelocity(mPointerId);
                	Log.d("WenBa", Float.toString(velocityX));
                	if (velocityX > GlobalSettings.minDimension)
                	{
                		isFastEnough = true;
                	}
                }
        		mLastx = event.getX();
        		mLasty = event.getY();
        		break;
        	}
        	case MotionEvent.ACTION_UP:
        	{
        		if (mVelocityTracker != null)
        		{
        			mVelocityTracker.clear();
        			mVelocityTracker.recycle();
        			mVelocityTracker = null;
        		}
        		// a fast, mostly horizontal swipe to the right closes the screen
        		if (isFastEnough)
        		{
        			// The net rightward distance must exceed minSamples times the vertical drift
        			// and also maxImageWidth/threadCount.
        			if (mLastx - x > Math.abs(GlobalSettings.minSamples * (mLasty - y)) && mLastx - x > GlobalSettings.maxImageWidth/GlobalSettings.threadCount)
        			{
        				this.finish();
        			}
        		}
        		break;
        	}
        	case MotionEvent.ACTION_CANCEL:
        	{
        		if (mVelocityTracker != null)
        		{
        			mVelocityTracker.clear();
        			mVelocityTracker.recycle();
        			mVelocityTracker = null;
        		}
        		break;
        	}
        	default:
        	{
        		break;
        	}
        }
		return true;
	}
	
	/**
	 * Clears login state in memory (isDebug false, apiToken "") and in userInfoPrefs: ISCHECK
	 * false, PASSWORD and TOKEN empty, UID 0. commit() writes synchronously. This method neither
	 * sends a request nor closes the screen.
	 */
	public void logout()
	{
		GlobalSettings.isDebug = false;
		GlobalSettings.apiToken = "";
		SharedPreferences.Editor editor = GlobalSettings.userInfoPrefs.edit();
		editor.putBoolean("ISCHECK", false);
		editor.putString("PASSWORD", "");
		editor.putString("TOKEN", "");
		editor.putInt("UID", 0);
		editor.commit();
	}
	
	/**
	 * The three settings handlers open SettingsOptionsActivity and differ only in the extras: int
	 * type 0, 1 or 2, a title string, and the type string message, email or notification.
	 */
	public void clickMessageSetting(View clickView)
	{
		Bundle bundle = new Bundle();
		Intent intent = new Intent();
		bundle.putInt("intent_int_type", 0);
		bundle.putString("intent_string_title", this.getResources().getString(R.string.private_message_settings));
		bundle.putString("intent_string_type", "message");
		intent.putExtras(bundle);
		intent.setClass(this, SettingsOptionsActivity.class);
		startActivity(intent);
	}
	
	public void clickEmailSetting(View clickView)
	{
		Bundle bundle = new Bundle();
		Intent intent = new Intent();
		bundle.putInt("intent_int_type", 1);
		bundle.putString("intent_string_title", this.getResources().getString(R.string.email_settings));
		bundle.putString("intent_string_type", "email");
		intent.putExtras(bundle);
		intent.setClass(this, SettingsOptionsActivity.class);
		startActivity(intent);
	}
	
	public void clickNoticeSetting(View clickView)
	{
		Bundle bundle = new Bundle();
		Intent intent = new Intent();
		bundle.putInt("intent_int_type", 2);
		bundle.putString("intent_string_title", this.getResources().getString(R.string.notice_settings));
		bundle.putString("intent_string_type", "notification");
		intent.putExtras(bundle);
		intent.setClass(this, SettingsOptionsActivity.class);
		startActivity(intent);
	}
	
	/**
	 * The Bundle is empty, so ChangePasswordActivity receives no extras; the same holds for the
	 * two handlers below.
	 */
	public void clickChangePassword(View clickView)
	{
		Bundle bundle = new Bundle();
		Intent intent = new Intent();
		intent.putExtras(bundle);
		intent.setClass(this, ChangePasswordActivity.class);
		startActivity(intent);
	}
	
	public void clickIssueFeedback(View clickView)
	{
		Bundle bundle = new Bundle();
		Intent intent = new Intent();
		intent.putExtras(bundle);
		intent.setClass(this, IssueFeedbackActivity.class);
		startActivity(intent);
	}
	
	public void clickAboutUs(View clickView)
	{
		Bundle bundle = new Bundle();
		Intent intent = new Intent();
		intent.putExtras(bundle);
		intent.setClass(this, AboutUsActivity.class);
		startActivity(intent);
	}
	
	/**
	 * With isDebug false this shows not_login and sends nothing; otherwise requestLogout goes out
	 * with the callbacks from initListener.
	 */
	public void onClickLogout(View cv)
	{
		if (!GlobalSettings.isDebug)
		{
			Toast.makeText(getApplicationContext(), R.string.not_login, Toast.LENGTH_SHORT).show();
		}
		else
		{
			GlobalSettings.signer.requestLogout(getApplicationContext(), listener, errorListener);
		}
	}
	
	@Override
	public void onBackPressed()
	{
		finish();
	}
	
	@Override
	public boolean onOptionsItemSelected(com.actionbarsherlock.view.MenuItem item) {
	    // Home finishes the screen, then falls through to super.onOptionsItemSelected like every
	    // other item.
	    switch (item.getItemId()) {
	        case android.R.id.home:
	            finish();
	    }
	    return super.onOptionsItemSelected(item);
	}
}
