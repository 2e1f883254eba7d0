/*
 * Shows one topic's essence entries in a pull-to-refresh list that pages 20 at a time, and closes
 * on a fast rightward swipe. onCreate reads the topic id from the intent, builds the list with its
 * header, footer and ContentAdapter, attaches the listener objects made in initListener, then
 * calls listView.refresh(). refresh and loadMore ask GlobalSettings.ContentApi for the "choice"
 * list, sharing listStatus as a busy flag and offset as the page cursor. ContentAdapter draws each
 * EssenceNode held in contentsList, while onTouchEvent follows one gesture from down to up to
 * decide on the swipe.
 */
package com.torlenor.wenba;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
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
import com.torlenor.wenba.model.EssenceNode;
import com.torlenor.wenba.model.GlobalSettings;
import com.torlenor.wenba.model.NodeList;

import zrc.widget.ZrcListView;

public class TopicEssenceActivity extends SherlockFragmentActivity {

	/**
	 * Extra keys a caller uses to describe the topic; onCreate reads all four from the starting
	 * intent.
	 */
	public static final String INTENT_INT_ID = "intent_int_id";
	public static final String INTENT_STRING_TITLE = "intent_string_title";
	public static final String INTENT_STRING_SIGNATURE = "intent_string_signature";
	public static final String INTENT_STRING_PIC = "intent_string_pic";

	ZrcListView listView;
	ContentAdapter adapter;
	private  LayoutInflater inflate; 
	
	DisplayImageOptions options;
	DisplayImageOptions optionsHeader;

	ZrcListView.OnItemClickListener clickListener;
	Response.Listener content_list_listener;
	Response.ErrorListener content_list_errorListener;

	/**
	 * 0 means idle, -1 a refresh in flight and 1 a load-more in flight; refresh and loadMore only
	 * send a request while it is 0.
	 */
	int listStatus = 0;

	private int id;
	private String description;
	private String title;
	private String pic;
	
	/**
	 * Start index of the last page requested; refresh resets it to 0 and loadMore moves it forward
	 * by the page size of 20.
	 */
	private int offset = 0;

	NodeList contentsList = new NodeList();
	
	View.OnTouchListener touchListener;
	/**
	 * Gesture state: x and y keep the down point, mLastx and mLasty the latest move point, and
	 * isFastEnough stays set once the gesture has been fast enough to the right.
	 */
	VelocityTracker mVelocityTracker;
	int mPointerId;
	float mLastx = 0, x = 0;
	float mLasty = 0, y = 0;
	boolean isFastEnough = false;
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (mVelocityTracker == null) {
			// Obtained lazily and released on up or cancel, so each gesture starts with an empty
			// tracker.
			mVelocityTracker = VelocityTracker.obtain();
		}
		mVelocityTracker.addMovement(event);
		final VelocityTracker velocityTracker = mVelocityTracker;

