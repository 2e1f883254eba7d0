/*
 * Presents one of three settings screens chosen by an int extra, fills it from a server load and
 * sends the screen's choices back when the user presses back. onCreate picks the layout, creates
 * the four Volley listeners and calls GlobalSettings.api.loadSettings. onBackPressed reads the
 * checked state of every control in that same layout into a JSONObject of 0 and 1 values and
 * passes it, with the type name, to saveSettings. The type value set in onCreate keeps the two
 * methods in step, so the ids read on back must exist in the layout inflated for that type. A fast
 * rightward fling handled in onTouchEvent also finishes the activity.
 */
package com.torlenor.wenba;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.widget.CheckBox;
import android.widget.RadioButton;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.torlenor.wenba.model.GlobalSettings;

import org.json.JSONException;
import org.json.JSONObject;

public class SettingsOptionsActivity extends SherlockFragmentActivity {

	 /**
	  * Extra keys read in onCreate: the int picks the layout and the JSON shape and defaults to 0
	  * when absent, the title goes to the action bar, and the type string is passed unchanged to
	  * both loadSettings and saveSettings.
	  */
	 public static final String INTENT_INT_TYPE = "intent_int_type";
		public static final String INTENT_STRING_TITLE = "intent_string_title";
		public static final String INTENT_STRING_TYPE = "intent_string_type";

private String title;
private String typeName;

private LayoutInflater inflate;

int type;

private int mPointerId;         //The First Touch Pointer.
private VelocityTracker  mVelocityTracker;  

/**
 * x and y keep where the finger went down, mLastx and mLasty the latest move position, and
 * isFastEnough records whether any move in this gesture passed the speed test; all four are reset
 * on ACTION_DOWN.
 */
private float mLastx = 0; 
private float x = 0; 
private float mLasty = 0; 
private float y =0;
private boolean isFastEnough = false; 

@Override 
public boolean onTouchEvent(MotionEvent event) 
{
 // The tracker is created lazily after each recycle, and every event, including the final up, is
 // fed to it before the switch.
 if(mVelocityTracker == null)
	 mVelocityTracker = VelocityTracker.obtain(); 
 mVelocityTracker.addMovement(event);

 VelocityTracker velocityTracker = mVelocityTracker;

 switch(event.getAction())
 {
	case MotionEvent.ACTION_DOWN:
		mLastx = x = event.getX(); 
		mLasty = y = event.getY(); 
		isFastEnough = false;
		mPointerId = event.getPointerId(0);
		break;
	case MotionEvent.ACTION_MOVE:
		if(!isFastEnough) {
		// Units of 1000 give pixels per second, and the second argument caps the computed speed at
		// GlobalSettings.maxDimension.
		velocityTracker.computeCurrentVelocity(1000,GlobalSettings.maxDimension); 
		float velocityX = velocityTracker.getXVelocity(mPointerId);
		Log.d("WenBa", Float.toString(velocityX));
		// Only a positive X velocity, a move to the right, can pass; once it is true the speed is
		// not computed again until the next down.
		if(velocityX > GlobalSettings.minDimension){
		isFastEnough = true;
		}
		}
	
		// Only moves update the last position, so a tap with no move leaves mLastx equal to x and
		// the distance test below fails.
		mLastx = event.getX(); 
		mLasty = event.getY(); 
		 
		break;
	case MotionEvent.ACTION_UP:
		// Recycling hands the tracker back to the pool, and clearing the field makes the next
		// event obtain a new one.
		if( mVelocityTracker != null) {
			mVelocityTracker.clear(); 
			mVelocityTracker.recycle(); 
			mVelocityTracker = null; 
		}
		// a fast, mostly horizontal swipe to the right closes the screen
		if(isFastEnough) {
			// Horizontal travel must beat the vertical drift scaled by GlobalSettings.minSamples:
			// with a factor of 2, a swipe of 300 px right and 50 px down passes because 300 > 100.
			if(mLastx - x > Math.abs(GlobalSettings.minSamples * (mLasty - y))) {
				 // It must also exceed GlobalSettings.maxImageWidth divided by
				 // GlobalSettings.threadCount; if that quotient were 200, the 300 px swipe above
				 // would close the screen and a 150 px one would not.
				 if(mLastx - x > GlobalSettings.maxImageWidth/GlobalSettings.threadCount){
					 this.finish();
				 }
			}
		}
		break;
	case MotionEvent.ACTION_CANCEL:
		if( mVelocityTracker != null) {
			mVelocityTracker.clear(); 
			mVelocityTracker.recycle(); 
			mVelocityTracker = null; 
		} 
 }
 // Returning true for every action, the down included, keeps the move and up events of the gesture
 // coming to this method.
 return true;
}

/**
 * When the type is neither 0 nor 1, onBackPressed sets each setting_ field to 1 or 0 from its
 * checkbox just before putting it under the same name in the JSON.
 */
int setting_101;
int setting_102;
int setting_104;
int setting_106;
int setting_105;
int setting_103;
int setting_116;
int setting_115;
int setting_107;
int setting_108;
int setting_114;
int setting_110;
int setting_111;
int setting_113;
int setting_100;

int setting_117;
int setting_118;
int setting_131;
int setting_132;
int setting_133;
int setting_134;
int setting_141;
int setting_142;

/**
 * The meaning is inverted relative to the checkboxes: 0 when radioButtonALL is checked, 1
 * otherwise.
 */
int inbox_recv;

/**
 * These five hold 1 for a checked box and 0 for an unchecked one in the type 1 layout and go into
 * the JSON under their own names.
 */
int follow_me;
int question_invite;
int new_answer;
int new_message;
int question_mod;

@Override
public void onBackPressed(){
	// The JSON gets one key for type 0, five for type 1 and twenty-three for any other type; the
	// branches mirror the layout choice in onCreate.
	JSONObject jsonObj = new JSONObject();
	if(type == 0) {
		RadioButton radiobuttonAll = (RadioButton)findViewById(R.id.radioButtonALL);
		if(radiobuttonAll.isChecked()) {
			inbox_recv = 0;
		}
		else {
			inbox_recv = 1;
		}
		try {
			jsonObj.put("inbox_recv", inbox_recv);
		} catch (JSONException e) {
		}
	}
	else if(type == 1) {
		CheckBox checkBoxFollowMe = (CheckBox)findViewById(R.id.checkBoxFollowMe);
		CheckBox checkBoxInviteMe = (CheckBox)findViewById(R.id.checkBoxInviteMe);
		CheckBox checkBoxNewAnswer = (CheckBox)findViewById(R.id.checkBoxNewAnswer);
		CheckBox checkBoxNewMessage = (CheckBox)findViewById(R.id.checkBoxNewMessage);
		CheckBox checkBoxMod = (CheckBox)findViewById(R.id.checkBoxMod);
		if(checkBoxFollowMe.isChecked()) {
			follow_me = 1;
		}
		else {
			follow_me = 0;
		}
		if(checkBoxInviteMe.isChecked()) {
			question_invite = 1;
		}
		else {
			question_invite = 0;
		}
		if(checkBoxNewAnswer.isChecked()) {
			new_answer = 1;
		}
		else {
			new_answer = 0;
		}
		if(checkBoxNewMessage.isChecked()) {
			new_message = 1;
		}
		else {
			new_message = 0;
		}
		if(checkBoxMod.isChecked()) {
			question_mod = 1;
		}
		else {
			question_mod = 0;
		}
		try {
			jsonObj.put("follow_me", follow_me);
		} catch (JSONException e) {
		}
		try {
			jsonObj.put("question_invite", question_invite);
		} catch (JSONException e) {
		}
		try {
			jsonObj.put("new_answer", new_answer);
		} catch (JSONException e) {
		}
		try {
			jsonObj.put("new_message", new_message);
		} catch (JSONException e) {
		}
		try {
			jsonObj.put("question_mod", question_mod);
		} catch (JSONException e) {
		}
	}
	else {
		CheckBox checkBoxSeting101 = (CheckBox)findViewById(R.id.checkBoxSeting101);
		CheckBox checkBoxSeting102 = (CheckBox)findViewById(R.id.checkBoxSeting102);
		CheckBox checkBoxSeting104 = (CheckBox)findViewById(R.id.checkBoxSeting104);
		CheckBox checkBoxSeting106 = (CheckBox)findViewById(R.id.checkBoxSeting106);
		CheckBox checkBoxSeting105 = (CheckBox)findViewById(R.id.checkBoxSeting105);
		CheckBox checkBoxSeting103 = (CheckBox)findViewById(R.id.checkBoxSeting103);
		CheckBox checkBoxSeting116 = (CheckBox)findViewById(R.id.checkBoxSeting116);
		CheckBox checkBoxSeting115 = (CheckBox)findViewById(R.id.checkBoxSeting115);
		CheckBox checkBoxSeting107 = (CheckBox)findViewById(R.id.checkBoxSeting107);
		CheckBox checkBoxSeting108 = (CheckBox)findViewById(R.id.checkBoxSeting108);
		CheckBox checkBoxSeting114 = (CheckBox)findViewById(R.id.checkBoxSeting114);
		CheckBox checkBoxSeting110 = (CheckBox)findViewById(R.id.checkBoxSeting110);
		CheckBox checkBoxSeting111 = (CheckBox)findViewById(R.id.checkBoxSeting111);
		CheckBox checkBoxSeting113 = (CheckBox)findViewById(R.id.checkBoxSeting113);
		CheckBox checkBoxSeting100 = (CheckBox)findViewById(R.id.checkBoxSeting100);

		CheckBox checkBoxNSeting117 = (CheckBox)findViewById(R.id.checkBoxNSeting117);
		CheckBox checkBoxSeting118 = (CheckBox)findViewById(R.id.checkBoxSeting118);
		CheckBox checkBoxSeting131 = (CheckBox)findViewById(R.id.checkBoxSeting131);
		CheckBox checkBoxSeting132 = (CheckBox)findViewById(R.id.checkBoxSeting132);
		CheckBox checkBoxSeting133 = (CheckBox)findViewById(R.id.checkBoxSeting133);
		CheckBox checkBoxSeting134 = (CheckBox)findViewById(R.id.checkBoxSeting134);
		CheckBox checkBoxSeting141 = (CheckBox)findViewById(R.id.checkBoxSeting141);
		CheckBox checkBoxSeting142 = (CheckBox)findViewById(R.id.checkBoxSeting142);

		if(checkBoxSeting101.isChecked()) {
			setting_101 = 1;
		}
		else {setting_101 = 0;}
		if(checkBoxSeting102.isChecked()) {
			setting_102 = 1;
		}
		else {setting_102 = 0;}
		if(checkBoxSeting104.isChecked()) {
			setting_104 = 1;
		}
		else {setting_104 = 0;}
		if(checkBoxSeting106.isChecked()) {
			setting_106 = 1;
		}
		else {setting_106 = 0;}
		if(checkBoxSeting105.isChecked()) {
			setting_105 = 1;
		}
		else {setting_105 = 0;}
		if(checkBoxSeting103.isChecked()) {
			setting_103 = 1;
		}
		else {setting_103 = 0;}
		if(checkBoxSeting116.isChecked()) {
			setting_116 = 1;
		}
		else {setting_116 = 0;}
		if(checkBoxSeting115.isChecked()) {
			setting_115 = 1;
		}
		else {setting_115 = 0;}
		if(checkBoxSeting107.isChecked()) {
			setting_107 = 1;
		}
		else {setting_107 = 0;}
		if(checkBoxSeting108.isChecked()) {
			setting_108 = 1;
		}
		else {setting_108 = 0;}
		if(checkBoxSeting114.isChecked()) {
			setting_114 = 1;
		}
		else {setting_114 = 0;}
		if(checkBoxSeting110.isChecked()) {
			setting_110 = 1;
		}
		else {setting_110 = 0;}
		if(checkBoxSeting111.isChecked()) {
			setting_111 = 1;
		}
		else {setting_111 = 0;}
		if(checkBoxSeting113.isChecked()) {
			setting_113 = 1;
		}
		else {setting_113 = 0;}
		if(checkBoxSeting100.isChecked()) {
			setting_100 = 1;
		}
		else {setting_100 = 0;}

		
		if(checkBoxNSeting117.isChecked()) {
			setting_117 = 1;
		}
		else {setting_117 = 0;}
		if(checkBoxSeting118.isChecked()) {
			setting_118 = 1;
		}
		else {setting_118 = 0;}
		if(checkBoxSeting131.isChecked()) {
			setting_131 = 1;
		}
		else {setting_131 = 0;}
		if(checkBoxSeting132.isChecked()) {
			setting_132 = 1;
		}
		else {setting_132 = 0;}
		if(checkBoxSeting133.isChecked()) {
			setting_133 = 1;
		}
		else {setting_133 = 0;}
		if(checkBoxSeting134.isChecked()) {
			setting_134 = 1;
		}
		else {setting_134 = 0;}
		if(checkBoxSeting141.isChecked()) {
			setting_141 = 1;
		}
		else {setting_141 = 0;}
		if(checkBoxSeting142.isChecked()) {
			setting_142 = 1;
		}
		else {setting_142 = 0;}

		try {
			jsonObj.put("setting_101", setting_101);
		} catch (JSONException e) {
		}
		try {
			jsonObj.put("setting_102", setting_102);
		} catch (JSONException e) {
		}
		try {
			jsonObj.put("setting_104", setting_104);
		} catch (JSONException e) {
		}
		try {
			jsonObj.put("setting_106", setting_106);
		} catch (JSONException e) {
		}
		try {
			jsonObj.put("setting_105", setting_105);
		} catch (JSONException e) {
		}
		try {
			jsonObj.put("setting_103", setting_103);
		} catch (JSONException e) {
		}
		try {
			jsonObj.put("setting_116", setting_116);
		} catch (JSONException e) {
		}
		try {
			jsonObj.put("setting_115", setting_115);
		} catch (JSONException e) {
		}
		try {
			jsonObj.put("setting_107", setting_107);
		} catch (JSONException e) {
		}
		try {
			jsonObj.put("setting_108", setting_108);
		} catch (JSONException e) {
		}
		try {
			jsonObj.put("setting_114", setting_114);
		} catch (JSONException e) {
		}
		try {
			jsonObj.put("setting_110", setting_110);
		} catch (JSONException e) {
		}
		try {
			jsonObj.put("setting_111", setting_111);
		} catch (JSONException e) {
		}
		try {
			jsonObj.put("setting_113", setting_113);
		} catch (JSONException e) {
		}
		try {
			jsonObj.put("setting_100", setting_100);
		} catch (JSONException e) {
		}

		try {
			jsonObj.put("setting_117", setting_117);
		} catch (JSONException e) {
		}
		try {
			jsonObj.put("setting_118", setting_118);
		} catch (JSONException e) {
		}
		try {
			jsonObj.put("setting_131", setting_131);
		} catch (JSONException e) {
		}
		try {
			jsonObj.put("setting_132", setting_132);
		} catch (JSONException e) {
		}
		try {
			jsonObj.put("setting_133", setting_133);
		} catch (JSONException e) {
		}
		try {
			jsonObj.put("setting_134", setting_134);
		} catch (JSONException e) {
		}
		try {
			jsonObj.put("setting_141", setting_141);
		} catch (JSONException e) {
		}
		try {
			jsonObj.put("setting_142", setting_142);
		} catch (JSONException e) {
		}
	}
	// The request uses the save pair of listeners built in initListener and the typeName from the
	// intent, which is null if that extra was absent.
	GlobalSettings.api.saveSettings(this.getApplicationContext(), save_listener, save_errorListener, jsonObj,
			typeName);
}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Without loaded global settings the screen closes before any layout or listener exists,
		// and the early return stops the rest of onCreate.
		if (!GlobalSettings.isLoaded) {
			this.finish();
			return;
		}
		if (GlobalSettings.appContext == null) {
			GlobalSettings.appContext = this.getApplicationContext();
		}
		Intent intent = this.getIntent();
		// Any value other than 0 or 1 selects the notice layout, matching the else branch of
		// onBackPressed.
		type = intent.getIntExtra(INTENT_INT_TYPE, 0);
		title = intent.getStringExtra(INTENT_STRING_TITLE);
		typeName = intent.getStringExtra(INTENT_STRING_TYPE);

