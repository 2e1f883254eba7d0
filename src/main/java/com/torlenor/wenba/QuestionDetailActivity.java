/*
 * Shows one question as a pull-to-refresh list with three fixed rows and then the answers. Row 0
 * holds up to ten topic buttons, row 1 a WebView for the question body, and row 2 a bar with
 * follow, invite and answer buttons. onCreate builds the list and creates every listener through
 * initListener. It then requests the question detail and follow status and starts the list
 * refresh. The listener, handler and timer-task objects all receive this activity, and the adapter
 * reads its shared fields (topicList, content_url, is_focused, answersList) each time a row is
 * bound. A fast rightward swipe or the Back key closes the screen.
 */
package com.torlenor.wenba;

import android.annotation.TargetApi;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.onekeyshare.OnekeyShareTheme;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.android.volley.Response;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.torlenor.wenba.model.AnswerNode;
import com.torlenor.wenba.model.GlobalSettings;
import com.torlenor.wenba.model.NodeList;
import com.torlenor.wenba.model.TopicNode;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Timer;

import org.json.JSONObject;

import zrc.widget.SimpleFooter;
import zrc.widget.SimpleHeader;
import zrc.widget.ZrcListView;

@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
public class QuestionDetailActivity extends SherlockFragmentActivity {
		
	/**
	 * Intent extra key for the question id; onCreate falls back to 0 when the extra is absent.
	 */
	public static final String INTENT_INT_ID = "intent_int_id";

	/**
	 * refresh and loadMore start a request only while this is 0, so two answer-list requests never
	 * overlap from these methods.
	 */
	int listStatus = 0; // 0 idle -1 refresh 1 load more

	Button button1;
	Button button2;
	Button button3;
	Button button4;
	Button button5;
	Button button6;
	Button button7;
	Button button8;
	Button button9;
	Button button10;
	Button buttonRightArrow;
	/**
	 * refresh resets this to 0, and loadMore adds 20 before asking, so successive pages request
	 * offsets 0, 20 and 40.
	 */
	private int offset = 0; // 0 for valid refresh, offset>0 for loading more
							// list

	JSONObject jsonResult = null;	
	String title;
	String content_url;
	int id;
	int content_id;
	int is_focused;
	int is_thanked;
	/**
	 * Index of the last topic button allowed to show text; it starts at the tenth button and is
	 * only ever lowered, by getView when a button overflows.
	 */
	int rightMostButton = 9;
	/**
	 * Rebuilt on every bind of row 0, so index 0 to 9 always maps to button1 to button10 of the
	 * current row view.
	 */
	NodeList buttons = new NodeList();
	NodeList answersList = new NodeList();
	AnswerListAdapter adapter;
	/**
	 * Replaced in onCreate by the real pixel width; getView truncates topic buttons whose right
	 * edge passes this minus 100.
	 */
	int iScreenWidth = 1080;
	NodeList topicList = new NodeList();
	
	WebView webView;
	WebChromeClient webChromeClient;

	boolean loadingFinished = true;
	boolean redirect = false;
	/**
	 * delayToShow schedules one-shot tasks here; onDestroy cancels it, after which any further
	 * schedule call throws IllegalStateException.
	 */
	public Timer mTimer = new Timer();

	private LayoutInflater inflate;
	RelativeLayout loadingView;
	
	ZrcListView listView;
		
	/**
	 * getView posts message 3 to this handler whenever row 1 is bound with a non-empty
	 * content_url.
	 */
	public Handler mHandler = new QuestionDetailHandler(this);
	
	// Display options for Image Loader
	DisplayImageOptions options;

	Response.Listener listener;
	Response.ErrorListener errorListener;

	Response.Listener answer_list_listener;
	Response.ErrorListener answer_list_errorListener;
	
	Response.Listener follow_listener;
	Response.ErrorListener follow_errorListener;
	
	Response.Listener status_listener;
	Response.ErrorListener status_errorListener;

	View.OnTouchListener touchListener;
	View.OnClickListener clickFollowListener;
	View.OnClickListener clickAnswerListener;
	View.OnClickListener clickInviteListener;
	ZrcListView.OnItemClickListener clickListener;

	View.OnTouchListener webViewTouchListener;

	WebViewClient webViewClient;

	VelocityTracker mVelocityTracker;
	int mPointerId;

	/**
	 * x and y keep the ACTION_DOWN point, and mLastx and mLasty the latest point; onTouchEvent
	 * compares them on ACTION_UP.
	 */
	float mLastx = 0;
	float x = 0;
	float mLasty = 0;
	float y = 0;

