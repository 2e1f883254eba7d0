/*
 * Shows a topic's user list in a pull-to-refresh list with load-more paging, one row per user with
 * name, avatar and info. Rows come from contentsList, which the adapter reads and casts to
 * UserInfo. Requests go through GlobalSettings.ContentApi.getContentList with the topic id and
 * pages of 20, gated by listStatus. Responses reach listener objects built in initListener that
 * receive this activity. A fast rightward swipe, the back key and the up button close the
 * activity.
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
import android.widget.ImageView;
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
import com.torlenor.wenba.model.NodeList;
import com.torlenor.wenba.model.UserInfo;

import zrc.widget.SimpleFooter;
import zrc.widget.SimpleHeader;
import zrc.widget.ZrcListView;

public class TopicBestActivity extends SherlockFragmentActivity {
	public final static String INTENT_STRING_TITLE = "intent_string_title";
	public final static String INTENT_STRING_SIGNATURE = "intent_string_signature";
	public final static String INTENT_STRING_PIC = "intent_string_pic";
	public final static String INTENT_INT_ID = "intent_int_id";
	/**
	 * Extra key for a content type; onCreate reads it but then fixes type itself.
	 */
	public final static String INTENT_STRING_TYPE = "intent_string_type";

	private String title;
	private String description;
	private String pic;
	private int id;
	private String type;
	DisplayImageOptions options;
	DisplayImageOptions optionsHeader;

	BestReplyerAdapter adapter;
	ZrcListView listView;
	private LayoutInflater inflate;

	/**
	 * 0 idle, -1 refreshing, 1 loading more; requests are only sent while it is 0.
	 */
	int listStatus = 0;

	/**
	 * The start index of the last page requested; refresh sends 0 and loadMore advances it.
	 */
	private int offset = 0;
	/**
	 * Every element must be a UserInfo, because getView casts without checking.
	 */
	NodeList contentsList = new NodeList();

	int mPointerId;
	VelocityTracker mVelocityTracker;
	float mLastx = 0, x = 0, mLasty = 0, y = 0;
	boolean isFastEnough = false;

	@Override
	public boolean onTouchEvent(MotionEvent event) {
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
				// Pixels per second capped at maxDimension; only a rightward X velocity above
				// minDimension sets the latch.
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
			if (mVelocityTracker != null) {
				mVelocityTracker.clear();
				mVelocityTracker.recycle();
				mVelocityTracker = null;
			}
			// Closing needs the latch, rightward travel beating the vertical travel times
			// minSamples, and travel above maxImageWidth divided by threadCount.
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
		// Returning true on every event keeps the move and up events of a gesture arriving here.
		return true;
	}

	@Override
	public void onBackPressed() {
		finish();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Without loaded settings the activity finishes before any view or field is set up.
		if (!GlobalSettings.isLoaded) {
			this.finish();
		} else {
			if (GlobalSettings.appContext == null)
				GlobalSettings.appContext = this.getApplicationContext();
			setContentView(R.layout.question_detail);
			inflate = LayoutInflater.from(this.getApplicationContext());
			// Avatar options use placeholders and memory and disk caching, rounded with
			// GlobalSettings.pageSize as the corner radius.
			options = new DisplayImageOptions.Builder()
					.showImageOnLoading(R.drawable.loadingimg01)
					.showImageOnFail(R.drawable.default_placeholder_img)
					.showImageForEmptyUri(R.drawable.default_placeholder_img)
					.cacheInMemory(true).cacheOnDisk(true)
					.displayer(new RoundedBitmapDisplayer(GlobalSettings.pageSize)).build();
			Intent intent = getIntent();
			id = intent.getIntExtra(INTENT_INT_ID, 0);
			title = intent.getStringExtra(INTENT_STRING_TITLE);
			description = intent.getStringExtra(INTENT_STRING_SIGNATURE);
			pic = intent.getStringExtra(INTENT_STRING_PIC);
			type = intent.getStringExtra(INTENT_STRING_TYPE);
			// Every list request is sent with the type "best_answer", whatever the extra held.
			type = "best_answer";
			ActionBar actionBar = getSupportActionBar();
	        actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_STANDARD);
			actionBar.setTitle(getResources().getString(R.string.best_replyer));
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

			listView.setOnRefreshStartListener(new TopicBestRefreshListener(this));
			listView.setOnLoadMoreStartListener(new TopicBestLoadMoreListener(this));

			// Runs before the setters below, which read the listener fields it assigns.
			initListener();
			adapter = new BestReplyerAdapter();
			listView.setAdapter(adapter);
			listView.setOnItemClickListener(clickListener);
			listView.setOnTouchListener(touchListener);

			listView.refresh();
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case android.R.id.home:
			finish();
			break;
		}
		return super.onOptionsItemSelected(item);
	}

	/**
	 * Reloads the first page: index 0, count 20.
	 */
	final void refresh() {
		if (listStatus == 0) {
			listStatus = -1;
			offset = 0;
			GlobalSettings.ContentApi.getContentList(getApplicationContext(),
					content_list_listener, content_list_errorListener, type,
					id, 0, 20);
		}
	}

	// 加载更多
	final void loadMore() {
		// Each call adds one page: after a refresh the first call requests items from index 20 and
		// the next from 40, each with a count of 20.
		if (listStatus == 0) {
			listStatus = 1;
			offset += 20;
			GlobalSettings.ContentApi.getContentList(getApplicationContext(),
					content_list_listener, content_list_errorListener, type,
					id, offset, 20);
		}
	}

	private void initListener() {
		touchListener = new TopicBestTouchListener(this);
		clickListener = new TopicBestItemClickListener(this);
		content_list_listener = new TopicBestResponseListener(
				this);
		content_list_errorListener = new TopicBestErrorListener(
				this);
	}

	Response.Listener content_list_listener;
	Response.ErrorListener content_list_errorListener;
	ZrcListView.OnItemClickListener clickListener;
	View.OnTouchListener touchListener;

	/**
	 * Count and items come straight from contentsList, so the list shows whatever it holds when
	 * redrawn.
	 */
	class BestReplyerAdapter extends BaseAdapter {

		private BestReplyerAdapter() {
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
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			RelativeLayout view;
			// Every row uses the same layout, so any recycled view is reused as is.
			if (convertView == null)
				view = (RelativeLayout) inflate.inflate(
						R.layout.topic_bestreplyer_item, null);
			else
				view = (RelativeLayout) convertView;

			TextView textview = (TextView) view
					.findViewById(R.id.textViewUserName);
			textview.setText(((UserInfo) contentsList.get(position)).user_name);
			ImageView imgview = (ImageView) view
					.findViewById(R.id.imageUserAvatar);
			if (((UserInfo) contentsList.get(position)).user_avatar != "")
				ImageLoader.getInstance().displayImage(
						((UserInfo) contentsList.get(position)).user_avatar, imgview,
						options);
			else
				imgview.setImageResource(R.drawable.default_placeholder_img);
			textview = (TextView) view.findViewById(R.id.textViewDescription);
			textview.setText(((UserInfo) contentsList.get(position)).user_info);
			return view;
		}
	}
}
