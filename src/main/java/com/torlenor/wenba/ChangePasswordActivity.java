/*
 * Lets a user change their password. onCreate builds the form and action bar and creates the
 * Volley response and error listeners. clickSubmit checks the three fields and only then hands
 * their text, with those listeners, to GlobalSettings.ContentApi.changePassword. The activity
 * closes itself at once when GlobalSettings.isLoaded is false, so every later step assumes the
 * shared settings are ready. A rightward swipe tracked in onTouchEvent, the Back key and the
 * action bar Up button all end it with finish().
 */
package com.torlenor.wenba;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.actionbarsherlock.view.MenuItem;
import com.android.volley.Response;
import com.torlenor.wenba.model.GlobalSettings;

public class ChangePasswordActivity extends SherlockFragmentActivity{
	
	/**
	 * Bound to the layout in onCreate; they stay null when onCreate finishes early, so clickSubmit
	 * depends on the layout having been set.
	 */
	public EditText etCurrentPassword;
	public EditText etNewPassword;
	public EditText etConfirmPassword;
	
	private LayoutInflater inflate;
	
	public static final String INTENT_INT_UID = "intent_int_uid";
	
	/**
	 * Created by initListener and passed unchanged to changePassword on each submit.
	 */
	Response.Listener listener;
	Response.ErrorListener errorListener;
	
	//定义触屏手势返回功能
	private float mLastx = 0;
	/**
	 * x and y keep where the current touch went down, while mLastx and mLasty follow the latest
	 * position, so their difference is the distance travelled.
	 */
	private float x = 0;
	private float mLasty = 0;
	private float y = 0;
	private VelocityTracker mVelocityTracker;	//速度追踪对象
	private int mPointerId;
	/**
	 * Set to true in ACTION_MOVE once the horizontal velocity exceeds GlobalSettings.minDimension,
	 * stays true for the rest of the gesture, and is cleared on each ACTION_DOWN.
	 */
	private boolean isFastEnough = false;
	
	//触屏返回手势
	@Override
	public boolean onTouchEvent(MotionEvent event){
		// Obtained lazily because ACTION_UP and ACTION_CANCEL recycle the tracker and null the
		// field, so each new gesture starts with a fresh one.
		if(mVelocityTracker==null){
			mVelocityTracker = VelocityTracker.obtain();
		}
		mVelocityTracker.addMovement(event);
		VelocityTracker velocityTracker;
		switch(event.getAction()){
			case MotionEvent.ACTION_DOWN:{
				mLastx = x = event.getX();
				mLasty = y = event.getY();
				isFastEnough = false;
				// Keeps the first pointer's id so later velocity reads follow the same finger.
				mPointerId = event.getPointerId(0);
				break;
			}
			case MotionEvent.ACTION_UP:{
				// The tracker is released before the swipe test, which uses only the stored
				// positions and the isFastEnough flag.
				if(mVelocityTracker!=null){
					mVelocityTracker.clear();
					mVelocityTracker.recycle();
					mVelocityTracker = null;
				}
				// Example: down at (100, 200) and last seen at (400, 230) gives a travel of 300,
				// which must beat |minSamples × 30|; a leftward drag gives a negative travel and
				// never passes.
				if(isFastEnough && (mLastx - x) > Math.abs(GlobalSettings.minSamples*(mLasty-y))){
					if((mLastx-x)>GlobalSettings.maxImageWidth/GlobalSettings.threadCount){
						finish();
					}else{
						return true;
					}
				}
				break;
			}
			case MotionEvent.ACTION_MOVE:{
				if(!isFastEnough){
					velocityTracker = mVelocityTracker;
					// Units of 1000 give the velocity in pixels per second, capped at
					// GlobalSettings.maxDimension.
					velocityTracker.computeCurrentVelocity(1000,GlobalSettings.maxDimension);
					float xVel = velocityTracker.getXVelocity(mPointerId);
					Log.d("WenBa",Float.toString(xVel));
					if(xVel>GlobalSettings.minDimension){
						isFastEnough = true;
					}
				}
				
				// Updated after the velocity check on every move, so on ACTION_UP these hold the
				// final position of the drag.
				mLastx = event.getX();
				mLasty = event.getY();
				break;
			}
			case MotionEvent.ACTION_CANCEL:{
				if(mVelocityTracker!=null){
					mVelocityTracker.clear();
					mVelocityTracker.recycle();
					mVelocityTracker = null;
				}
				break;
			}
		}
		// Consuming every event, including ACTION_DOWN, keeps the rest of the gesture coming to
		// this method.
		return true;
	}
	