		switch(event.getAction()) {
		case MotionEvent.ACTION_DOWN:          
			x = event.getX();
			y = event.getY();
			mLastx = x;
			mLasty = y;

			isFastEnough = false;

			// Velocity is read for this first pointer only, so a second finger does not change the
			// speed test.
			mPointerId = event.getPointerId(0);
			break;
		case MotionEvent.ACTION_MOVE:
			// Once the speed test has passed it is not repeated for the rest of the gesture.
			if(!isFastEnough) {
				// 1000 gives velocity in pixels per second, capped at GlobalSettings.maxDimension.
				velocityTracker.computeCurrentVelocity(1000, GlobalSettings.maxDimension);
				final float xv = velocityTracker.getXVelocity(mPointerId);
				Log.d("WenBa", Float.toString(xv));
				// Only a positive x velocity, meaning movement to the right, can pass; a leftward
				// fling never sets the flag.
				if (xv > GlobalSettings.minDimension) {
					isFastEnough = true;
				}
			}

			mLastx = event.getX();
			mLasty = event.getY();

			break;
		case MotionEvent.ACTION_UP:
			if (mVelocityTracker != null) {
				// The tracker is released before the swipe test, which needs only the stored
				// points and the flag.
				mVelocityTracker.clear();
				mVelocityTracker.recycle();
				mVelocityTracker = null;
			}
			// All three must hold: the speed flag, rightward travel greater than the vertical
			// travel times GlobalSettings.minSamples, and rightward travel above maxImageWidth
			// divided by threadCount; for example with a factor of 2, moving 300 right and 100
			// down passes the ratio test because 300 > 200.
			if(isFastEnough && (mLastx - x) > Math.abs((mLasty - y) * GlobalSettings.minSamples) && (mLastx - x) > GlobalSettings.maxImageWidth / GlobalSettings.threadCount) {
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
		// Every event is reported as consumed, whatever the action.
		return true;
	}

	public void onBackPressed() {
		finish();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		// singleton initialization
		if (!GlobalSettings.isLoaded) {
			// Without loaded settings the activity ends at once, and none of the views, options or
			// listeners below are set up.
			this.finish();
		} else {
			if (GlobalSettings.appContext == null) {
				GlobalSettings.appContext = getApplicationContext();
			}

			setContentView(R.layout.question_detail);

			inflate = LayoutInflater.from(getApplicationContext());

			// Avatar options: cached in memory and on disk, drawn rounded, with placeholders while
			// loading, on failure and for an empty URI.
			options = new DisplayImageOptions.Builder()
			.showImageOnLoading(R.drawable.loadingimg01) // resource or drawable
			.showImageOnFail(R.drawable.default_placeholder_img) // resource or drawable
			.showImageForEmptyUri(R.drawable.default_placeholder_img) // resource or drawable
			.cacheInMemory(true)
			.cacheOnDisk(true)
			.displayer(new RoundedBitmapDisplayer(GlobalSettings.pageSize))
			.build();
                        
			Intent questionIntent = getIntent();
			// A missing id extra gives 0, and missing string extras give null.
			id = questionIntent.getIntExtra(INTENT_INT_ID, 0);
			title = questionIntent.getStringExtra(INTENT_STRING_TITLE);
			description = questionIntent.getStringExtra(INTENT_STRING_SIGNATURE);
			pic = questionIntent.getStringExtra(INTENT_STRING_PIC);

			// set titlebar
			ActionBar actionBar = getSupportActionBar();
			actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_STANDARD);
			actionBar.setTitle(getResources().getString(R.string.essence));
			actionBar.setDisplayShowHomeEnabled(false);
			actionBar.setDisplayHomeAsUpEnabled(true);
                		// A transparent action bar background lets the list colour show through
                		// behind it.
                		actionBar.setBackgroundDrawable(new ColorDrawable(getResources().getColor(android.R.color.transparent)));
			actionBar.setHomeButtonEnabled(true);

			listView = (ZrcListView)findViewById(R.id.zListView);

			// listview
			zrc.widget.SimpleHeader header = new zrc.widget.SimpleHeader(this);
			header.setTextColor(Color.rgb(0x00, 0x66, 0xAA));
			header.setCircleColor(getResources().getColor(R.color.green_ac));

			listView.setHeadable(header);

			zrc.widget.SimpleFooter footer = new zrc.widget.SimpleFooter(this);
			footer.setCircleColor(Color.rgb(0x33, 0xBB, 0xEE));

			listView.setFootable(footer);


			// 设定列表下拉刷新背景色
			listView.setBackgroundColor(getResources().getColor(R.color.white));

			listView.setOnRefreshStartListener(new TopicEssenceRefreshListener(this));
			listView.setOnLoadMoreStartListener(new TopicEssenceLoadMoreListener(this));

			// Must run before the adapter step, because setOnItemClickListener and
			// setOnTouchListener below take fields that initListener fills.
			this.initListener();

			// listview adapter intialization
			adapter = new ContentAdapter();
			listView.setAdapter(adapter);
			listView.setOnItemClickListener(clickListener);

			listView.setOnTouchListener(touchListener);

			// Called last, once the adapter and every listener are in place.
			listView.refresh();
		}
	}

