/*
 * Shows one article as a list whose first row is a web view of the article and whose other rows
 * are its comments, loaded 20 at a time. onCreate sets up the action bar, the pull-to-refresh list
 * and the bottom bar, and calls initListener to build every callback. It then asks
 * GlobalSettings.signer for the article detail and its vote status. The request callbacks and
 * click listeners are separate classes that receive this activity and read or write its
 * package-private fields, such as wv, commentsList, vote_status and is_favorited. updateStatus
 * repaints the bottom bar from those fields, and refresh and loadMore share listStatus and offset
 * so that no new comment request starts while listStatus is non-zero.
 */
package com.torlenor.wenba;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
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
import com.actionbarsherlock.view.MenuInflater;
import com.actionbarsherlock.view.MenuItem;
import com.actionbarsherlock.widget.ShareActionProvider;
import com.android.volley.Response;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.torlenor.wenba.model.CommentNode;
import com.torlenor.wenba.model.GlobalSettings;
import com.torlenor.wenba.model.NodeList;

import java.util.Timer;

import org.json.JSONObject;

import zrc.widget.ZrcListView;

@TargetApi(16)
public class ArticleDetailActivity extends SherlockFragmentActivity {

	/**
	 * Application context, copied from the activity in onCreate; it is static, so every instance
	 * shares it and it outlives this one.
	 */
	public static Context appContext = null;
	private ShareActionProvider mShareActionProvider;
	DisplayImageOptions options;

	public static final String INTENT_INT_ID = "intent_int_id";

	View currentView;
	BottomFloatListView listView;

	CommentListAdapter adapter;

	ProgressDialog pd;

	RelativeLayout loadingView;

	WebView wv;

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
	 * Article id read from the INTENT_INT_ID extra of the launch intent, or 0 when that extra is
	 * missing; every request and the share URL use it.
	 */
	int id;

	int content_id = 0;
	/**
	 * Read by updateStatus: 1 highlights the agree button, -1 highlights the disagree button, and
	 * any other value highlights neither.
	 */
	int vote_status = 0;
	int vote_count = 0;
	/**
	 * Read by updateStatus: 1 shows the favorite button as active, and any other value shows it as
	 * inactive.
	 */
	int is_favorited = 0;
	int comment_vote_status = 0;
	String title;
	/**
	 * When this is non-empty, each bind of the web view row clears the web cache and sends message
	 * 3 to mHandler.
	 */
	String content_url;

	/**
	 * Comment request state shared by refresh and loadMore: 0 is idle, -1 is a refresh in progress
	 * and 1 is a load-more in progress. Both methods do nothing unless it is 0.
	 */
	int listStatus = 0;
	private LayoutInflater inflate;
	/**
	 * Start index of the last requested comment page; refresh resets it to 0 and loadMore advances
	 * it by 20.
	 */
	private int offset = 0;

	JSONObject jsonResult = null;
	int currentPosition = -1;
	boolean isShowingTopic = false;

	NodeList buttons = new NodeList();
	NodeList commentsList = new NodeList();
	NodeList topicList = new NodeList();

	boolean loadingFinished = true;
	boolean redirect = false;

	int item_id;

	/**
	 * Runs the ArticleDetailRefreshTask scheduled by delayToShow on the timer's own thread;
	 * onDestroy cancels it.
	 */
	public Timer mTimer = new Timer();

	/**
	 * Start position (x, y) and latest position (mLastx, mLasty) of the swipe-to-close gesture; on
	 * ACTION_UP their differences give the swipe distance.
	 */
	float mLastx = 0, x = 0;
	float mLasty = 0, y = 0;

	/**
	 * Set during a gesture once the horizontal velocity passes GlobalSettings.minDimension, and
	 * cleared on ACTION_DOWN.
	 */
	boolean isFastEnough = false;

	public Handler mHandler = new ArticleUiHandler(this);
	VelocityTracker mVelocityTracker;
	int mPointerId;

