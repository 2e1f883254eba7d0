/*
 * Lists one user's questions in a pull-to-refresh ZrcListView, twenty at a time. refresh and
 * loadMore each request a page from GlobalSettings.ContentApi. Depending on the showTitle and
 * isMine extras, they ask for the caller's own questions or for those of uid. listStatus guards
 * them so that only one request starts at a time. QuestionAdapter draws rows from contentsList. As
 * in the login screen, a fast rightward swipe that reaches the activity, the back key and the home
 * button each close it.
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
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.torlenor.wenba.model.GlobalSettings;
import com.torlenor.wenba.model.NodeList;
import com.torlenor.wenba.model.QuestionInfo;
import com.torlenor.wenba.model.UserInfo;

import zrc.widget.ZrcListView;

public class UserQuestionActivity extends SherlockFragmentActivity {
	public static final String INTENT_INT_UID = "intent_int_uid";
	public static final String INTENT_BOOL_ISMINE = "intent_bool_ismine";
	public static final String INTENT_STRING_TITLE = "intent_string_title";
	public static final String INTENT_INT_SHOWTITLE = "intent_int_showtitle";

	private LayoutInflater inflate;
	DisplayImageOptions options;

	private int uid;
	private String title;

	UserInfo userInfo;

	ZrcListView listView;

	QuestionAdapter adapter;

	com.android.volley.Response.ErrorListener content_list_errorListener;
	com.android.volley.Response.Listener content_list_listener;

	ZrcListView.OnItemClickListener clickListener;

	int showTitle = 0;
	boolean isMine = false;

	/**
	 * Backing list for QuestionAdapter; every element must be a QuestionInfo, because getView
	 * casts each one.
	 */
	NodeList contentsList = new NodeList();

	/**
	 * 0 when idle, -1 while refreshing and 1 while loading more; refresh and loadMore do nothing
	 * unless it is 0, and neither sets it back.
	 */
	int listStatus = 0;
	/**
	 * Start index of the last page requested; refresh resets it to 0, and loadMore adds 20 before
	 * each request.
	 */
	private int offset = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Closes at once when settings are not loaded; the return skips setup that reads
		// GlobalSettings.
		if (!GlobalSettings.isLoaded) {
			finish();
			return;
		}
		if (GlobalSettings.appContext == null) {
			GlobalSettings.appContext = this.getApplicationContext();
		}
		setContentView(R.layout.question_detail);

		inflate = LayoutInflater.from(this.getApplicationContext());

		// Image options with placeholders for loading, failure and empty URIs, cached in memory
		// and on disk and drawn with rounded corners of radius GlobalSettings.pageSize.
		options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.loadingimg01)
				.showImageOnFail(R.drawable.default_placeholder_img)
				.showImageForEmptyUri(R.drawable.default_placeholder_img)
				.cacheInMemory(true).cacheOnDisk(true)
				.displayer(new RoundedBitmapDisplayer(GlobalSettings.pageSize))
				.build();

		Intent intent = getIntent();
		this.uid = intent.getIntExtra(INTENT_INT_UID, 0);
		this.title = intent.getStringExtra(INTENT_STRING_TITLE);
		// isMine defaults to true and uid to 0 when the extras are missing.
		this.isMine = intent.getBooleanExtra(INTENT_BOOL_ISMINE, true);
		this.showTitle = intent.getIntExtra(INTENT_INT_SHOWTITLE, 0);

		ActionBar ab = getSupportActionBar();
		ab.setNavigationMode(ActionBar.NAVIGATION_MODE_STANDARD);
		// Any positive showTitle shows the passed title; otherwise the title is the my_question or
		// ta_question string, chosen by isMine.
		if (this.showTitle > 0) {
			ab.setTitle(this.title);
		} else {
			if (this.isMine) {
				ab.setTitle(getResources().getString(R.string.my_question));
			} else {
				ab.setTitle(getResources().getString(R.string.ta_question));
			}
		}
		ab.setDisplayShowHomeEnabled(false);
		ab.setDisplayHomeAsUpEnabled(true);
		ab.setBackgroundDrawable(new ColorDrawable(getResources().getColor(
				android.R.color.transparent)));
		ab.setHomeButtonEnabled(true);

		listView = (ZrcListView) findViewById(R.id.zListView);

		zrc.widget.SimpleHeader header = new zrc.widget.SimpleHeader(this);
		header.setTextColor(-16750934);
		header.setCircleColor(getResources().getColor(R.color.green_ac));
		listView.setHeadable(header);

		zrc.widget.SimpleFooter footer = new zrc.widget.SimpleFooter(this);
		footer.setCircleColor(-13386770);
		listView.setFootable(footer);

		listView.setBackgroundColor(getResources().getColor(R.color.white));
		listView.setOnRefreshStartListener(new UserQuestionRefreshListener(this));
		listView.setOnLoadMoreStartListener(new UserQuestionLoadMoreListener(this));
		// Must run before the two setters below, which read clickListener and touchListener and
		// would otherwise get null.
		initListener();
		adapter = new QuestionAdapter();
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(clickListener);
		listView.setOnTouchListener(touchListener);
		listView.refresh();
	}

	@Override
	public boolean onOptionsItemSelected(com.actionbarsherlock.view.MenuItem item) {
		switch (item.getItemId()) {

		case android.R.id.home:
			finish();
			break;
		}
		return super.onOptionsItemSelected(item);
	}

	class QuestionAdapter extends BaseAdapter {

		private QuestionAdapter() {
		}

		@Override
		public int getCount() {
			return contentsList.size();
		}

		@Override
		public Object getItem(int position) {
			return contentsList.get(position);

		}

		@Override
		public long getItemId(int position) {
			// The row position doubles as its id, so an id follows the position rather than the
			// question.
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			RelativeLayout relativeLayout = null;
			// Reuses a recycled row when the list offers one and inflates a new one only
			// otherwise.
			if (convertView == null) {
				relativeLayout = (RelativeLayout) inflate.inflate(
						R.layout.user_question_item, null);
			} else {
				relativeLayout = (RelativeLayout) convertView;
			}
			TextView tv = (TextView) relativeLayout
					.findViewById(R.id.textViewTitle);
			// Every field is set on each call, so a reused row never keeps text from its previous
			// position.
			tv.setText(((QuestionInfo) contentsList.get(position)).title);
			tv = (TextView) relativeLayout.findViewById(R.id.textViewFocused);
			tv.setText(Integer.toString(((QuestionInfo) contentsList.get(position)).focus_count));
			tv = (TextView) relativeLayout.findViewById(R.id.textViewAnswered);
			tv.setText(Integer
					.toString(((QuestionInfo) contentsList.get(position)).answer_count));
			tv = (TextView) relativeLayout.findViewById(R.id.textViewViewed);
			tv.setText(Integer.toString(((QuestionInfo) contentsList.get(position)).view_count));
			tv = (TextView) relativeLayout.findViewById(R.id.textViewTime);
			tv.setText(((QuestionInfo) contentsList.get(position)).time);
			return relativeLayout;
		}
	}

	final void refresh() {
		// Starts only when no request is pending; for example, a pull during a load-more does
		// nothing.
		if (listStatus == 0) {
			listStatus = -1;
			offset = 0;
			// getMyQuestions is used only when showTitle is exactly 1 and isMine is true; every
			// other case, including showTitle 2, asks for uid's questions.
			if (showTitle == 1) {
				if (isMine) {
					GlobalSettings.ContentApi.getMyQuestions(this.getApplicationContext(),
							content_list_listener, content_list_errorListener,
							0, 20);
				} else {
					GlobalSettings.ContentApi.getUserQuestions(this.getApplicationContext(),
							content_list_listener, content_list_errorListener,
							uid, 0, 20);
				}
			} else {
				GlobalSettings.ContentApi.getUserQuestions(this.getApplicationContext(),
						content_list_listener, content_list_errorListener,
						uid, 0, 20);
			}
		}
	}

	final void loadMore() {
		if (listStatus == 0) {
			listStatus = 1;
			// offset grows before the request, so after a refresh the first call asks for 20 items
			// from index 20 and the next from index 40.
			offset += 20;
			if (showTitle == 1) {
				if (isMine) {
					GlobalSettings.ContentApi.getMyQuestions(this.getApplicationContext(),
							content_list_listener, content_list_errorListener,
							offset, 20);
				} else {
					GlobalSettings.ContentApi.getUserQuestions(this.getApplicationContext(),
							content_list_listener, content_list_errorListener,
							uid, offset, 20);
				}
			} else {
				GlobalSettings.ContentApi.getUserQuestions(this.getApplicationContext(),
						content_list_listener, content_list_errorListener,
						uid, offset, 20);
			}
		}
	}
	
	int mPointerId;
	VelocityTracker mVelocityTracker;

	/**
	 * Uses the same gesture logic as UserLoginActivity.onTouchEvent: the screen closes only if the
	 * rightward X speed passed GlobalSettings.minDimension during some move and the drag meets
	 * both distance tests; every event is reported as handled.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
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
				// Speed in pixels per second, capped at GlobalSettings.maxDimension; checking
				// stops once the flag is set.
				velocityTracker.computeCurrentVelocity(1000, GlobalSettings.maxDimension);
				float velocityX = velocityTracker.getXVelocity(mPointerId);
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
			// a fast, mostly horizontal swipe closes the screen
			if (isFastEnough
					&& (mLastx - x) > Math.abs(GlobalSettings.minSamples * (mLasty - y))
					&& (mLastx - x) > (GlobalSettings.maxImageWidth / GlobalSettings.threadCount)) {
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

	/**
	 * Gesture state kept between onTouchEvent calls: the start point in x and y and the latest
	 * point in mLastx and mLasty.
	 */
	boolean isFastEnough = false;
	float mLastx = 0;
	float x = 0;
	float mLasty = 0;
	float y = 0;

	private void initListener() {
		// The response and error listeners serve every page request from both refresh and
		// loadMore.
		touchListener = new UserQuestionTouchListener(this);
		clickListener = new UserQuestionItemClickListener(this);
		content_list_listener = new UserQuestionResponseListener(this);
		content_list_errorListener = new UserQuestionErrorListener(this);
	}

	View.OnTouchListener touchListener;

	@Override
	public void onBackPressed() {
		// Closes the screen directly without calling the superclass.
		finish();
	}
}