	/**
	 * Latched true once the horizontal velocity of a gesture passes the threshold; only
	 * ACTION_DOWN clears it.
	 */
	boolean isFastEnough = false;

	/**
	 * Rows 0 to 2 are fixed parts of the question, and row n for n of 3 or more shows answersList
	 * entry n minus 3.
	 */
	class AnswerListAdapter extends BaseAdapter {

		private AnswerListAdapter() {
		}

		@Override
		public int getCount() {
			// With no answers loaded the list still has the three question rows.
			return answersList.size() + 3;
		}

		@Override
		public Object getItem(int arg0) {
			// Positions 0 and 2 have no backing object and return null; position 1 returns the
			// current WebView.
			if (arg0 > 2) {
				return answersList.get(arg0 - 3);
			}

			if (arg0 == 1) {
				return webView;
			}
			return null;
		}

		@Override
		public long getItemId(int arg0) {
			return arg0;
		}

		@Override
		public View getView(int arg0, View arg1, ViewGroup arg2) {
			View view = null;

			// Every branch reuses arg1 only when its tag matches this row's kind ("0" to "3");
			// otherwise it inflates a fresh layout and tags it.
			if (arg0 == 0) {
				// Question Part
				RelativeLayout rl;
				// if there's available view
				if (arg1 != null && arg1 instanceof RelativeLayout	&& arg1.getTag().toString().equalsIgnoreCase("0")) {
					rl = (RelativeLayout) arg1;
				} else {
					rl = (RelativeLayout) inflate.inflate(R.layout.question_detail_header, null);
					rl.setTag("0");
				}
				view = rl;

				// Set Buttons
				buttons.clear();
				// The button fields are reassigned on every bind because a recycled or new header
				// view holds different Button instances.
				button1 = (Button) rl.findViewById(R.id.button1);
				buttons.append(button1);
				button2 = (Button) rl.findViewById(R.id.button2);
				buttons.append(button2);
				button3 = (Button) rl.findViewById(R.id.button3);
				buttons.append(button3);
				button4 = (Button) rl.findViewById(R.id.button4);
				buttons.append(button4);
				button5 = (Button) rl.findViewById(R.id.button5);
				buttons.append(button5);
				button6 = (Button) rl.findViewById(R.id.button6);
				buttons.append(button6);
				button7 = (Button) rl.findViewById(R.id.button7);
				buttons.append(button7);
				button8 = (Button) rl.findViewById(R.id.button8);
				buttons.append(button8);
				button9 = (Button) rl.findViewById(R.id.button9);
				buttons.append(button9);
				button10 = (Button) rl.findViewById(R.id.button10);
				buttons.append(button10);
				buttonRightArrow = (Button) rl.findViewById(R.id.buttonRightArrow);

				int i;

				// Each topic fills one button in order. The loop stops after index
				// rightMostButton, or earlier when a button overflows. Example with 12 topics and
				// rightMostButton 9: buttons 0 to 8 get titles; at i = 9 more topics remain, so
				// button 9 shows "…", i becomes 10, and the loop below hides nothing.
				for (i = 0; i < topicList.size(); i++) {
					if (i > rightMostButton) {
						break;
					}
					((Button) buttons.get(i)).setText(((TopicNode) topicList.get(i)).topic_title);
					((Button) buttons.get(i)).setVisibility(View.VISIBLE);
					((Button) buttons.get(i)).bringToFront();
					// getRight reflects the last layout pass of the button, so overflow is
					// detected from the width it had on an earlier bind.
					if(((Button) buttons.get(i)).getRight() > iScreenWidth - 100 || (i == rightMostButton && rightMostButton < (topicList.size() - 1))){						
						// If button 5 overflows, rightMostButton drops to 5, and later binds put
						// "…" on button 5 whenever more than six topics exist.
						if(rightMostButton > i )rightMostButton = i;
						((Button) buttons.get(i)).setText("…");
						i++;
						break;
					}
				}

				// After a truncation break, i is the button after "…"; it and every button after
				// it are hidden, as are those past the last topic.
				for (int j = i; j < 10; j++) {
					((Button) buttons.get(j)).setVisibility(View.GONE);
				}

			} else if (arg0 == 1) {
				// Web content part
				RelativeLayout rl;

				// if there's available view
				if (arg1 != null && arg1 instanceof RelativeLayout && arg1.getTag().toString().equalsIgnoreCase("1")) {
					rl = (RelativeLayout) arg1;
				} else {
					rl = (RelativeLayout) inflate.inflate(R.layout.webview, null);
					rl.setTag("1");
				}

				view = rl;
				// The loading overlay and WebView references are taken again from the current row,
				// because the row may be a newly inflated view.
				loadingView = (RelativeLayout) rl.findViewById(R.id.loadingView);
			
				webView = (WebView) rl.findViewById(R.id.webView);
 
				final WebSettings webViewSettings = webView.getSettings();

				webViewSettings.setJavaScriptEnabled(true);
				// Network images are held back and load only once this blocking is turned off.
				webViewSettings.setBlockNetworkImage(true);

				// web page cache
				webViewSettings.setDomStorageEnabled(true);
				// Caps the application cache at 8,388,608 bytes (8 MB).
				webViewSettings.setAppCacheMaxSize(1024 * 1024 * 8);
				String appCachePath = getApplicationContext().getDir("cache",MODE_PRIVATE).getPath();
				webViewSettings.setAppCachePath(appCachePath);
				webViewSettings.setAllowFileAccess(true);
				webViewSettings.setAppCacheEnabled(true);
				webViewSettings.setCacheMode(WebSettings.LOAD_DEFAULT);

				// Bind WebView
				webView.setWebChromeClient(webChromeClient);
				webView.setOnTouchListener(webViewTouchListener);
				webView.setWebViewClient(webViewClient);

				if (content_url != null && !content_url.isEmpty()) {
					// Sent on every bind of row 1, so each list rebind while content_url is set
					// posts another message 3.
					mHandler.sendEmptyMessage(3);					
				}

			} else if (arg0 == 2) {
				// Answer Bar
				LinearLayout ll;

				// if there's available view
				if (arg1 != null && arg1 instanceof LinearLayout && arg1.getTag().toString().equalsIgnoreCase("2")) {
					ll = (LinearLayout) arg1;
				} else {
					ll = (LinearLayout) inflate
							.inflate(R.layout.question_detail_bar, null);
					ll.setTag("2");
				}

				view = ll;

				// Set listeners for each button
				Button buttonFollow = (Button) ll.findViewById(R.id.buttonFollow);
				// 0 shows the green follow label; any other value shows the gray followed label.
				if (is_focused == 0) {			
					buttonFollow.setText(R.string.button_follow);
					buttonFollow.setBackgroundColor(getResources().getColor(R.color.green_ac));
				} else {
					buttonFollow.setText(R.string.button_followed);
					buttonFollow.setBackgroundColor(getResources().getColor(R.color.gray_99));
				}
				buttonFollow.setOnClickListener(clickFollowListener);

				Button buttonInviteAnswer = (Button) ll.findViewById(R.id.buttonInviteAnswer);
				buttonInviteAnswer.setOnClickListener(clickInviteListener);
				Button buttonAnswer = (Button) ll.findViewById(R.id.buttonAnswer);
				buttonAnswer.setOnClickListener(clickAnswerListener);

			} else {
				// Answer Part
				RelativeLayout rl;

				// if there's available view
				if (arg1 != null && arg1 instanceof RelativeLayout && arg1.getTag().toString().equalsIgnoreCase("3")) {
					rl = (RelativeLayout) arg1;
				} else {
					rl = (RelativeLayout) inflate.inflate(R.layout.question_detail_answer, null);
					rl.setTag("3");
				}

				view = rl;

				ImageView imageUserAvatar = (ImageView) rl.findViewById(R.id.imageUserAvatar);
				
				// An empty avatar URL shows the placeholder. Otherwise ImageLoader loads it with
				// the rounded, memory- and disk-cached options built in onCreate.
				if ( ! ((AnswerNode) answersList.get(arg0 - 3)).user_info.user_avatar.equalsIgnoreCase("") ){
					ImageLoader.getInstance().displayImage(((AnswerNode) answersList.get(arg0 - 3)).user_info.user_avatar, imageUserAvatar, options);
				} else { // load default avatar
					imageUserAvatar.setImageResource(R.drawable.default_placeholder_img);
				}			

				TextView textViewUserName = (TextView) rl.findViewById(R.id.textViewUserName);
				textViewUserName.setText(((AnswerNode) answersList.get(arg0 - 3)).user_info.user_name);
				TextView textViewTime = (TextView) rl.findViewById(R.id.textViewTime);
				textViewTime.setText(((AnswerNode) answersList.get(arg0 - 3)).time);
				TextView textViewContent = (TextView) rl.findViewById(R.id.textViewContent);
				textViewContent.setText(((AnswerNode) answersList.get(arg0 - 3)).content);

				Button buttonAgreeCount = (Button) rl.findViewById(R.id.buttonAgreeCount);
				buttonAgreeCount.setText(Integer.toString(((AnswerNode) answersList.get(arg0 - 3)).agree_count));

				ImageView imageViewBest = (ImageView) rl .findViewById(R.id.imageViewBest);
				if (((AnswerNode) answersList.get(arg0 - 3)).is_best_answer == 1) {
					imageViewBest.setVisibility(View.VISIBLE);
				} else {
					// INVISIBLE rather than GONE keeps the badge's space, so answer rows keep the
					// same layout.
					imageViewBest.setVisibility(View.INVISIBLE);
				}

			}
			return view;
		}

	}