	// A fast, mostly horizontal swipe to the right closes the article.
	@Override
	public boolean onTouchEvent(MotionEvent event) {

		// The tracker is obtained on the first event and recycled on ACTION_UP or ACTION_CANCEL,
		// so each gesture starts with a fresh one.
		if (mVelocityTracker == null) {
			mVelocityTracker = VelocityTracker.obtain();
		}

		mVelocityTracker.addMovement(event);

		VelocityTracker tracker = mVelocityTracker;

		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN: {
			x = event.getX();
			mLastx = event.getX();
			y = event.getY();
			mLasty = event.getY();
			isFastEnough = false;

			// Pointer id of the first finger, used to read its velocity during moves.
			mPointerId = event.getPointerId(0);
			break;
		}

		case MotionEvent.ACTION_CANCEL: {
			if (mVelocityTracker != null) {
				mVelocityTracker.clear();
				mVelocityTracker.recycle();
				mVelocityTracker = null;
			}
			break;
		}

		case MotionEvent.ACTION_UP: {
			if (mVelocityTracker != null) {
				mVelocityTracker.clear();
				mVelocityTracker.recycle();
				mVelocityTracker = null;
			}

			// Both conditions use the total rightward travel mLastx - x. Example: for a swipe from
			// x=100 to x=500 with 40 pixels of vertical drift, the article closes only if 400
			// exceeds |GlobalSettings.minSamples * 40| and also exceeds
			// GlobalSettings.maxImageWidth / GlobalSettings.threadCount. A leftward swipe gives a
			// negative distance and never closes it.
			if (isFastEnough && (mLastx - x) > Math.abs(GlobalSettings.minSamples * (mLasty - y))
					&& (mLastx - x) > GlobalSettings.maxImageWidth / GlobalSettings.threadCount) {
				finish();
			}

			break;
		}

		case MotionEvent.ACTION_MOVE: {

			if (!isFastEnough) {
				// Velocity is in pixels per second, capped at GlobalSettings.maxDimension. It is
				// checked only until the flag is set, so slowing down later in the gesture does
				// not clear the flag.
				tracker.computeCurrentVelocity(1000, GlobalSettings.maxDimension);
				final float xVelocity = tracker.getXVelocity(mPointerId);
				Log.d("WenBa", Float.toString(xVelocity));
				if ((xVelocity > GlobalSettings.minDimension)) {
					isFastEnough = true;
				}
			}

			mLastx = event.getX();
			mLasty = event.getY();

			break;
		}
		}

