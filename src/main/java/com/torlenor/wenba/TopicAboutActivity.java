/*
 * Shows a topic's about page as a fixed three-row list: a header with picture, title, description,
 * follower count and a follow button; a row of four count panels; and a row with two tappable
 * panels. The topic id, title, description and picture URL come from intent extras. The counts and
 * focus state sit in package-visible fields that getView reads on every bind. The listener objects
 * built in initListener each receive this activity and are attached to the list, its rows and the
 * ContentApi requests, which listStatus gates. A fast rightward swipe, the back key and the up
 * button each close the activity.
 */
package com.torlenor.wenba;

import android.annotation.TargetApi;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.actionbarsherlock.view.MenuItem;
import com.android.volley.Response;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.torlenor.wenba.model.GlobalSettings;

import zrc.widget.SimpleFooter;
import zrc.widget.SimpleHeader;
import zrc.widget.ZrcListView;

/**
 * The JELLY_BEAN target lets the API 16 setBackground call build without lint errors, while
 * getView still branches on GlobalSettings.sdkVersion so older devices use setBackgroundDrawable.
 */
@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
public class TopicAboutActivity extends SherlockFragmentActivity {

	/**
	 * Callers must use these extra keys; the signature extra fills description.
	 */
	public final static String INTENT_STRING_TITLE = "intent_string_title";
	public final static String INTENT_STRING_SIGNATURE = "intent_string_signature";
	public final static String INTENT_STRING_PIC = "intent_string_pic";
	public final static String INTENT_INT_ID = "intent_int_id";

	int topic_id;
	String title;
	String description;
	String pic;
	Button buttonFollow;
	AboutTopicAdapter adapter;
	ZrcListView listView;
	private LayoutInflater inflate;
	DisplayImageOptions options;
	DisplayImageOptions optionsHeader;
 
	/**
	 * 0 means idle, -1 a refresh in flight and 1 a load-more in flight; refresh and loadMore only
	 * send when it is 0, and neither sets it back to 0.
	 */
	int listStatus = 0;

	private int offset = 0;
	/**
	 * These counters start at 0 and are only read in getView, so a new value shows only after the
	 * affected row is bound again.
	 */
	int all_count = 0;// 话题全部问题数
	int focus_count = 0;// 话题粉丝数
	int question_count = 0;// 话题问题数
	int article_count = 0;// 话题文章数
	int best_answer_count = 0; // 精华问题数
	int is_recommend_count = 0; // 推荐讨论数
	/**
	 * Any nonzero value renders the button in its followed state.
	 */
	int is_focused = 0; // 是否已经关注此话题