		if(type == 0) {
			setContentView(R.layout.settings_message);
		}
		else if(type == 1) {
			setContentView(R.layout.settings_email);
		}
		else {
			setContentView(R.layout.settings_notice);
		}
		inflate = LayoutInflater.from(this.getApplicationContext());
		ActionBar actionBar = this.getSupportActionBar();
		actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_STANDARD);
		actionBar.setTitle(title);
		actionBar.setDisplayShowHomeEnabled(false);
		actionBar.setDisplayHomeAsUpEnabled(true);
		actionBar.setBackgroundDrawable(new ColorDrawable(getResources().getColor(android.R.color.transparent))); //ActionBar Hack to make it translucent.
		actionBar.setHomeButtonEnabled(true);
		
		// Must run before loadSettings, which receives the listener fields and would otherwise get
		// null.
		initListener();
		
		GlobalSettings.api.loadSettings(this.getApplicationContext(), listener, errorListener,  
				typeName);
		
	}
	


	 @Override
	  public boolean onOptionsItemSelected(com.actionbarsherlock.view.MenuItem item) {
	  switch (item.getItemId()) {
	  // Pressing home finishes without saving, because only onBackPressed saves, and the item
	  // still goes on to the superclass.
	  case android.R.id.home:
	   this.finish();
	   break;
	  }
	  return super.onOptionsItemSelected(item);
	 }
	 
		/**
		 * The load pair goes to loadSettings in onCreate and the save pair to saveSettings in
		 * onBackPressed; initListener makes all four with this activity.
		 */
		com.android.volley.Response.Listener listener;
		com.android.volley.Response.ErrorListener errorListener;
		com.android.volley.Response.Listener save_listener;
		com.android.volley.Response.ErrorListener save_errorListener;
		
		 private void initListener() {
	        	listener = new  SettingsLoadListener(this);
	    		errorListener = new  SettingsLoadErrorListener(this);
	    		save_listener = new  SettingsSaveListener(this);
	    		save_errorListener = new  SettingsSaveErrorListener(this);
		 }

}