		// Every touch event is consumed, including those that do not form a swipe.
		return true;
	}

	@Override
	public void onBackPressed() {
		finish();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// If the global settings are not loaded, the activity closes before any view or request is
		// set up.
		if (GlobalSettings.isLoaded == false) {
			finish();
			return;
		}

		if (GlobalSettings.appContext == null) {
			GlobalSettings.appContext = this.getApplicationContext();
		}

		GlobalSettings.sdkVersion = Build.VERSION.SDK_INT;

		appContext = this.getApplicationContext();

		setContentView(R.layout.article_detail);

		inflate = LayoutInflater.from(getApplicationContext());

		// Avatar options: a placeholder while loading and for empty or failed URIs, caching in
		// memory and on disk, and GlobalSettings.pageSize as the corner radius of the rounded
		// image.
		options = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.loadingimg01)
				.showImageOnFail(R.drawable.default_placeholder_img).showImageForEmptyUri(R.drawable.default_placeholder_img)
				.cacheInMemory(true).cacheOnDisk(true).displayer(new RoundedBitmapDisplayer(GlobalSettings.pageSize)).build();

		id = getIntent().getIntExtra(INTENT_INT_ID, 0);

		DisplayMetrics metrics = getResources().getDisplayMetrics();
		// Screen width in density-independent pixels; for example, 1080 px at density 3.0 gives
		// 360.
		GlobalSettings.screenWidth = (int) (1.0 * metrics.widthPixels / metrics.density);

		ActionBar b = getSupportActionBar();

		b.setNavigationMode(ActionBar.NAVIGATION_MODE_STANDARD);
		b.setTitle(R.string.article);
		b.setDisplayShowHomeEnabled(false);
		b.setDisplayHomeAsUpEnabled(true);
		b.setBackgroundDrawable(new ColorDrawable(getResources().getColor(android.R.color.transparent)));
		b.setHomeButtonEnabled(true);

		listView = (BottomFloatListView) findViewById(R.id.zListView);

		zrc.widget.SimpleHeader headerCreator = new zrc.widget.SimpleHeader(this);
		headerCreator.setTextColor(0xff0066aa);
		headerCreator.setCircleColor(getResources().getColor(R.color.green_ac));
		listView.setHeadable(headerCreator);

		zrc.widget.SimpleFooter footerCreator = new zrc.widget.SimpleFooter(this);
		footerCreator.setCircleColor(0xff33bbee);
		listView.setFootable(footerCreator);

		listView.setBackgroundColor(getResources().getColor(R.color.white));

		ViewGroup bottomBar = (ViewGroup) findViewById(R.id.bottombar);

		listView.setBottomBar(bottomBar);

		listView.setOnRefreshStartListener(new CommentListRefreshListener(this));
		listView.setOnLoadMoreStartListener(new CommentListLoadMoreListener(this));

		// This must run before the adapter, the list listeners and the requests below, because
		// they pass the listener fields it fills in; until it runs, those fields are null.
		initListener();
		adapter = new CommentListAdapter();
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(clickListener);
		listView.setOnTouchListener(touchListener);

		GlobalSettings.signer.getArticleDetail(this.getApplicationContext(), listener, errorListener, id);
		GlobalSettings.signer.getArticleStatus(this.getApplicationContext(), status_listener, status_errorListener, id);

		listView.refresh();

		Button buttonAgree = (Button) findViewById(R.id.buttonAgree);

		// Each bottom bar button may be absent from the layout; a missing one is skipped instead
		// of failing.
		if (buttonAgree != null) {
			buttonAgree.setOnClickListener(clickAgreeListener);
		}

		Button buttonDisagree = (Button) findViewById(R.id.buttonDisagree);
		if (buttonDisagree != null) {
			buttonDisagree.setOnClickListener(clickDisagreeListener);
		}

		Button buttonFavorite = (Button) findViewById(R.id.buttonFavorite);
		if (buttonFavorite != null) {
			buttonFavorite.setOnClickListener(clickFavoriteListener);
		}

		Button buttonReply = (Button) findViewById(R.id.buttonReply);
		if (buttonReply != null) {
			buttonReply.setOnClickListener(clickCommentListener);
		}

		ShareSDK.initSDK(this);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {

		MenuInflater mi = getSupportMenuInflater();
		mi.inflate(R.menu.share_menu, menu);

		return super.onCreateOptionsMenu(menu);
	}

	/** Builds a plain-text share intent with placeholder subject and text. */
	private Intent getDefaultShareIntent() {
		Intent intent = new Intent(android.content.Intent.ACTION_SEND);
		intent.setType("text/plain");
		intent.putExtra(Intent.EXTRA_SUBJECT, "SUBJECT");
		intent.putExtra(Intent.EXTRA_TEXT, "Extra Text");
		return intent;
	}

	/**
	 * Does nothing while no share action provider has been set.
	 */
	private void setShareIntent(Intent shareIntent) {
		if (mShareActionProvider != null) {
			mShareActionProvider.setShareIntent(shareIntent);
		}
	}

	private void showShare() {
		// Public article link; for example, id 42 gives webHost + "/article/42". The share text
		// adds it directly after the title with no separator.
		String articleURL = WenbaApplication.webHost + "/article/" + Integer.toString(id);

		OnekeyShare oks = new OnekeyShare();
		oks.setTitle(title);

		oks.setTitleUrl(articleURL);

		oks.setText(title + articleURL);

		oks.setImagePath(GlobalSettings.versionName);

		oks.setUrl(articleURL);
		oks.setComment("");
		oks.setSite(getString(R.string.app_name));
		oks.setSiteUrl(articleURL);

		oks.setTheme(OnekeyShareTheme.WENBA);

		// 啟動分享GUI
		oks.show(this);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int itemId = item.getItemId();
		switch (itemId) {
		// Home finishes the activity; every branch still goes on to the superclass handler.
		case android.R.id.home: {
			finish();
			break;
		}

		case R.id.menu_item_share: {
			showShare();
			break;
		}

		default:
			break;
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		// Request code 1: with RESULT_OK, a "Result" extra of 1 reloads the comments, and any OK
		// result returns early.
		case 1: {
			if (resultCode == Activity.RESULT_OK) {
				Bundle b = data.getExtras();
				int result = b.getInt("Result", 0);
				if (result == 1) {
					refresh();
				}

				return;
			}
			break;
		}

		// Request code 2 clears isShowingTopic, whatever the result.
		case 2: {
			isShowingTopic = false;
			break;
		}

		default:
			break;
		}
	}

	/**
	 * Reloads the first page of 20 comments from offset 0; the call is dropped while listStatus is
	 * non-zero.
	 */
	final void refresh() {
		if (listStatus == 0) {
			listStatus = -1;
			offset = 0;
			GlobalSettings.signer.getArticleComments(getApplicationContext(), comment_list_listener, comment_list_errorListener, id,
					offset, 20);
		}
	}

	/**
	 * Requests the next page of 20, with offsets 20, 40 and 60 on successive calls; the offset is
	 * advanced before the request is sent.
	 */
	final void loadMore() {
		if (listStatus == 0) {
			listStatus = 1;
			offset += 20;
			GlobalSettings.signer.getArticleComments(getApplicationContext(), comment_list_listener, comment_list_errorListener, id,
					offset, 20);
		}
	}

	/**
	 * Row 0 is the article web view and row n shows item n - 1 of commentsList, so the count is
	 * always one more than the number of comments.
	 */
	class CommentListAdapter extends BaseAdapter {

		private CommentListAdapter() {
		}

		@Override
		public int getCount() {
			return commentsList.size() + 1;
		}

		@Override
		public Object getItem(int position) {

			// Negative positions fall through to null.
			if (position > 0) {
				return commentsList.get(position - 1);
			} else if (position == 0) {
				return wv;
			}

			return null;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			View v = null;
			// Row 0 reuses a recycled view only if its tag is "1", and comment rows only if their
			// tag is "3", so neither layout is reused in the other's rows.
			if (position == 0) {
				if (convertView != null && convertView instanceof RelativeLayout
						&& convertView.getTag().toString().equalsIgnoreCase("1")) {
					v = (RelativeLayout) convertView;
				} else {
					v = (RelativeLayout) inflate.inflate(R.layout.webview, null);
					v.setTag("1");
				}

				// wv and loadingView are reassigned on every bind of row 0, so they point at
				// whichever web view the list now shows; onPause, onResume and onKeyDown act on
				// that one.
				loadingView = (RelativeLayout) v.findViewById(R.id.loadingView);
				wv = (WebView) v.findViewById(R.id.webView);
				WebSettings settings = wv.getSettings();
				settings.setJavaScriptEnabled(true);
				// Network images start out blocked while this setting stays in place.
				settings.setBlockNetworkImage(true);

				settings.setDomStorageEnabled(true);
				// The app cache is capped at 8 * 1024 * 1024 = 8388608 bytes, in a private "cache"
				// directory.
				settings.setAppCacheMaxSize(1024 * 1024 * 8);
				String appCacheDir = getApplicationContext().getDir("cache", Context.MODE_PRIVATE).getPath();
				settings.setAppCachePath(appCacheDir);
				settings.setAllowFileAccess(true);
				settings.setAppCacheEnabled(true);
				settings.setCacheMode(WebSettings.LOAD_DEFAULT);

				wv.setWebChromeClient(wcc);
				wv.setOnTouchListener(otl);
				wv.setWebViewClient(wvc);

				// A known content URL clears the cache and passes loading to mHandler through
				// message 3; a null or empty URL loads nothing here.
				if (content_url != null && content_url.isEmpty() == false) {
					wv.clearCache(true);
					mHandler.sendEmptyMessage(3);
				}
			} else {

				if (convertView != null && convertView instanceof RelativeLayout
						&& convertView.getTag().toString().equalsIgnoreCase("3")) {
					v = (RelativeLayout) convertView;
				} else {
					v = (RelativeLayout) inflate.inflate(R.layout.question_detail_answer, null);
					v.setTag("3");
				}

				ImageView imageUserAvatar = (ImageView) v.findViewById(R.id.imageUserAvatar);

				// An empty avatar URL shows the placeholder directly, without going through the
				// image loader.
				if (((CommentNode) commentsList.get(position - 1)).user_info.user_avatar.equalsIgnoreCase("") == false) {
					ImageLoader.getInstance().displayImage(((CommentNode) commentsList.get(position - 1)).user_info.user_avatar,
							imageUserAvatar, options);
				} else {
					imageUserAvatar.setImageResource(R.drawable.default_placeholder_img);
				}

				TextView textViewUserName = (TextView) v.findViewById(R.id.textViewUserName);
				textViewUserName.setText(((CommentNode) commentsList.get(position - 1)).user_info.user_name);

				TextView textViewTime = (TextView) v.findViewById(R.id.textViewTime);
				textViewTime.setText(((CommentNode) commentsList.get(position - 1)).time);

				TextView textViewContent = (TextView) v.findViewById(R.id.textViewContent);
				textViewContent.setText(((CommentNode) commentsList.get(position - 1)).content);

				Button buttonAgreeCount = (Button) v.findViewById(R.id.buttonAgreeCount);
				buttonAgreeCount.setText(Integer.toString(((CommentNode) commentsList.get(position - 1)).agree_count));

				ImageView imageViewBest = (ImageView) v.findViewById(R.id.imageViewBest);

				// The best-answer mark is hidden on every comment row.
				imageViewBest.setVisibility(View.INVISIBLE);

				LinearLayout linearLayoutLast = (LinearLayout) v.findViewById(R.id.linearLayoutLast);

				// The closing block shows only on the last comment; for example, with 5 comments,
				// position 5 maps to commentsList index 4.
				if (position == commentsList.size()) {
					linearLayoutLast.setVisibility(View.VISIBLE);
				} else {
					linearLayoutLast.setVisibility(View.GONE);
				}
			}
			return v;
		}
	}
	
	/**
	 * Callback fields filled in by initListener; each object receives this activity and works on
	 * its fields.
	 */
	WebChromeClient wcc;
	WebViewClient wvc;

	View.OnTouchListener touchListener;
	View.OnTouchListener otl;

	View.OnClickListener clickAgreeListener;
	View.OnClickListener clickDisagreeListener;
	View.OnClickListener clickCommentListener;
	View.OnClickListener clickFavoriteListener;

	ZrcListView.OnItemClickListener clickListener;

	Response.Listener<JSONObject> listener;
	Response.ErrorListener errorListener;

	Response.Listener<JSONObject> comment_list_listener;
	Response.ErrorListener comment_list_errorListener;

	Response.Listener<JSONObject> status_listener;
	Response.ErrorListener status_errorListener;

	Response.Listener<JSONObject> comment_status_listener;
	Response.ErrorListener comment_status_errorListener;

	Response.Listener<JSONObject> comment_comment_listener;
	Response.ErrorListener comment_comment_errorListener;

	Response.Listener<JSONObject> vote_listener;
	Response.ErrorListener vote_errorListener;

	Response.Listener<JSONObject> remove_favorite_listener;
	Response.ErrorListener remove_favorite_errorListener;

	Response.Listener<JSONObject> new_favorite_listener;
	Response.ErrorListener new_favorite_errorListener;

	private void initListener() {
		touchListener = new ArticleTouchListener(this);
		wcc = new ArticleChromeClient(this);
		otl = new ArticleDetailWebTouchListener(this);
		wvc = new ArticleWebViewClient(this);
		clickAgreeListener = new ArticleAgreeClickListener(this);
		clickDisagreeListener = new ArticleDisagreeClickListener(this);
		clickFavoriteListener = new ArticleFavoriteClickListener(this);
		clickCommentListener = new AddCommentClickListener(this);
		clickListener = new CommentItemClickListener(this);

		listener = new ArticleDetailResponseListener(this);
		errorListener = new ArticleDetailErrorListener(this);

		comment_list_listener = new ArticleCommentListResponseListener(this);
		comment_list_errorListener = new ArticleCommentListErrorListener(this);

		status_listener = new VoteStatusResponseListener(this);
		status_errorListener = new VoteStatusErrorListener(this);

		vote_listener = new VoteResponseListener(this);
		vote_errorListener = new VoteErrorListener(this);

		new_favorite_listener = new ArticleFavoriteResponseListener(this);
		new_favorite_errorListener = new ArticleFavoriteErrorListener(this);

		remove_favorite_listener = new ArticleUnfavoriteResponseListener(this);
		remove_favorite_errorListener = new ArticleUnfavoriteErrorListener(this);

		comment_status_listener = new CommentStatusResponseListener(this);
		comment_status_errorListener = new CommentStatusErrorListener(this);

		comment_comment_listener = new DebugLogResponseListener(this);
		comment_comment_errorListener = new ToastErrorListener(this);
	}

	@Override
	public void onPause() {
		super.onPause();

		// wv is null until row 0 has been bound, hence the check; any exception from pausing the
		// web view is ignored.
		try {
			if (wv != null) {
				wv.onPause();
			}
		} catch (Exception e) {
		}
	}

	@Override
	public void onDestroy() {
		// Cancels pending refresh tasks; a cancelled Timer cannot schedule, so delayToShow cannot
		// be used after this.
		mTimer.cancel();
		super.onDestroy();
	}

	@Override
	public void onStop() {
		super.onStop();
	}

	@Override
	protected void onResume() {
		super.onResume();

		try {
			// wv may still be null at the first resume; the resulting exception is swallowed.
			wv.onResume();
		} catch (Exception e) {
		}
	}

	@Override
	protected void onRestart() {
		super.onRestart();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		// Back first steps back through the web view's history; only when it has no history left
		// does the key reach the superclass and then onBackPressed, which finishes.
		if (keyCode == KeyEvent.KEYCODE_BACK && wv != null && wv.canGoBack()) {
			wv.goBack();
			return true;
		}

		return super.onKeyDown(keyCode, event);
	}

	void delayToShow() {
		// Runs ArticleDetailRefreshTask once after 10 ms on the timer thread, not the UI thread.
		mTimer.schedule(new ArticleDetailRefreshTask(this), 10);
	}

	/**
	 * Opens the login screen with an empty extras bundle; this activity stays open beneath it.
	 */
	void loginAction() {

		Bundle b = new Bundle();

		Intent intent = new Intent();
		intent.putExtras(b);
		intent.setClass(this, UserLoginActivity.class);
		startActivity(intent);
	}

	/**
	 * Repaints the bottom bar from vote_status and is_favorited, so call it after either field
	 * changes. Each view is looked up and skipped if it is absent.
	 */
	public void updateStatus() {

		Button buttonAgree = (Button) findViewById(R.id.buttonAgree);

		if (buttonAgree != null) {
			if (vote_status == -1) {
				Drawable mDrawable = getResources().getDrawable(R.drawable.button_icon_like_active);
				// setCompoundDrawables uses the drawable's own bounds, so they are first set to
				// its minimum size; otherwise the icon would draw at zero size.
				mDrawable.setBounds(0, 0, mDrawable.getMinimumWidth(), mDrawable.getMinimumHeight());
				buttonAgree.setCompoundDrawables(mDrawable, null, null, null);
				buttonAgree.setTextColor(getResources().getColor(R.color.white));
			} else if (vote_status == 1) {
				Drawable mDrawable = getResources().getDrawable(R.drawable.button_icon_like_green);
				mDrawable.setBounds(0, 0, mDrawable.getMinimumWidth(), mDrawable.getMinimumHeight());
				buttonAgree.setCompoundDrawables(mDrawable, null, null, null);
				buttonAgree.setTextColor(getResources().getColor(R.color.green_ac));
			} else {
				Drawable mDrawable = getResources().getDrawable(R.drawable.button_icon_like_active);
				mDrawable.setBounds(0, 0, mDrawable.getMinimumWidth(), mDrawable.getMinimumHeight());
				buttonAgree.setCompoundDrawables(mDrawable, null, null, null);
				buttonAgree.setTextColor(getResources().getColor(R.color.white));
			}
		}

		TextView textViewAgree = (TextView) findViewById(R.id.textViewAgree);

		if (textViewAgree != null) {
			if (vote_status == -1) {
				textViewAgree.setTextColor(getResources().getColor(R.color.white));
			} else if (vote_status == 1) {
				textViewAgree.setTextColor(getResources().getColor(R.color.green_ac));
			} else {
				textViewAgree.setTextColor(getResources().getColor(R.color.white));
			}
		}

		Button buttonDisagree = (Button) findViewById(R.id.buttonDisagree);

		if (buttonDisagree != null) {
			// Mirrors the agree logic: -1 highlights disagree in green, and 1 or any other value
			// leaves it white.
			if (vote_status == 1) {
				Drawable mDrawable = getResources().getDrawable(R.drawable.button_icon_unlike_active);
				mDrawable.setBounds(0, 0, mDrawable.getMinimumWidth(), mDrawable.getMinimumHeight());
				buttonDisagree.setCompoundDrawables(mDrawable, null, null, null);
				buttonDisagree.setTextColor(getResources().getColor(R.color.white));
			} else if (vote_status == -1) {
				Drawable mDrawable = getResources().getDrawable(R.drawable.button_icon_unlike_green);
				mDrawable.setBounds(0, 0, mDrawable.getMinimumWidth(), mDrawable.getMinimumHeight());
				buttonDisagree.setCompoundDrawables(mDrawable, null, null, null);
				buttonDisagree.setTextColor(getResources().getColor(R.color.green_ac));
			} else {
				Drawable mDrawable = getResources().getDrawable(R.drawable.button_icon_unlike_active);
				mDrawable.setBounds(0, 0, mDrawable.getMinimumWidth(), mDrawable.getMinimumHeight());
				buttonDisagree.setCompoundDrawables(mDrawable, null, null, null);
				buttonDisagree.setTextColor(getResources().getColor(R.color.white));
			}
		}

		Button buttonFavorite = (Button) findViewById(R.id.buttonFavorite);

		if (buttonFavorite != null) {
			if (is_favorited == 1) {
				Drawable mDrawable = getResources().getDrawable(R.drawable.icon_bottombar_favourite_active);
				mDrawable.setBounds(0, 0, mDrawable.getMinimumWidth(), mDrawable.getMinimumHeight());
				buttonFavorite.setCompoundDrawables(mDrawable, null, null, null);
				buttonFavorite.setTextColor(getResources().getColor(R.color.green_ac));
			} else {
				Drawable mDrawable = getResources().getDrawable(R.drawable.icon_bottombar_favourite);
				mDrawable.setBounds(0, 0, mDrawable.getMinimumWidth(), mDrawable.getMinimumHeight());
				buttonFavorite.setCompoundDrawables(mDrawable, null, null, null);
				buttonFavorite.setTextColor(getResources().getColor(R.color.white));
			}
		}
	}
}
