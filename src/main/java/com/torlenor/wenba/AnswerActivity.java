/*
 * An Android screen for writing an answer to a question and attaching up to six images before
 * posting it. onCreate reads the question id, type and title from the launching Intent, wires six
 * attachment slots and requests a post hash from GlobalSettings.ContentApi. Camera or album
 * results feed the shared attachments, uploadImages and bmps lists, and UpdateAttachmentButtons
 * uploads or deletes images against that hash. Network replies arrive through the listener objects
 * built in initListener, and view updates are passed as messages to the handler. A fast rightward
 * swipe or the back key closes the screen.
 */
package com.torlenor.wenba;

import android.annotation.TargetApi;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.android.volley.Response;
import com.torlenor.wenba.model.GlobalSettings;
import com.torlenor.wenba.model.NodeList;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Calendar;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class AnswerActivity extends SherlockFragmentActivity {
	
	/**
	 * Keys of the Intent extras read in onCreate; a missing type or question id defaults to 0, and
	 * only type 0 leads to postAnswer.
	 */
	public static final String INTENT_INT_TYPE = "intent_int_type";
	public static final String INTENT_INT_QUESTIONID = "intent_int_questionid";
	public static final String INTENT_STRING_TITLE = "intent_string_title";
	
	/**
	 * Request codes compared in onActivityResult after masking to the low 16 bits.
	 */
	public static final int ALBUM_REQUEST = 1;
	public static final int CAMERA_REQUEST = 2;	

	EditText etMessage;
	CheckBox cbAnonymouse;
	String post_hash;
	private int type, question_id;
	private String title;
	
	/**
	 * Values for Message.what sent to the handler.
	 */
	public final static int SHOW_UPLOAD_BUTTON = 1;
	public final static int HIDE_UPLOAD_BUTTON = 2;
	public final static int HIDE_UPLOAD_PROGRESSBAR = 3;
	
	Response.Listener question_answer_listener;
	Response.ErrorListener question_answer_errorListener;

	Response.Listener answer_comment_listener;
	Response.ErrorListener answer_comment_errorListener;

	Response.Listener hash_listener;
	Response.ErrorListener hash_errorListener;

	Response.Listener attachment_upload_listener;

	Response.ErrorListener attachment_upload_errorListener;

	Response.Listener attachment_delete_listener;

	Response.ErrorListener attachment_delete_errorListener;

	/**
	 * One server attachment id per slot; the index is the same 0..5 slot tag set on each button in
	 * onCreate.
	 */
	public int[] attach_ids = new int[6];

	private Button btnPic;

	public int delete_index = -1;
	public NodeList attachments = new NodeList();
	public NodeList buttons = new NodeList();
	public NodeList buttonLayouts = new NodeList();

	public NodeList progressbars = new NodeList();
	public boolean isUploadViewDestroyed = false;
	private LayoutInflater inflate;
	View.OnTouchListener touchListener;
	/**
	 * Placeholder height, replaced by the value computed from the screen size in onCreate.
	 */
	int iEditTextHeight = 1280;
	private View.OnClickListener btnClick;
	Drawable icon;
	ContentResolver cr;
	boolean isUploading = false;
	public NodeList uploadImages = new NodeList();
	/**
	 * Static, so the thumbnails are shared by every instance of this activity and survive until
	 * onDestroy recycles them.
	 */
	public static NodeList bmps = new NodeList();
	public static boolean isUploadingAttachment = false;

	/**
	 * Touch state for the swipe-to-close gesture: (x, y) is where the finger went down, (mLastx,
	 * mLasty) the last position seen on a move.
	 */
	int mPointerId;
	VelocityTracker mVelocityTracker;
	float mLastx = 0.0F;
	float x = 0.0F;
	float mLasty = 0.0F;
	float y = 0.0F;
	boolean isFastEnough = false;
	
	@SuppressWarnings("deprecation")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The rest of setup reads GlobalSettings, so the activity closes at once, and the return
		// skips all further setup, when those settings are not loaded.
		if (GlobalSettings.isLoaded == false) {
			finish();
			return;
		}
		if (GlobalSettings.appContext == null) {
			GlobalSettings.appContext = getApplicationContext();
		}

		setContentView(R.layout.answer_activity);
		inflate = LayoutInflater.from(getApplicationContext());
		Intent intent = getIntent();
		type = intent.getIntExtra(INTENT_INT_TYPE, 0);
		question_id = intent.getIntExtra(INTENT_INT_QUESTIONID, 0);
		title = intent.getStringExtra(INTENT_STRING_TITLE);
		final ActionBar actionBar = getSupportActionBar();
		actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_STANDARD);
		actionBar.setTitle(title);
		actionBar.setDisplayShowHomeEnabled(false);
		actionBar.setDisplayHomeAsUpEnabled(true);		
		actionBar.setBackgroundDrawable(new ColorDrawable(getResources().getColor(
				android.R.color.transparent)));
		actionBar.setHomeButtonEnabled(true);
		etMessage = (EditText) findViewById(R.id.editTextMessage);
		cbAnonymouse = (CheckBox) findViewById(R.id.checkBoxAnonymouse);
		GlobalSettings.indexQ = 0;
		if (GlobalSettings.indexQ != 0) {
			cbAnonymouse.setChecked(true);
		} else {
			cbAnonymouse.setChecked(false);
		}
		cbAnonymouse.setButtonDrawable(getResources().getSystem().getIdentifier("btn_check_holo_light", "drawable","android"));		
		cbAnonymouse.setText(R.string.anonymous);
		cbAnonymouse.setOnClickListener(new AnswerAnonymousClickListener(this));
		
		// Must run before the touch listener is set and requestHash is called, since both read
		// fields that initListener fills; otherwise null listeners would be passed.
		initListener();
		
		etMessage.setOnTouchListener(touchListener);
		
		GlobalSettings.ContentApi.requestHash(getApplicationContext(), hash_listener,
				hash_errorListener);

		btnPic = (Button) findViewById(R.id.buttonPic);

		// The six slots are built in the same order, with the layout, button and progress bar of
		// slot i tagged i and appended together, so index i in buttonLayouts, buttons and
		// progressbars always refers to the same slot.
		RelativeLayout buttonL1 = (RelativeLayout) findViewById(R.id.buttonLayout1);
		buttonL1.setTag(0);
		buttonLayouts.append(buttonL1);
		Button btn1 = (Button) findViewById(R.id.button1);
		btn1.setTag(0);
		btn1.setOnClickListener(btnClick);
		buttons.append(btn1);
		ProgressBar bar = (ProgressBar) findViewById(R.id.progressBar1);
		bar.setTag(0);
		progressbars.append(bar);

		RelativeLayout buttonL2 = (RelativeLayout) findViewById(R.id.buttonLayout2);
		buttonL2.setTag(1);
		buttonLayouts.append(buttonL2);

		Button btn2 = (Button) findViewById(R.id.button2);
		btn2.setTag(1);
		btn2.setOnClickListener(btnClick);
		buttons.append(btn2);
		ProgressBar bar2 = (ProgressBar) findViewById(R.id.progressBar2);
		bar2.setTag(1);
		progressbars.append(bar2);

		RelativeLayout buttonL3 = (RelativeLayout) findViewById(R.id.buttonLayout3);
		buttonL3.setTag(2);
		buttonLayouts.append(buttonL3);

		Button btn3 = (Button) findViewById(R.id.button3);
		btn3.setTag(2);
		btn3.setOnClickListener(btnClick);
		buttons.append(btn3);
		ProgressBar bar3 = (ProgressBar) findViewById(R.id.progressBar3);
		bar3.setTag(2);
		progressbars.append(bar3);

		RelativeLayout buttonL4 = (RelativeLayout) findViewById(R.id.buttonLayout4);
		buttonL4.setTag(3);
		buttonLayouts.append(buttonL4);

		Button btn4 = (Button) findViewById(R.id.button4);
		btn4.setTag(3);
		btn4.setOnClickListener(btnClick);
		buttons.append(btn4);
		ProgressBar bar4 = (ProgressBar) findViewById(R.id.progressBar4);
		bar4.setTag(3);
		progressbars.append(bar4);

		RelativeLayout buttonL5 = (RelativeLayout) findViewById(R.id.buttonLayout5);
		buttonL5.setTag(4);
		buttonLayouts.append(buttonL5);

		Button btn5 = (Button) findViewById(R.id.button5);
		btn5.setTag(4);
		btn5.setOnClickListener(btnClick);
		buttons.append(btn5);
		ProgressBar bar5 = (ProgressBar) findViewById(R.id.progressBar5);
		bar5.setTag(4);
		progressbars.append(bar5);

		RelativeLayout buttonL6 = (RelativeLayout) findViewById(R.id.buttonLayout6);
		buttonL6.setTag(5);
		buttonLayouts.append(buttonL6);

		Button btn6 = (Button) findViewById(R.id.button6);
		btn6.setTag(5);
		btn6.setOnClickListener(btnClick);
		buttons.append(btn6);
		ProgressBar bar6 = (ProgressBar) findViewById(R.id.progressBar6);
		bar6.setTag(5);
		progressbars.append(bar6);

		btnPic.setOnClickListener(new AnswerAttachClickListener(this));
        LinearLayout layoutAttach = (LinearLayout)findViewById(R.id.layoutAttach);
        // 100 px is the fallback when the theme does not resolve actionBarSize.
        TypedValue tv = new TypedValue();
    	int actionBarHeight = 100;
        if (getTheme().resolveAttribute(R.attr.actionBarSize, tv, true)) {
	        actionBarHeight = TypedValue.complexToDimensionPixelSize(tv.data,
	                getResources().getDisplayMetrics());
	    }    	
		DisplayMetrics dm = getResources().getDisplayMetrics();
		// Gives the text box what is left of the screen height; for example 1920 px tall, a 200 px
		// attach bar, a 144 px action bar and density 3.0 give 1920 - 200 - 144 - 72 - 36 = 1468
		// px.
		iEditTextHeight = dm.heightPixels - layoutAttach.getLayoutParams().height - actionBarHeight - (int)(dm.density * 24.0f) - 36;
		etMessage.getLayoutParams().height = iEditTextHeight;
		isUploadViewDestroyed = false;
		
		final View activityRootView = getWindow().getDecorView(); 
		activityRootView.getViewTreeObserver().addOnGlobalLayoutListener(new AnswerKeyboardLayoutListener(this, activityRootView));	
	}

	@Override
	protected void onDestroy() {
		// Set first so that any later UpdateAttachmentButtons(-1) call skips touching the released
		// slot views.
		isUploadViewDestroyed = true;
		if (attachments != null) {
			attachments.clear();
		}
		if (buttons != null) {
			buttons.clear();
		}
		if (buttonLayouts != null) {
			buttonLayouts.clear();
		}
		if (progressbars != null) {
			progressbars.clear();
		}
		// bmps is static, so this recycles every thumbnail collected by any instance, then empties
		// the list.
		if (bmps != null) {
			int i = 0;
			for (i = 0; i < bmps.size(); i++) {
				Bitmap bitmap = (Bitmap) bmps.get(i);
				bitmap.recycle();
			}
			bmps.clear();
		}
		super.onDestroy();
	}

	@Override
	public boolean onCreateOptionsMenu(com.actionbarsherlock.view.Menu menu) {
		// The menu, including the finish action, is inflated only when GlobalSettings.isDebug is
		// set; otherwise only the not_login toast is shown.
		if (GlobalSettings.isDebug) {		
		    getSupportMenuInflater().inflate(R.menu.comment_activity, menu);
		} else {
			Toast
			.makeText(getApplicationContext(), R.string.not_login,
					Toast.LENGTH_SHORT).show();			
		}
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(com.actionbarsherlock.view.MenuItem item) {
		switch (item.getItemId()) {
		case R.id.action_finish:
			// The text must be 5 to 500 characters long, and posting is refused while uploadImages
			// still holds paths; each failing check shows a toast and consumes the event.
			if (etMessage.getText().toString().length() < 5) { 
				Toast
				.makeText(getApplicationContext(), R.string.comment_input_short_error,
						Toast.LENGTH_SHORT).show();
				return true;				
			}
			if (etMessage.getText().toString().length() > 500) {
				Toast
				.makeText(getApplicationContext(), R.string.comment_input_long_error,
						Toast.LENGTH_SHORT).show();
				return true;				
			}
			if (uploadImages.size() > 0) {
				Toast
				.makeText(this, R.string.attachment_uploading,
						Toast.LENGTH_SHORT).show();
				return true;				
			}
			// Any other type falls through to super without sending anything.
			if (type == 0) {
				GlobalSettings.ContentApi.postAnswer(getApplicationContext(),
						question_answer_listener, question_answer_errorListener,
						question_id, etMessage.getText().toString(), post_hash,
						GlobalSettings.indexQ,  post_hash,
						GlobalSettings.scale,GlobalSettings.platform);
			} 	
			break;
		case android.R.id.home:
			finish();
			break;
		default:
			break;
		}
		return super.onOptionsItemSelected(item);
	}

	/**
	 * Joins the unpadded calendar fields with no separators; the month comes from Calendar.MONTH,
	 * which counts from zero.
	 */
	public String getCurrentTime() {
		Calendar calendar;
		calendar = Calendar.getInstance();
		int year = calendar.get(Calendar.YEAR);
		int month = calendar.get(Calendar.MONTH);
		int day = calendar.get(Calendar.DATE);
		int hour = calendar.get(Calendar.HOUR_OF_DAY);
		int min = calendar.get(Calendar.MINUTE);
		int sec = calendar.get(Calendar.SECOND);
		String sYear = Integer.toString(year);
		String sMonth = Integer.toString(month);
		String sDay = Integer.toString(day);
		String sHour = Integer.toString(hour);
		String sMin = Integer.toString(min);
		String sSec = Integer.toString(sec);
		String sTime = sYear + sMonth + sDay + sHour + sMin + sSec;
		return sTime;
	}

	@Override
	protected void onResume() {
		// Keeps the checkbox in step with GlobalSettings.indexQ, checked only when it equals 1.
		if (cbAnonymouse != null) {
			cbAnonymouse
					.setChecked(GlobalSettings.indexQ == 1 ? true : false);
		}
		super.onResume();
	}

	@Override
	protected void onResumeFragments() {
		super.onResumeFragments();
	}

	/**
	 * Does nothing when no view has focus; HIDE_NOT_ALWAYS asks the input method to hide the
	 * keyboard unless it was shown explicitly.
	 */
	final void hideKeyboard() {
		final View currentFocus = getCurrentFocus();
		if (currentFocus != null) {
			getApplicationContext();
			InputMethodManager imm = (InputMethodManager) 
					getSystemService(Context.INPUT_METHOD_SERVICE);			
				imm.hideSoftInputFromWindow(currentFocus.getWindowToken(),
						InputMethodManager.HIDE_NOT_ALWAYS);			
		}
	}

	/**
	 * Receives the SHOW_UPLOAD_BUTTON messages posted by UpdateAttachmentButtons.
	 */
	Handler handler = new AnswerHandler(this);

	@SuppressWarnings("deprecation")
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode != RESULT_OK)
			return;
		else {
			// Keeps only the low 16 bits, so a request code carrying extra data in its upper bits
			// still matches ALBUM_REQUEST or CAMERA_REQUEST.
			int i = requestCode & 0xFFFF;
			if (i == ALBUM_REQUEST) {
				// The picker's "all_path" array replaces any earlier selection in uploadImages.
				String[] imagesPath = data.getStringArrayExtra("all_path");
				uploadImages.clear();
				for (String s : imagesPath) {
					uploadImages.append(s);
				}
				if (uploadImages.size() > 0){						
					// A single-thread pool runs AttachmentUploadRunnable off the UI thread;
					// shutdown lets that task finish but accepts no new ones.
					ExecutorService fixedThreadPool = Executors.newFixedThreadPool(1);
					fixedThreadPool.execute(new AttachmentUploadRunnable(this));
					fixedThreadPool.shutdown();
				}
			} else if (i == CAMERA_REQUEST) {				
					// The camera result is read from GlobalSettings.cacheDir, and passing the new
					// list size makes UpdateAttachmentButtons take its upload branch.
					Uri tempUri = Uri.fromFile(GlobalSettings.cacheDir);
					attachments.append(tempUri);
					UpdateAttachmentButtons(attachments.size());					
			}

		}
	}

	@TargetApi(16)
	public void UpdateAttachmentButtons(int index) {
		cr = getContentResolver();
		if (attachments.size() > 0 && attachments.size() == index) {			
			// The thumbnail is kept in bmps so onDestroy or the negative-index path can recycle it
			// later.
			Bitmap smallBITMAP = WenbaMainActivity.getSmallBitmap(WenbaMainActivity.getPath(getApplicationContext(), (Uri)attachments.get(index - 1)));
			icon = new BitmapDrawable(getResources(), smallBITMAP);
			bmps.append(smallBITMAP);

			File file = null;
			FileOutputStream fos = null; 
			try{
				// Every upload reuses the same cache file name, so each call overwrites the
				// previous thumbnail file before its path is uploaded.
				file = new File(getCacheDir(), "wsqtemp.jpg");  
				fos = new FileOutputStream(file); 
				smallBITMAP.compress(
	                     Bitmap.CompressFormat.PNG,85,fos);
			} catch (Exception fileE) { 	 
			     // Undoes both appends made for this attachment, the URI in attachments and the
			     // thumbnail in bmps, so the lists stay the same length, then recycles the
			     // thumbnail.
			     attachments.removeAt(index - 1);
			     Toast
					.makeText(getApplicationContext(), R.string.publish_attachment_failed,
							Toast.LENGTH_SHORT).show();				

				fileE.printStackTrace();	
				bmps.removeAt(bmps.size()-1);
	 			 if (smallBITMAP != null && !smallBITMAP.isRecycled()){
	 				 Log.d("testwenba", Integer.toString(bmps.size()));					 
	 				 smallBITMAP.recycle();
	 			 }	
	 			 
	 			 isUploading = false;
	 			 return;
			} finally {
				if (fos != null) {
					try {
						fos.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}

			// arg1 carries the new attachment count to the handler before the upload is started.
			Message message = Message.obtain();
			message.what = SHOW_UPLOAD_BUTTON;
			message.arg1 = attachments.size();
			handler.sendMessage(message);		
			
			GlobalSettings.ContentApi
			.uploadAttachment(getApplicationContext(),
					attachment_upload_listener, attachment_upload_errorListener,

					"answer", file.getAbsolutePath(), GlobalSettings.countM,  GlobalSettings
							.userInfo.uid, question_id
							, post_hash);
			return;
		}

		// Each pass removes the oldest thumbnail from the front of bmps and recycles it, up to one
		// per slot.
		if (index < 0) {
			int i;
			for (i = 0; i < 6
					&& i < buttons.size(); i++) {
				
				if (!isUploadViewDestroyed) {
					((Button) buttons.get(i)).setVisibility(View.GONE);
					((ProgressBar) progressbars.get(i)).setVisibility(View.VISIBLE);
				}
				if (bmps.size() > 0) {
					Bitmap bitmap = (Bitmap) bmps.get(0);
					bmps.removeAt(0);

					if (bitmap != null && !bitmap.isRecycled()) {
			        	 Log.d("testwenba", Integer.toString(i));					 
						 bitmap.recycle();
					}	
				}
			}
		} else if (index >= 0) {
			GlobalSettings.ContentApi
					.deleteAttachment(getApplicationContext(),
							attachment_delete_listener, attachment_delete_errorListener,
							attach_ids[index], post_hash);
		}
	}

	public void ShowPopMenu(View v) {
		//创建一个popupMenu对象
		PopupMenu pop = new PopupMenu(this, v);
		//将R.menu.attach_popup_menu菜单资源加载到popup菜单中
		pop.getMenuInflater().inflate(R.menu.attach_popup_menu, pop.getMenu());
		// The camera entry is removed when GlobalSettings.isVisible is false, leaving only the
		// album choice.
		if (!GlobalSettings.isVisible) {
			MenuItem itemCamera = pop.getMenu().findItem(R.id.menuCamera);
			if (itemCamera != null) {
				itemCamera.setVisible(false);
			}
		}
		//为popup菜单的菜单项单击事件绑定事件监听器
		pop.setOnMenuItemClickListener(new AttachmentMenuListener(this));
		//使用show()方法显示PopupMenu菜单
		pop.show();

	}
	
	@Override
    public boolean onTouchEvent(MotionEvent event) {
        // The tracker is created on the first event after each release, so every gesture starts
        // from fresh velocity data.
        if (this.mVelocityTracker == null) {     
        	this.mVelocityTracker = VelocityTracker.obtain();

            }
		this.mVelocityTracker.addMovement(event);
		VelocityTracker mVelocityTracker =  this.mVelocityTracker;
		// getAction is not masked, so multi-pointer actions do not match any case and land in
		// default.
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mLastx = x = event.getX();
			mLasty = y = event.getY();
			isFastEnough = false;
			mPointerId = event.getPointerId(0);
			break;
		case MotionEvent.ACTION_MOVE:

			if (!isFastEnough) {
		        VelocityTracker velocityTracker = mVelocityTracker;
		        // Velocity is in pixels per second, capped at GlobalSettings.maxDimension; only a
		        // positive x velocity above minDimension, a rightward motion, marks the gesture as
		        // fast, and once set it stays set until the next ACTION_DOWN.
		        velocityTracker.computeCurrentVelocity(1000, GlobalSettings.maxDimension);
		        float initialVelocity = velocityTracker.getXVelocity(mPointerId);
        		Log.d("WenBa", Float.toString(initialVelocity));
		        	if (initialVelocity > GlobalSettings.minDimension) {
		        		isFastEnough = true;
		        }
		    }			

			// The last move position, not the ACTION_UP position, is what the release check
			// measures against.
			mLastx = event.getX();
			mLasty = event.getY();
			break;
		case MotionEvent.ACTION_CANCEL:
            if (this.mVelocityTracker != null) {
                this.mVelocityTracker.clear();
                this.mVelocityTracker.recycle();
                this.mVelocityTracker = null;
            }
			break;
		case MotionEvent.ACTION_UP:

            if (this.mVelocityTracker != null) {
                this.mVelocityTracker.clear();
                this.mVelocityTracker.recycle();
                this.mVelocityTracker = null;
            }
			
			// a fast, mostly horizontal swipe closes the activity
			float xStep = mLastx - x;
			// Example: down at (100, 100), last move at (400, 130) and minSamples 2 give xStep 300
			// and yCoeef 60; with a threshold of maxImageWidth / threadCount = 200 and a fast
			// enough gesture the activity closes.
			float yStep = mLasty - y;
			float yCoeef = yStep * GlobalSettings.minSamples;
			if (isFastEnough && (xStep > Math.abs(yCoeef)) && (xStep > GlobalSettings.maxImageWidth / GlobalSettings.threadCount)) {
        		finish();
			} 	
			break;
		default:
			break;
		}

        // Always consumes the event so that later moves and the release keep arriving here.
        return true;
    }

	@Override
	public void onBackPressed() {
		// Closes without delegating to super.
		finish();
	}
	
	@TargetApi(16)
	private void initListener() {
		// Each listener receives this activity and is stored in the fields that onCreate,
		// UpdateAttachmentButtons and onOptionsItemSelected pass to ContentApi and to the views.
		touchListener = new AnswerTouchListener(this);
		hash_listener = new AnswerHashResponseListener(this);
		hash_errorListener = new AnswerHashErrorListener(this);
		btnClick = new AttachmentDeleteClickListener(this);
		question_answer_listener = new AnswerResponseListener(this);
		question_answer_errorListener = new AnswerErrorListener(this);
		answer_comment_listener = new AnswerCommentResponseListener(this);
		answer_comment_errorListener = new AnswerCommentErrorListener(this);
		attachment_upload_listener = new AnswerUploadResponseListener(this);
		attachment_upload_errorListener = new AnswerUploadErrorListener(this);
		attachment_delete_listener = new DeleteAttachmentResponseListener(this);
		attachment_delete_errorListener = new AnswerActivityErrorListener(this);
	
	}
	
	/**
	 * Static, so these values are shared by all instances and kept between launches of the
	 * activity.
	 */
	static int reduceHeight = 0;
	static boolean keyboardHidden = true;
}