	/**
	 * Swipe state: x and y hold the down point, mLastx and mLasty the latest point, and
	 * isFastEnough latches once a move passes the speed threshold.
	 */
	int mPointerId;
	VelocityTracker mVelocityTracker;
	float mLastx = 0, x = 0, mLasty = 0, y = 0;
	boolean isFastEnough = false;

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// The tracker is created lazily because ACTION_UP and ACTION_CANCEL recycle it and set the
		// field to null.
		if (mVelocityTracker == null) {
			mVelocityTracker = VelocityTracker.obtain();
		}
		mVelocityTracker.addMovement(event);
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mLastx = x = event.getX();
			mLasty = y = event.getY();
			isFastEnough = false;
			mPointerId = event.getPointerId(0);
			break;
		case MotionEvent.ACTION_MOVE:
			if (!isFastEnough) {
				// Units of 1000 give pixels per second, capped at GlobalSettings.maxDimension;
				// only the down pointer's X velocity is read, and since rightward is positive a
				// leftward fling never sets the latch.
				mVelocityTracker.computeCurrentVelocity(1000,
						GlobalSettings.maxDimension);
				float speed = mVelocityTracker.getXVelocity(mPointerId);
				Log.d("WenBa", Float.toString(speed));
				if (speed > GlobalSettings.minDimension) {
					isFastEnough = true;
				}
			}
			mLastx = event.getX();
			mLasty = event.getY();
			break;
		case MotionEvent.ACTION_UP:
			// The null check guards the release, and nulling the field after recycle forces the
			// next event to obtain a fresh tracker.
			if (mVelocityTracker != null) {
				mVelocityTracker.clear();
				mVelocityTracker.recycle();
				mVelocityTracker = null;
			}
			// Closing needs the latch, rightward travel larger than the vertical travel times
			// GlobalSettings.minSamples, and rightward travel above maxImageWidth divided by
			// threadCount; e.g. with a multiplier of 2, a drag from (100,200) to (400,250) gives
			// 300 > |50 × 2| = 100.
			if (isFastEnough && mLastx - x > Math.abs((mLasty - y) * GlobalSettings.minSamples)
					&& mLastx - x > GlobalSettings.maxImageWidth / GlobalSettings.threadCount) {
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
		default:
			break;
		}
		// Consuming every event, including ACTION_DOWN, keeps the later move and up events of the
		// gesture coming to this method.
		return true;
	}

	@Override
	public void onBackPressed() {
		finish();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Setup needs GlobalSettings to be loaded; otherwise the activity finishes with no content
		// view and every field below stays unset.
		if (!GlobalSettings.isLoaded) {
			this.finish();
		} else {
			// Uses the application context, which outlives this activity.
			if (GlobalSettings.appContext == null)
				GlobalSettings.appContext = this.getApplicationContext();
			setContentView(R.layout.question_detail);
			inflate = LayoutInflater.from(this.getApplicationContext());
			// Header image options: placeholders for loading, failure and empty URI, caching in
			// memory and on disk, and rounding with GlobalSettings.retryLimit as the corner
			// radius.
			optionsHeader = new DisplayImageOptions.Builder()
					.showImageOnLoading(R.drawable.loadingimg01)
					.showImageOnFail(R.drawable.default_placeholder_img)
					.showImageForEmptyUri(R.drawable.default_placeholder_img)
					.cacheInMemory(true).cacheOnDisk(true)
					.displayer(new RoundedBitmapDisplayer(GlobalSettings.retryLimit))
					.build();
			Intent intent = getIntent();
			// A missing id extra gives 0, and missing string extras give null.
			topic_id = intent.getIntExtra(INTENT_INT_ID, 0);
			title = intent.getStringExtra(INTENT_STRING_TITLE);
			description = intent.getStringExtra(INTENT_STRING_SIGNATURE);
			pic = intent.getStringExtra(INTENT_STRING_PIC);
	
			ActionBar actionBar = getSupportActionBar();
	        actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_STANDARD);
			actionBar.setTitle(getResources().getString(R.string.about_topic));
	        actionBar.setDisplayShowHomeEnabled(false);
	        actionBar.setDisplayHomeAsUpEnabled(true); 
	        actionBar.setBackgroundDrawable(new ColorDrawable(getResources().getColor(android.R.color.transparent)));
	        actionBar.setHomeButtonEnabled(true);
			listView = (ZrcListView) findViewById(R.id.zListView);

			// 设置下拉刷新的样式
			SimpleHeader header = new SimpleHeader(this);
			header.setTextColor(-16750934);
			header.setCircleColor(getResources().getColor(R.color.green_ac));
			listView.setHeadable(header);

			// 设置加载更多的样式
			SimpleFooter footer = new SimpleFooter(this);
			footer.setCircleColor(-13386770);
			listView.setFootable(footer);

			listView.setOnRefreshStartListener(new TopicAboutRefreshListener(this));

			// Must run before setAdapter and the listener setters below, because those and getView
			// read the listener fields it assigns.
			initListener();
			adapter = new AboutTopicAdapter();
			listView.setAdapter(adapter);
			listView.setOnItemClickListener(clickListener);
			listView.setDividerHeight(20);
			listView.setOnTouchListener(touchListener);
			
			// Called last, so the header, adapter and listeners are all in place when the list
			// starts refreshing.
			listView.refresh();
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		// The up button in the action bar finishes the activity; super still runs afterwards.
		case android.R.id.home:
			finish();
			break;
		}
		return super.onOptionsItemSelected(item);
	}

	/**
	 * Starts a reload only when idle, resetting offset and fetching topic_id's detail into
	 * detail_list_listener or detail_list_errorListener.
	 */
	final void refresh() {
		if (listStatus == 0) {
			listStatus = -1;
			offset = 0;
			GlobalSettings.ContentApi.getTopicDetail(getApplicationContext(),
					detail_list_listener, detail_list_errorListener, topic_id);
		}
	}

	// 加载更多
	private void loadMore() {
		// Marks a load-more as running and advances offset by a page of 20, e.g. 0 to 20, before
		// sending the same topic detail request.
		if (listStatus == 0) {
			listStatus = 1;
			offset += 20;
			GlobalSettings.ContentApi.getTopicDetail(getApplicationContext(),
					detail_list_listener, detail_list_errorListener, topic_id);
		}
	}

	/**
	 * Each listener gets this activity; the two Response pairs serve the detail load and the
	 * follow request.
	 */
	private void initListener() {
		touchListener = new TopicSwipeTouchListener(this);
		clickButtonListener = new TopicFollowClickListener(this);
		clickAllContentListener = new TopicAllClickListener(this);
		clickEssenceListener = new TopicEssenceClickListener(this);
		clickRecommendListener = new TopicRecommendClickListener(this);
		clickArticleListener = new TopicArticleClickListener(this);
		clickRelatedTopicListener = new TopicRelatedClickListener(this);
		clickBestReplyerListener = new TopicBestClickListener(this);
		clickListener = new TopicItemClickListener(this);
		detail_list_listener = new TopicLoadListener(this);
		detail_list_errorListener = new TopicLoadErrorListener(
				this);
		topic_focus_listener = new TopicFollowListener(this);
		topic_focus_errorListener = new TopicFollowErrorListener(
				this);
	}

	// 关注话题
	public void onClick_Follow(View view) {
		// This request does not check listStatus, and it needs initListener to have run so its
		// callbacks are set.
		GlobalSettings.ContentApi.focusTopic(getApplicationContext(),
				topic_focus_listener, topic_focus_errorListener, topic_id);
	}

	/**
	 * Assigned only in initListener.
	 */
	Response.Listener detail_list_listener;
	Response.ErrorListener detail_list_errorListener;
	Response.Listener topic_focus_listener;
	Response.ErrorListener topic_focus_errorListener;
	ZrcListView.OnItemClickListener clickListener;
	View.OnClickListener clickButtonListener;
	View.OnClickListener clickAllContentListener;
	View.OnClickListener clickEssenceListener;
	View.OnClickListener clickRecommendListener;
	View.OnClickListener clickArticleListener;
	View.OnClickListener clickRelatedTopicListener;
	View.OnClickListener clickBestReplyerListener;
	View.OnTouchListener touchListener;

	/**
	 * The row count is fixed at 3 and the position picks the layout; getItem returns null, so
	 * click handling cannot rely on an item.
	 */
	class AboutTopicAdapter extends BaseAdapter {

		private AboutTopicAdapter() {
		}

		@Override
		public int getCount() {
			return 3;
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			RelativeLayout view1;
			LinearLayout view;
			// A recycled view is reused only if it is a LinearLayout tagged with this row's index,
			// because each row inflates a different layout.
			if (position == 0) {
				if (convertView == null
						|| !(convertView instanceof LinearLayout)) {
					view = (LinearLayout) inflate.inflate(
							R.layout.topic_about_header, null);
					view.setTag("0");
				} else if (!convertView.getTag().toString()
						.equalsIgnoreCase("0")) {
					view = (LinearLayout) inflate.inflate(
							R.layout.topic_about_header, null);
					view.setTag("0");
				} else
					view = (LinearLayout) convertView;
				ImageView imgview = (ImageView) view
						.findViewById(R.id.imageViewPic);
				if (pic != "")
					ImageLoader.getInstance().displayImage(pic, imgview,
							optionsHeader);
				else
					imgview.setImageResource(R.drawable.default_placeholder_img);
				TextView textview = (TextView) view
						.findViewById(R.id.textViewDescription);
				textview.setText(description);
				textview = (TextView) view.findViewById(R.id.textViewTitle);
				textview.setText(title);
				// The field is reassigned on every header bind, so it points at the most recently
				// bound header's button.
				buttonFollow = (Button) view.findViewById(R.id.buttonFollow);
				// setCompoundDrawables uses the drawable's current bounds, so they are set to its
				// minimum size first or the icon would not show.
				if (is_focused == 0) { // 未关注
					Drawable drawable = getResources().getDrawable(
							R.drawable.button_icon_plus);
					drawable.setBounds(0, 0, drawable.getMinimumWidth(),
							drawable.getMinimumHeight());
					buttonFollow.setCompoundDrawables(drawable, null, null,
							null);
					buttonFollow.setText(R.string.button_follow);
					// setBackground exists only from API 16, so older versions take
					// setBackgroundDrawable.
					if (GlobalSettings.sdkVersion < 16)
						buttonFollow.setBackgroundDrawable(TopicAboutActivity.this.getResources().getDrawable(R.drawable.button_green_border));
					else
						buttonFollow.setBackground(TopicAboutActivity.this.getResources().getDrawable(R.drawable.button_green_border));
				} else { // 已关注
					buttonFollow.setCompoundDrawables(null, null, null, null);
					buttonFollow.setText(R.string.button_followed);
					if (GlobalSettings.sdkVersion < 16)
						buttonFollow.setBackgroundDrawable(TopicAboutActivity.this.getResources().getDrawable(R.drawable.button_gray99_border));
					else
						buttonFollow.setBackground(TopicAboutActivity.this.getResources().getDrawable(R.drawable.button_gray99_border));
				}
				// The tag is always 0, since only the header row has this button.
				buttonFollow.setTag(position);
				buttonFollow.setOnClickListener(clickButtonListener);

				textview = (TextView) view
						.findViewById(R.id.textViewFocusedCount);
				// The count is concatenated with a localized suffix string.
				textview.setText(Integer.toString(focus_count)
						+ getResources().getString(R.string.person_focused_topic));
			} else if (position == 1) {
				if (convertView == null
						|| !(convertView instanceof LinearLayout)) {
					view = (LinearLayout) inflate.inflate(
							R.layout.topic_about_mid, null);
					view.setTag("1");
				} else if (!convertView.getTag().toString()
						.equalsIgnoreCase("1")) {
					view = (LinearLayout) inflate.inflate(
							R.layout.topic_about_mid, null);
					view.setTag("1");
				} else
					view = (LinearLayout) convertView;
				// Each of the four panels gets its own click listener, and each count is shown as
				// plain decimal text.
				view1 = (RelativeLayout) view
						.findViewById(R.id.layoutAllCount);
				view1.setOnClickListener(clickAllContentListener);
				view1 = (RelativeLayout) view
						.findViewById(R.id.layoutEssenceCount);
				view1.setOnClickListener(clickEssenceListener);
				view1 = (RelativeLayout) view
						.findViewById(R.id.layoutRecommendCount);
				view1.setOnClickListener(clickRecommendListener);
				view1 = (RelativeLayout) view
						.findViewById(R.id.layoutArticleCount);
				view1.setOnClickListener(clickArticleListener);
				TextView textview = (TextView) view
						.findViewById(R.id.textViewAllCount);
				textview.setText(Integer.toString(all_count));
				textview = (TextView) view
						.findViewById(R.id.textViewEssenceCount);
				textview.setText(Integer.toString(best_answer_count));
				textview = (TextView) view
						.findViewById(R.id.textViewRecommendCount);
				textview.setText(Integer.toString(is_recommend_count));
				textview = (TextView) view
						.findViewById(R.id.textViewArticleCount);
				textview.setText(Integer.toString(article_count));
			} else {
				if (convertView == null
						|| !(convertView instanceof LinearLayout)) {
					view = (LinearLayout) inflate.inflate(
							R.layout.topic_about_bottom, null);
					view.setTag("2");
				} else if (!convertView.getTag().toString()
						.equalsIgnoreCase("2")) {
					view = (LinearLayout) inflate.inflate(
							R.layout.topic_about_bottom, null);
					view.setTag("2");
				} else
					view = (LinearLayout) convertView;
				// The bottom row holds no data and only wires its two panels' click listeners.
				view1 = (RelativeLayout) view
						.findViewById(R.id.layoutBestReplyer);
				view1.setOnClickListener(clickBestReplyerListener);
				view1 = (RelativeLayout) view
						.findViewById(R.id.layoutRelatedTopic);
				view1.setOnClickListener(clickRelatedTopicListener);
			}
			return view;
		}

	}
}