	/**
	 * Detects a swipe-back gesture: velocity is tracked for the first pointer, and ACTION_UP
	 * closes the activity when the swipe was fast, mostly horizontal and long enough to the right.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {

		if (mVelocityTracker == null) {
			// Obtained lazily and recycled on ACTION_UP or ACTION_CANCEL, so each gesture starts
			// with a fresh tracker.
			mVelocityTracker = VelocityTracker.obtain();
		}

		mVelocityTracker.addMovement(event);
		VelocityTracker vt = mVelocityTracker;

		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mLastx = x = event.getX();
			mLasty = y = event.getY();
			isFastEnough = false;
			// The velocity is read for this pointer id, which is the finger that started the
			// gesture.
			mPointerId = event.getPointerId(0);

			break;
		case MotionEvent.ACTION_MOVE:
			if (isFastEnough == false) {

				// Units of 1000 give pixels per second, clamped to GlobalSettings.maxDimension; a
				// positive X velocity means movement to the right.
				vt.computeCurrentVelocity(1000, GlobalSettings.maxDimension);
				final float velocityX = vt.getXVelocity(mPointerId);
				Log.d("WenBa", Float.toString(velocityX));

				if (velocityX > GlobalSettings.minDimension) {
					isFastEnough = true;
				}
			}

			mLastx = event.getX();
			mLasty = event.getY();

			break;
		case MotionEvent.ACTION_UP:
			if (mVelocityTracker != null) {
				mVelocityTracker.clear();
				mVelocityTracker.recycle();
				mVelocityTracker = null;
			}
			// mLastx - x is positive only for rightward movement. As a sample, with a multiplier
			// of 2, a move of 300 right and 100 down passes the ratio test because 300 > 200.
			if (isFastEnough
					&& (mLastx - x) > Math.abs(GlobalSettings.minSamples * (mLasty - y))
					&& (mLastx - x) > (GlobalSettings.maxImageWidth / GlobalSettings.threadCount)) {

				finish();
			}
			break;
		case MotionEvent.ACTION_CANCEL:
			if (mVelocityTracker != null) {
				mVelocityTracker.clear();
				mVelocityTracker.recycle();
				mVelocityTracker = null;
			}

			break;
		}

		// Consuming every event keeps the later MOVE and UP events of the gesture coming to this
		// method.
		return true;
	}

	@Override
	public void onBackPressed() {
		// Reached only when onKeyDown passes Back through, that is, when the WebView has no
		// history to go back to.
		finish();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {		
		Log.d("WenBa", "QuestionDetailActivity onCreate");
		super.onCreate(savedInstanceState);

		// When the settings are not loaded, the activity finishes without building anything, so
		// fields such as webView stay null.
		if (!GlobalSettings.isLoaded) {
			finish();
		} else {
			GlobalSettings.sdkVersion = android.os.Build.VERSION.SDK_INT;
			
			// Register App Context
			if (GlobalSettings.appContext == null) {
				GlobalSettings.appContext = getApplicationContext();
			}

			setContentView(R.layout.question_detail_view);
						
			inflate = LayoutInflater.from(getApplicationContext());
			
			options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.loadingimg01)
				.showImageOnFail(R.drawable.default_placeholder_img)
				.showImageForEmptyUri(R.drawable.default_placeholder_img)
				.cacheInMemory(true).cacheOnDisk(true)
				.displayer(new RoundedBitmapDisplayer(GlobalSettings.pageSize)).build();
			

			// A missing extra gives id 0, which is then used in every request below.
			id = getIntent().getIntExtra(INTENT_INT_ID, 0);

			// Get screen width
			DisplayMetrics metrics = getResources().getDisplayMetrics();
			this.iScreenWidth = metrics.widthPixels;
			// Stored in dp, for example 1080 px at density 3.0 gives 360.
			GlobalSettings.screenWidth = (int) (metrics.widthPixels * 1.0 / metrics.density);

			// Set up ActionBar
			ActionBar actionBar = getSupportActionBar();
			actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_STANDARD);
			actionBar.setTitle(R.string.question);
			actionBar.setDisplayShowHomeEnabled(false);
			actionBar.setDisplayHomeAsUpEnabled(true);
			actionBar.setBackgroundDrawable(new ColorDrawable(getResources().getColor(  android.R.color.transparent )));
			actionBar.setHomeButtonEnabled(true);

			
			// Initialize refreshable list
			listView = (ZrcListView) findViewById(R.id.zListView);

			
			// Customize header and footer
			SimpleHeader header = new SimpleHeader(this);
			header.setTextColor(0xFF0066AA);
			header.setCircleColor(getResources().getColor(R.color.green_ac));
			listView.setHeadable(header);
	
			SimpleFooter footer = new SimpleFooter(this);
			footer.setCircleColor(0xFF33BBEE);
			listView.setFootable(footer);
			
			listView.setBackgroundColor(getResources().getColor(R.color.white));
			
			// set swipe listener
			listView.setOnRefreshStartListener(new QuestionDetailRefreshListener(this));
			// set load more listener
			listView.setOnLoadMoreStartListener(new QuestionDetailLoadMoreListener(this));
			
			
			// This must run before the adapter and list listeners are set and before the requests
			// below, because those calls read the listener fields.
			initListener();

			// Set up List View
			adapter = new AnswerListAdapter();
			listView.setAdapter(adapter);			
			listView.setOnItemClickListener(clickListener);
			listView.setOnTouchListener(touchListener);
						
			// Initialize Question Detail View
			GlobalSettings.ContentApi.getQuestionDetail(getApplicationContext(),
					listener, errorListener, id);

			// Check Follow Status
			GlobalSettings.ContentApi.getQuestionStatus(getApplicationContext(),
					status_listener, status_errorListener, id);

			// Starts the pull-to-refresh animation; the refresh start listener registered above
			// receives this activity.
			listView.refresh();
			
			// Init ShareSDK
			ShareSDK.initSDK(this);
			
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getSupportMenuInflater().inflate(R.menu.share_menu, menu);
		return super.onCreateOptionsMenu(menu);
	}

	private void showShare() {

		// Builds the share link from webHost and the id (id 42 gives webHost + "/question/42").
		// The link is used as the title URL, appended to the text, and set as the URL and site
		// URL.
		String weixinHostContent = WenbaApplication.webHost + "/question/"
				+ Integer.toString(id);
		OnekeyShare oks = new OnekeyShare();
		oks.setTheme(OnekeyShareTheme.WENBA);
		oks.setTitle(title);
		oks.setTitleUrl(weixinHostContent);
		oks.setText(title + weixinHostContent);
		oks.setImagePath(GlobalSettings.versionName);

		oks.setUrl(weixinHostContent);

		oks.setComment("");

		oks.setSite(getString(R.string.app_name));

		oks.setSiteUrl(weixinHostContent);

		oks.show(this);

	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Both handled items still fall through to the superclass call, whose result is returned.
		switch (item.getItemId()) {
		case android.R.id.home:
			finish();
			break;
		case R.id.menu_item_share:
			showShare();
			break;		
		}
		return super.onOptionsItemSelected(item);
	}

	/**
	 * Ignored while any list request is in flight; otherwise it resets to the first page and
	 * requests 20 answers.
	 */
	final void refresh() {
		if(listStatus != 0){
			return;
		}
		
		listStatus = -1;
		offset = 0;
		GlobalSettings.ContentApi.getAnswerList(getApplicationContext(), answer_list_listener, answer_list_errorListener, id, offset, 20); 
	}
	
