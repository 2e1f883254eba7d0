/*
 * Composes and posts a comment. onCreate reads the comment type, target ids, title and mention
 * name from the launching Intent, pre-fills the message box, and builds one touch listener plus
 * two pairs of Volley listeners. The finish action in the options menu checks the message length
 * and then sends it, by type, through GlobalSettings.ContentApi.postArticleComment for types 0 and
 * 1, or postAnswerComment for types 2 and 3, with the matching listener pair. The menu is inflated
 * only when GlobalSettings.isDebug is true. A rightward swipe, Back or Up closes the screen, and a
 * false GlobalSettings.isLoaded closes it at once.
 */
package com.torlenor.wenba;

import android.content.Intent;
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
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuInflater;
import com.actionbarsherlock.view.MenuItem;
import com.android.volley.Response;
import com.torlenor.wenba.model.GlobalSettings;
import com.torlenor.wenba.model.UserInfo;

public class CommentActivity extends SherlockFragmentActivity{
	
	View.OnTouchListener touchListener;
	/**
	 * The article pair serves types 0 and 1 and the answer pair serves types 2 and 3; all four are
	 * built in initListener.
	 */
	Response.Listener article_comment_listener, answer_comment_listener;
	Response.ErrorListener article_comment_errorListener, answer_comment_errorListener;
	
	/**
	 * Keys the launching Intent must use; any missing int extra reads as 0.
	 */
	public static final String INTENT_INT_TYPE = "intent_int_type";
	public static final String INTENT_INT_ATUID = "intent_int_atuid";	//at_uid
	public static final String INTENT_INT_ARTICLEID = "intent_int_articleid";//post_id
	public static final String INTENT_STRING_ATUSERNAME = "intent_string_atusername";
	public static final String INTENT_STRING_TITLE = "intent_string_title";
	
	/**
	 * Chooses both the @ prefill and which post call is made; a missing extra gives 0, an article
	 * comment without a mention.
	 */
	private int type;
	private int at_uid, article_id;
	private String post_hash;
	private String title, at_username;
	private UserInfo userInfo;
	
	private LayoutInflater inflate;
	
	EditText etMessage;
	
	//定义触屏手势返回功能
	float mLastx = 0;
	float x = 0;
	float mLasty = 0;
	float y = 0;
	VelocityTracker mVelocityTracker;	//速度追踪对象
	int mPointerId;
	boolean isFastEnough = false;
		
