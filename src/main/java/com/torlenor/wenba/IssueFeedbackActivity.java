/*
 * Lets the user pick a feedback type and send an issue or suggestion. The screen closes on back,
 * on the home button or on a fast rightward swipe. onCreate leaves at once unless
 * GlobalSettings.isLoaded is set; otherwise it builds the views, creates the response listeners
 * and the touch listener in initListener, and requests the type list. clickType offers the entries
 * of types in a single-choice dialog with whichType preselected. clickSubmit checks typeSelected
 * and the text length before it sends the entry at whichType. onTouchEvent tracks one gesture at a
 * time in the fields declared just above it.
 */
package com.torlenor.wenba;

import android.app.AlertDialog;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.actionbarsherlock.view.MenuItem;
import com.android.volley.Response;
import com.torlenor.wenba.model.GlobalSettings;
import com.torlenor.wenba.model.NodeList;

/*
 * class for issue feedback
 */
public class IssueFeedbackActivity extends SherlockFragmentActivity{
	public static final String INTENT_INT_UID = "intent_int_uid";
	private LayoutInflater inflate;
	
	public Button btnType;
	public EditText etContent,etContact;
	/**
	 * Index into types, 0 at start; it is passed to the dialog as the checked item and used to
	 * pick the type string on submit.
	 */
	public int whichType = 0;
	/**
	 * Starts false; while it is false, clickSubmit only shows a hint and moves focus to the type
	 * button.
	 */
	boolean typeSelected = false;
	NodeList types = new NodeList();
	/*
	 * 请求类型列表成功的监听接口
	 */
	Response.Listener listener;	
	/*
	 * 请求类型列表错误的监听接口
	 */
	Response.ErrorListener errorListener;
	
	/*
	 * 提交反馈成功的监听接口
	 */
	Response.Listener<String> feedback_listener;	
	/*
	 * 提交反馈错误的监听接口
	 */
	Response.ErrorListener feedback_errorListener;
	
	/** Handle graggable **/
	View.OnTouchListener touchListener;
	/** End for Touch **/ 
	@Override
    public void onBackPressed(){
    	this.finish();
    }
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Returning here skips setContentView and initListener, so this instance gets no views and
		// no listeners.
		if(!GlobalSettings.isLoaded){
			this.finish();
			return;
		}
		
		if(GlobalSettings.appContext == null)
			GlobalSettings.appContext = getApplicationContext();
		
		setContentView(R.layout.issue_feedback);
		inflate = LayoutInflater.from(getApplicationContext());
		
		this.btnType = (Button) this.findViewById(R.id.buttonType);
		this.etContent = (EditText) this.findViewById(R.id.editTextIssue);
		this.etContact = (EditText) this.findViewById(R.id.editTextContact);
		 
		ActionBar actionBar = this.getSupportActionBar();
	
		actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_STANDARD);

		actionBar.setTitle(getResources().getString(R.string.issue_feedback));
		actionBar.setDisplayShowHomeEnabled(false);
		actionBar.setDisplayHomeAsUpEnabled(true);
		actionBar.setBackgroundDrawable( new ColorDrawable(getResources().getColor(android.R.color.transparent)));
		
		actionBar.setHomeButtonEnabled(true);
		
		// Must run before the three setOnTouchListener calls and the request below, because they
		// pass these fields and would otherwise pass null.
		this.initListener();
	
		this.etContent.setOnTouchListener(touchListener);
		this.etContact.setOnTouchListener(touchListener);
		this.btnType.setOnTouchListener(touchListener);
		
		GlobalSettings.ContentApi.requestFeedbackTypes(
				                 this.getApplicationContext(),
				                 this.listener,
								 this.errorListener
		                         );
	}
	
	private void initListener(){
		this.touchListener = new IssueFeedbackSwipeListener(this);
		
		this.listener = new IssueTypeResponseListener(this);
		this.errorListener = new IssueFeedbackErrorListener(this);
		
		this.feedback_listener = new FeedbackSubmitListener(this);
		this.feedback_errorListener = new FeedbackErrorListener(this);
	}
	/* Click Type */
	public void clickType(View v){
		// With an empty type list, a tap does nothing.
		if(this.types.size() > 0){
			new AlertDialog.Builder(this).setTitle( R.string.choose_type ).
					setSingleChoiceItems(
					types.toStringArray(),
					this.whichType,
					new FeedbackTypeClickListener(this)
					).setNegativeButton( R.string.cancel, null ).show();
		}
	}
	public void clickSubmit(View v){
		if(!this.typeSelected){
			Toast.makeText(this.getApplicationContext(), R.string.click_to_choose_type , Toast.LENGTH_SHORT).show();
			this.btnType.requestFocus();
		}
		else if(this.etContent.getText().toString().length() < 5){
			Toast.makeText(this.getApplicationContext(), R.string.issue_or_suggestion_error , Toast.LENGTH_SHORT).show();
			this.etContent.requestFocus();
		}
		else{
			
			// The client name and platform are fixed strings; the type is the entry at whichType,
			// cast to String.
			GlobalSettings.ContentApi.submitFeedback(
					                   this.getApplicationContext(),
					                   this.feedback_listener,
									   this.feedback_errorListener,
									   "WenBaAndroid",
									   (String) this.types.get(this.whichType),
									   this.etContent.getText().toString(),
									   "Android",
									   this.etContact.getText().toString()
					                   );
		}
	}
	
	/** Handle graggable  **/
	VelocityTracker mVelocityTracker;
	int mPointerId ;
	float mLastx=0,x=0;
	float mLasty=0,y=0;
	boolean isFastEnough = false;
	@Override
	public boolean onTouchEvent(MotionEvent event) { 
		
		// The tracker is taken lazily on the first event of a gesture, because ACTION_UP and
		// ACTION_CANCEL recycle it and set the field to null.
		if (mVelocityTracker == null) 
		{ 
				mVelocityTracker = VelocityTracker.obtain(); 
		} 
		mVelocityTracker.addMovement(event);
		switch (event.getAction())
		{ 
		// The start point stays in x and y for the whole gesture, while mLastx and mLasty follow
		// the finger.
		case MotionEvent.ACTION_DOWN: 
			 x = event.getX();
			 y = event.getY();
			 mLastx = x;
			 mLasty = y;
			 
			 isFastEnough = false;
			mPointerId = event.getPointerId(0);

			break; 

		case MotionEvent.ACTION_MOVE: 
			float velocityX = 0;
			
			// Velocity is checked only until it once exceeds GlobalSettings.minDimension; after
			// that the flag stays true until the next ACTION_DOWN. Only a positive X velocity,
			// which is rightward motion, can set it.
			if(!isFastEnough){
				mVelocityTracker.computeCurrentVelocity( 
						// velocity in pixels per second, capped at maxDimension
						1000,GlobalSettings.maxDimension 
						); 
				velocityX = mVelocityTracker.getXVelocity(mPointerId);
				Log.d("WenBa",Float.toString(velocityX));
				if(velocityX > GlobalSettings.minDimension){
					 isFastEnough = true;
				}
			}
			 
			mLastx = event.getX();
			mLasty = event.getY();
			
			break; 

			case MotionEvent.ACTION_UP: 
				
				// The tracker is released first, so it is returned even when the swipe does not
				// close the screen. Closing needs the fast flag, a rightward travel larger than
				// GlobalSettings.minSamples times the vertical travel, and a travel larger than
				// maxImageWidth/threadCount. For example, a start at (100,200) and an end at
				// (400,250) give 300 across against 50 down, so with minSamples 2 the test 300 >
				// 100 passes.
				if (mVelocityTracker != null) 
				{ 
					mVelocityTracker.clear(); 
					mVelocityTracker.recycle(); 
					mVelocityTracker = null; 
				} 
				
				// judge direction
				if( (isFastEnough) 
						&&(mLastx-x)>Math.abs(GlobalSettings.minSamples * (mLasty-y)) //judge horizonal
						&&(mLastx-x)>(GlobalSettings.maxImageWidth/GlobalSettings.threadCount)
					)
				{
					finish();
				}
			 
				break; 

			case MotionEvent.ACTION_CANCEL: 

				if (mVelocityTracker != null) 
				{ 
					mVelocityTracker.clear(); 
					mVelocityTracker.recycle(); 
					mVelocityTracker = null; 
				} 
				break; 
		} 
		return true; 
	} 
	/** End for Touch **/ 
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		// app icon in action bar clicked; close this screen
		case android.R.id.home:
			this.finish();
			
			break;
		default:
			break;
		}
	    // super is still called after finish() for the home item.
	    return super.onOptionsItemSelected(item);
	}
}