	public boolean onOptionsItemSelected(MenuItem item){
		switch(item.getItemId()){
		case android.R.id.home:
			finish();
			break;
		}
    	return super.onOptionsItemSelected(item);
	}
	
	final void refresh() {
		// Any non-zero listStatus makes this do nothing, so a refresh cannot overlap a running
		// refresh or load-more.
		if(listStatus == 0) {
			listStatus = -1;
			offset = 0;
			GlobalSettings.ContentApi.getContentList(getApplicationContext(), content_list_listener, content_list_errorListener, "choice", id, 0, 20);
		}
	}

	final void loadMore() {
		if(listStatus == 0) {
			listStatus = 1;
			// The offset moves before the request; after a refresh, the first loadMore asks for
			// index 20 and the second for 40.
			offset += 20;

			GlobalSettings.ContentApi.getContentList(getApplicationContext(), content_list_listener, content_list_errorListener, "choice", id, offset, 20);
		}
	}

	private void initListener() {
		// Each listener object is handed this activity.
		touchListener = new TopicEssenceTouchListener(this);
		clickListener = new TopicEssenceItemClickListener(this);
		content_list_listener = new TopicEssenceResponseListener(this);
		content_list_errorListener = new TopicEssenceErrorListener(this);
	}
	
	/**
	 * Draws contentsList, casting each entry to EssenceNode, so the list must hold only
	 * EssenceNode items.
	 */
	class ContentAdapter extends BaseAdapter {

		private ContentAdapter() {}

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
			// The row position itself serves as the id.
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			RelativeLayout layout = null;
			// Recycled rows are reused, so every field below is set again on each call to clear
			// what the previous item left behind.
			if (null == convertView) {
				layout = (RelativeLayout) inflate.inflate(
						R.layout.find_dynamic_item, null);
			} else {
				layout = (RelativeLayout) convertView;
			}

			((TextView) layout.findViewById(R.id.textViewTitle))
			.setText(((EssenceNode) contentsList.get(position)).question_info.title);

			final ImageView imageView = (ImageView)layout.findViewById(R.id.imageUserAvatar);

			// Images go through the shared ImageLoader with the rounded, cached options; the else
			// branch puts the placeholder back on a recycled row.
			if(((EssenceNode) contentsList.get(position)).user_info.user_avatar != "") {
				ImageLoader imageLoader = ImageLoader.getInstance();
				imageLoader.displayImage(((EssenceNode) contentsList.get(position)).user_info.user_avatar, imageView, options);
			} else {
				imageView.setImageResource(R.drawable.default_placeholder_img);
			}

			((TextView) layout.findViewById(R.id.textViewDescription))
			.setText(((EssenceNode) contentsList.get(position)).last_action_str + " " + ((EssenceNode) contentsList.get(position)).time);

			TextView textViewContent = (TextView) layout
					.findViewById(R.id.textViewContent);
			LinearLayout answerLayout = (LinearLayout) layout
					.findViewById(R.id.layoutAnswerInfo);
			// With no answer, both the excerpt and the counts row are hidden; the visible branch
			// restores both, because a recycled row may come from an item without an answer.
			if (((EssenceNode) contentsList.get(position)).answer_info != null) {
				textViewContent
						.setText(((EssenceNode) contentsList.get(position)).answer_info.content);
				textViewContent.setMaxLines(3);
				textViewContent.setVisibility(View.VISIBLE);
				answerLayout.setVisibility(View.VISIBLE);

				((TextView) layout.findViewById(R.id.textViewAgreedCount))
						.setText(Integer
								.toString(((EssenceNode) contentsList.get(position)).answer_info.agree_count));
				((TextView) layout.findViewById(R.id.textViewCommentedCount))
						.setText(Integer
								.toString(((EssenceNode) contentsList.get(position)).answer_info.comment_count));
			} else {
				textViewContent.setText("");
				textViewContent.setVisibility(View.GONE);
				answerLayout.setVisibility(View.GONE);
			}
			return layout;
		}

	}
}