	//触屏返回手势
	@Override
	public boolean onTouchEvent(MotionEvent event){
		// A fresh tracker is obtained per gesture, because ACTION_UP and ACTION_CANCEL recycle it
		// and set the field to null.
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
				mPointerId = event.getPointerId(0);
				break;
			}
			case MotionEvent.ACTION_UP:{
				if(mVelocityTracker!=null){
					mVelocityTracker.clear();
					mVelocityTracker.recycle();
					mVelocityTracker = null;
				}
				// The drag must go right and be more horizontal than minSamples times its vertical
				// drift; e.g. travel 300 with drift 30 needs 300 > |minSamples × 30|.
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
					// Velocity is in pixels per second, capped at GlobalSettings.maxDimension.
					velocityTracker.computeCurrentVelocity(1000,GlobalSettings.maxDimension);
					float xVel = velocityTracker.getXVelocity(mPointerId);
					Log.d("WenBa",Float.toString(xVel));
					if(xVel>GlobalSettings.minDimension){
						isFastEnough = true;
					}
				}
				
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
		// Returning true for every action keeps the whole gesture delivered here.
		return true;
	}
	
	@Override
	public void onBackPressed() {
		finish();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// finish() does not end onCreate, so the else branch is what skips all setup.
		if(!GlobalSettings.isLoaded){
			finish();
		}
		else{
			if(GlobalSettings.appContext==null){
				GlobalSettings.appContext = getApplicationContext();
			}
			setContentView(R.layout.comment_activity);
			
			inflate = LayoutInflater.from(getApplicationContext());
			
			Intent intent = getIntent();
			// Types 0 to 3 are handled below; any other value gets no prefill and sends nothing on
			// finish.
			type = intent.getIntExtra(INTENT_INT_TYPE, 0);
			at_uid = intent.getIntExtra(INTENT_INT_ATUID, 0);
			article_id = intent.getIntExtra(INTENT_INT_ARTICLEID, 0);
			title = intent.getStringExtra(INTENT_STRING_TITLE);
			at_username = intent.getStringExtra(INTENT_STRING_ATUSERNAME);
			
			ActionBar mActionBar = getSupportActionBar();
			mActionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_STANDARD);
			//设置title
			mActionBar.setTitle(title);
			//左上角图标是否显示
			mActionBar.setDisplayShowHomeEnabled(false);
			//设置是否显示ActionBar上的应用程序图标左边的向上的图标（有向左的小箭头的那个）
			mActionBar.setDisplayHomeAsUpEnabled(true);
			//设置背景
			mActionBar.setBackgroundDrawable(new ColorDrawable(getResources().getColor(android.R.color.transparent)));
			//设置是否将应用程序图标转换为可以用来在ActionBar上使用的按钮
			mActionBar.setHomeButtonEnabled(true);
			
			etMessage = ((EditText)findViewById(R.id.editTextMessage));
			
			// types 1 and 3 reply to a user, so the message starts with an @mention
			if(type==1||type==3){
				// Example: at_username "user1" pre-fills "@user1 "; if that extra is missing,
				// string concatenation yields "@null ".
				etMessage.setText("@" + at_username + " ");
			}
			
			//初始化监听
			initListener();
			// initListener must run first, since touchListener is null until it does.
			etMessage.setOnTouchListener(touchListener);
		}
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Without the debug flag only a not_login toast is shown, and no finish action exists to
		// post from.
		if (GlobalSettings.isDebug) {
			MenuInflater inflater = getSupportMenuInflater();
			inflater.inflate(R.menu.comment_activity, menu);
		} else {
			Toast.makeText(getApplicationContext(), R.string.not_login, Toast.LENGTH_SHORT).show();
		}
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
			// Respond to the action bar's Up/Home button
			case android.R.id.home: {
				finish();
				break;
			}
			case R.id.action_finish: {
				// Messages of 5 to 500 characters pass, so 4 or 501 are rejected; returning true
				// here consumes the click without calling super.
				if (etMessage.getText().toString().length() < 5) {
					Toast.makeText(getApplicationContext(), R.string.comment_input_short_error, Toast.LENGTH_SHORT).show();
					return true;
				} else if (etMessage.getText().toString().length() > 500) {
					Toast.makeText(getApplicationContext(), R.string.comment_input_long_error, Toast.LENGTH_SHORT).show();
					return true;
				} else {
					// Types 0 and 1 post to the article with at_uid, while types 2 and 3 take the
					// answer path, which has no at_uid argument.
					if (type == 0||type==1) {
						GlobalSettings.ContentApi.postArticleComment(
								getApplicationContext(),
								article_comment_listener,
								article_comment_errorListener,
								article_id,
								etMessage.getText().toString(),
								at_uid,
								post_hash);
					} else if(type == 2){
						GlobalSettings.ContentApi.postAnswerComment(
								getApplicationContext(),
								answer_comment_listener,
								answer_comment_errorListener,
								article_id,
								etMessage.getText().toString(),
								post_hash);
					}
					else if(type == 3){
						GlobalSettings.ContentApi.postAnswerComment(
								getApplicationContext(),
								answer_comment_listener,
								answer_comment_errorListener,
								article_id,
								etMessage.getText().toString(),
								post_hash);
					}
				}
				// After a send, the item still falls through to super.onOptionsItemSelected.
				break;
			}
		}
		return super.onOptionsItemSelected(item);
	}
	
	/**
	 * Each listener receives this activity so its callbacks can reach it.
	 */
	private void initListener(){
		touchListener = new CommentTouchListener(this);
		article_comment_listener = new CommentResponseListener(this);
		article_comment_errorListener = new CommentErrorListener(this);
		answer_comment_listener = new CommentPostListener(this);
		answer_comment_errorListener = new CommentPostErrorListener(this);
	}
}