	/**
	 * Advances the offset before requesting, so the listener receives the page that starts at the
	 * new offset.
	 */
	final void loadMore() {
		if(listStatus != 0){
			return;
		}
		listStatus = 1;
		offset += 20;

		GlobalSettings.ContentApi.getAnswerList(getApplicationContext(), answer_list_listener, answer_list_errorListener, id, offset, 20); 
	}

	@Override
	public void onPause() {
		Log.d("WenBa", "QuestionDetailActivity onPause");
		super.onPause();
		// webView is null until row 1 has been bound, or when onCreate finished early; any
		// exception from pausing is ignored.
		try {
			if(webView!=null){webView.onPause();}
		} catch (Exception e) {

		}

	}

	@Override
	public void onDestroy() {
		Log.d("WenBa", "QuestionDetailActivity onDestroy");
		// Cancelling stops pending poll tasks from running after the activity is destroyed.
		mTimer.cancel();
		super.onDestroy();
	}

	@Override
	public void onStop() {
		Log.d("WenBa", "QuestionDetailActivity onStop");
		super.onStop();
	}
	
	@Override
	protected void onResume() {		
		Log.d("WenBa", "QuestionDetailActivity onResume");
		super.onResume();
		
		// On the first resume, row 1 may not be bound yet, so webView can be null; the resulting
		// exception is caught and ignored.
		try {
			webView.onResume();
		} catch (Exception e) {

		}	
		
	}
	