	@Override
	public void onBackPressed() {
		finish();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// finish() does not stop onCreate, so the else branch is what keeps the layout and
		// listeners from being set up.
		if(!GlobalSettings.isLoaded){
			finish();
		}
		else{
			if(GlobalSettings.appContext==null){
				GlobalSettings.appContext = getApplicationContext();
			}
			setContentView(R.layout.change_password);
			
			inflate = LayoutInflater.from(getApplicationContext());
			etCurrentPassword = (EditText)findViewById(R.id.editTextOldPassword);
			etNewPassword = (EditText)findViewById(R.id.editTextNewPassword);
			etConfirmPassword = (EditText)findViewById(R.id.editTextConfirmPassword);
			
			ActionBar mActionBar = getSupportActionBar();
			mActionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_STANDARD);
			//设置title
			mActionBar.setTitle(getResources().getString(R.string.change_password));
			//左上角图标是否显示
			mActionBar.setDisplayShowHomeEnabled(false);
			//设置是否显示ActionBar上的应用程序图标左边的向上的图标（有向左的小箭头的那个）
			mActionBar.setDisplayHomeAsUpEnabled(true);
			//设置背景
			mActionBar.setBackgroundDrawable(new ColorDrawable(getResources().getColor(android.R.color.transparent)));
			//设置是否将应用程序图标转换为可以用来在ActionBar上使用的按钮
			mActionBar.setHomeButtonEnabled(true);
			
			initListener();
		}
	}
	
	private void initListener(){
		listener = new ChangePasswordResponseListener(this);
		errorListener = new ChangePasswordErrorListener(this);
	}
	
	/**
	 * Checks run in order and stop at the first failure, showing a toast and moving focus to that
	 * field. Lengths 6 to 15 pass, so 5 or 16 characters are rejected. Only when every check
	 * passes is the request sent, with the confirmation text included.
	 */
	public void clickSubmit(View v) {
		if (etCurrentPassword.getText().toString().length() < 6
				|| etCurrentPassword.getText().toString().length() > 15) {
			Toast.makeText(getApplicationContext(), R.string.userlogin_password_input, Toast.LENGTH_SHORT).show();
			etCurrentPassword.requestFocus();
		} else if (etNewPassword.getText().toString().length() < 6
				|| etNewPassword.getText().toString().length() > 15) {
			Toast.makeText(getApplicationContext(), R.string.userlogin_password_input, Toast.LENGTH_SHORT).show();
			etNewPassword.requestFocus();
		} else if (!etNewPassword.getText().toString().contentEquals(etConfirmPassword.getText().toString())) {
			Toast.makeText(getApplicationContext(), R.string.userregister_password_input, Toast.LENGTH_SHORT).show();
			etConfirmPassword.requestFocus();
		} else {
			GlobalSettings.ContentApi.changePassword(getApplicationContext(),listener,errorListener,
					etCurrentPassword.getText().toString(), etNewPassword.getText().toString(), etConfirmPassword.getText().toString());
		}
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Up finishes the activity, and the item is still passed on to super.
		switch (item.getItemId()) {
			// Respond to the action bar's Up/Home button
			case android.R.id.home: {
				finish();
				break;
			}
		}
		return super.onOptionsItemSelected(item);
	}
}