	@Override
	protected void onRestart() {		
		Log.d("WenBa", "QuestionDetailActivity onRestart");
		super.onRestart();		
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Check if the key event was the Back button and if there's history
		if ((keyCode == KeyEvent.KEYCODE_BACK) && webView.canGoBack()) {
			webView.goBack();
			return true;
		}
		// If it wasn't the Back key or there's no web page history, bubble up to
		// the default
		// system behavior (probably exit the activity)
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Request code 1 reloads the answers from the first page only when the result is OK and
		// its extras carry "Result" equal to 1. The reload is skipped if a list request is already
		// running.
		switch (requestCode) {
		case 1:
			if (resultCode == RESULT_OK) {
				Bundle bundle = data.getExtras();
				// refresh if the answer successfully added
				if (bundle.getInt("Result", 0) == 1) {
					refresh();					
				}
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Reads the whole response in 1 KB chunks and decodes it with the platform default charset. A
	 * malformed URL or an I/O error returns "".
	 */
	private String readHtml(String web) {
		try {
			URL url2 = new URL(web);
			try {
				InputStream is = url2.openStream();
				int len;
				int size = 1024;
				byte[] buf;
				buf = new byte[size];
				ByteArrayOutputStream bos = new ByteArrayOutputStream();
				while ((len = is.read(buf)) > 0) {
					bos.write(buf, 0, len);
				}
				buf = bos.toByteArray();
				return new String(buf);
			} catch (IOException e) {

			}
		} catch (MalformedURLException e) {

		}
		return "";
	}
		
	// Schedule a delayed task
	void delayToShow() {
		// Runs one poll task after 10 ms on the timer's background thread.
		mTimer.schedule(new QuestionDetailPollTask(this), 10);
	}

	
	/**
	 * Opens the login screen with an empty extras bundle.
	 */
	void loginAction() {
		Bundle bundle = new Bundle();
		Intent myIntent = new Intent();
		myIntent.putExtras(bundle);
		myIntent.setClass(this, UserLoginActivity.class);
		startActivity(myIntent);
	}

	
	// set web view height
	@JavascriptInterface
	public void resize(final float height) {
		// Calls from JavaScript arrive on a WebView background thread, so the height change is
		// posted to the UI thread.
		runOnUiThread(new WebViewHeightUpdater(this, height));
	}

	/**
	 * Every listener, client and response callback receives this activity, so their results go
	 * back into its shared fields.
	 */
	@TargetApi(16)
	private void initListener() {
	
		touchListener = new QuestionDetailSwipeListener(this);
		webChromeClient = new QuestionDetailChromeClient(this);
		webViewTouchListener = new QuestionDetailWebTouchListener(this);
		webViewClient = new QuestionDetailWebViewClient(this); 
		clickFollowListener = new FollowClickListener(this);
		clickAnswerListener = new AddAnswerClickListener(this);
		clickInviteListener = new InviteClickListener(this);
		clickListener = new QuestionDetailItemClickListener(this);
		listener = new QuestionDetailResponseListener(this);
		errorListener = new QuestionDetailErrorListener(this);
		answer_list_listener = new AnswerListResponseListener(this);
		answer_list_errorListener = new AnswerListErrorListener(this);
		follow_listener = new FollowActionResponseListener(this);
		follow_errorListener = new FollowActionErrorListener(this);
		status_listener = new FollowStatusResponseListener(this);
		status_errorListener = new FollowStatusErrorListener(this);
	}
	
}
