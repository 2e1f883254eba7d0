/*
 * Lists discounts in a pull-to-refresh ZrcListView, fetched in pages of 20. refresh and loadMore
 * send requests through GlobalSettings.ContentApi with the listeners built in initListener, and
 * listStatus lets only one request start at a time. contentsList holds the rows that
 * DiscountAdapter draws, each with a thumbnail, a title, a time and a row of bordered tag labels.
 * A fast rightward swipe closes the screen, and so do the home button and back.
 */
package com.torlenor.wenba;

import android.content.res.Configuration;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.util.TypedValue;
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
import android.widget.SearchView;
import android.widget.TextView;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.torlenor.wenba.model.DiscountNode;
import com.torlenor.wenba.model.GlobalSettings;
import com.torlenor.wenba.model.NodeList;
import com.torlenor.wenba.model.TagNode;

import zrc.widget.ZrcListView;

public class NearbyDiscountDetailActivity extends SherlockFragmentActivity implements
		SearchView.OnQueryTextListener {

	ZrcListView listView;

	private LayoutInflater inflate;

	/**
	 * 0 when idle, -1 while a refresh runs and 1 while loading more; refresh and loadMore do
	 * nothing unless it is 0, and neither of them sets it back.
	 */
	int listStatus = 0;
	/**
	 * Start index of the last page requested.
	 */
	private int offset = 0;

	DisplayImageOptions options;
	DisplayImageOptions optionsHeader;
	Button buttonRightArrow;

	/**
	 * Rows drawn by the adapter; each item is read as a DiscountNode.
	 */
	NodeList contentsList = new NodeList();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);


		// Closes at once when the shared settings are not loaded, so none of the setup below runs.
		if (!GlobalSettings.isLoaded) {
			finish();
			return;
		}

		if (GlobalSettings.appContext == null) {
			GlobalSettings.appContext = getApplicationContext();
		}

		setContentView(R.layout.question_detail);
		inflate = LayoutInflater.from(getApplicationContext());

		// options draws bitmaps with rounded corners and passes GlobalSettings.pageSize to the
		// displayer; optionsHeader, used for row thumbnails, has the same placeholders and caching
		// but no rounding.
		options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.loadingimg01)
				.showImageOnFail(R.drawable.default_placeholder_img) // resource or drawable
				.showImageForEmptyUri(R.drawable.default_placeholder_img)  // resource or drawable
				.cacheInMemory(true)
				.cacheOnDisk(true).displayer(new RoundedBitmapDisplayer(GlobalSettings.pageSize))
				.build();

		optionsHeader = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.loadingimg01)
				.showImageOnFail(R.drawable.default_placeholder_img) // resource or drawable
				.showImageForEmptyUri(R.drawable.default_placeholder_img)  // resource or drawable
				.cacheInMemory(true)
				.cacheOnDisk(true)
				.build();


		getIntent();


		ActionBar actionBar = this.getSupportActionBar();
		actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_STANDARD);
		actionBar.setTitle(getResources().getString(R.string.discount_info));

		actionBar.setDisplayShowHomeEnabled(false);
		actionBar.setDisplayHomeAsUpEnabled(true);
		actionBar.setBackgroundDrawable(new ColorDrawable(getResources().getColor(
				 android.R.color.transparent)));
		actionBar.setHomeButtonEnabled(true);

		listView = (ZrcListView) findViewById(R.id.zListView);
		listView.setRefreshFail();

		//设置下拉刷新的样式
		zrc.widget.SimpleHeader header = new zrc.widget.SimpleHeader(this);
		header.setTextColor(0xFF0066AA);
		header.setCircleColor(getResources().getColor(R.color.green_ac));
		listView.setHeadable(header);

		//设置加载更多的样式
		zrc.widget.SimpleFooter footer = new zrc.widget.SimpleFooter(this);
		footer.setCircleColor(0xFF33BBEE);
		listView.setFootable(footer);

		listView.setBackgroundColor(getResources().getColor(R.color.white));
		// Pull-down and scroll-to-end events go to listener classes bound to this activity.
		listView.setOnRefreshStartListener(new NearbyDiscountRefreshListener(this));
		listView.setOnLoadMoreStartListener(new NearbyDiscountLoadMoreListener(this));

		// The listeners must exist before they are attached to the list just below.
		initListener();

		adapter = new DiscountAdapter();
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(clickListener);
		listView.setOnTouchListener(touchListener);

		// Starts the list's refresh at launch, once the adapter and listeners are attached.
		listView.refresh();
	}

	@Override
	public void onBackPressed() {
		finish();
	}



	/**
	 * Uses the same swipe-to-close gesture as the web detail screen: a fast, mostly horizontal
	 * rightward move finishes the activity.
	 */
	float mLastx = 0, x = 0;
	float mLasty = 0, y = 0;
	VelocityTracker mVelocityTracker;
	int mPointerId;
	boolean isFastEnough = false;

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (mVelocityTracker == null) {
			mVelocityTracker = VelocityTracker.obtain();
		}

		mVelocityTracker.addMovement(event);

		final VelocityTracker velocityTracker = mVelocityTracker;

		switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				x = event.getX();
				y = event.getY();
				mLastx = x;
				mLasty = y;
				isFastEnough = false;
				mPointerId = event.getPointerId(0);

				break;

			case MotionEvent.ACTION_MOVE:
				if (!isFastEnough) {
					// Pixels per second, capped at GlobalSettings.maxDimension, and checked only
					// until the speed first passes the threshold.
					velocityTracker.computeCurrentVelocity(1000, GlobalSettings.maxDimension);
					float xVelocity = velocityTracker.getXVelocity(mPointerId);
					Log.d("WenBa", Float.toString(xVelocity));
					if (xVelocity > GlobalSettings.minDimension) {
						isFastEnough = true;
					}
				}
				mLastx = event.getX();
				mLasty = event.getY();
				break;


			case MotionEvent.ACTION_UP:
				if (mVelocityTracker != null) {
					// After velocity tracker usage. It should be cleared
					mVelocityTracker.clear();
					mVelocityTracker.recycle();
					mVelocityTracker = null;
				}
				// Example: down at (50, 300) and up at (350, 290) give 300 across and 10 vertical,
				// so the first bound needs minSamples times 10 to stay below 300.
				if (isFastEnough && mLastx - x > Math.abs(GlobalSettings.minSamples * (mLasty - y))
						 && mLastx - x > GlobalSettings.maxImageWidth / GlobalSettings.threadCount) {
					finish();
				}
				break;
			case MotionEvent.ACTION_CANCEL:
				if (mVelocityTracker != null) {
					// After velocity tracker usage. It should be cleared
					mVelocityTracker.clear();
					mVelocityTracker.recycle();
					mVelocityTracker = null;
				}
				break;
		}
		return true;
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

	/**
	 * Reloads the first 20 items from index 0, and is skipped while another request is pending.
	 */
	final void refresh() {

		if (listStatus != 0) {
			return;
		}
		listStatus = -1;

		offset = 0;
		GlobalSettings.ContentApi.getDiscounts(getApplicationContext(), content_list_listener,
				content_list_errorListener, 0, 20);
	}

	@Override
	public void onConfigurationChanged(Configuration configuration) {
		super.onConfigurationChanged(configuration);
		// A rotation or other configuration change reloads the first page, unless a request is
		// already pending.
		refresh();
	}

	/**
	 * Requests the next 20 items. Example: after refresh offset is 0, so the first loadMore asks
	 * from 20 onward and the second from 40.
	 */
	final void loadMore() {

		if (listStatus != 0) {
			return;
		}
		listStatus = 1;

		offset += 20;
		GlobalSettings.ContentApi.getDiscounts(getApplicationContext(), content_list_listener,
				content_list_errorListener, offset, 20);
	}


	NearbyDiscountDetailActivity.DiscountAdapter adapter;
	com.android.volley.Response.Listener content_list_listener;
	com.android.volley.Response.ErrorListener content_list_errorListener;
	ZrcListView.OnItemClickListener clickListener;
	View.OnTouchListener touchListener;

	class DiscountAdapter extends BaseAdapter {

		private DiscountAdapter() {
		}

		@Override
		public int getCount() {
			// The row count follows contentsList directly, so changes show once the adapter is
			// notified.
			return contentsList.size();
		}

		@Override
		public Object getItem(int position) {

			return contentsList.get(position);
		}

		@Override
		public long getItemId(int position) {
			// The position doubles as the item id, so ids are not stable across reloads.
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			RelativeLayout layout;
			// Reuses the recycled view only when it is a RelativeLayout; otherwise it inflates a
			// fresh row.
			if (convertView == null || !(convertView instanceof RelativeLayout)) {
				layout = (RelativeLayout) inflate.inflate(R.layout.nearby_discount_item, null);
			} else {
				layout = (RelativeLayout) convertView;
			}
			ImageView picView = (ImageView) layout.findViewById(R.id.imageViewPic);

			if (((DiscountNode) contentsList.get(position)).thumb != "") {
				ImageLoader.getInstance()
						.displayImage(((DiscountNode) contentsList.get(position)).thumb,
								picView, optionsHeader);
			} else {
				picView.setImageResource(R.drawable.default_placeholder_img);
			}

			((TextView) layout.findViewById(R.id.textViewTitle)).setText(((DiscountNode) contentsList.get(position)).title);
			((TextView) layout.findViewById(R.id.textViewTime)).setText(((DiscountNode) contentsList.get(position)).time);

			LinearLayout tagsLayout = ((LinearLayout) layout.findViewById(R.id.layoutTags));
			// Clears the tags left over from a recycled row before this item's tags are added.
			tagsLayout.removeAllViews();


			for (int i = 0; i < ((DiscountNode) contentsList.get(position)).tags.size(); ++i) {
				BorderedTextView tagView = new BorderedTextView(getApplicationContext());
				tagView.setText(" " + ((TagNode) ((DiscountNode) contentsList.get(position)).tags.get(i)).tag_name + " ");

				// Each tag gets four border sides in the gray_d4 colour, which matches its text
				// colour.
				BorderSide top = new BorderSide(1);
				BorderSide right = new BorderSide(2);
				BorderSide bottom = new BorderSide(4);
				BorderSide left = new BorderSide(8);

				int color = getResources().getColor(R.color.gray_d4);
				top.setColor(color);
				right.setColor(color);
				bottom.setColor(color);
				left.setColor(color);
				tagView.setBorders(new BorderSide[]{top, right, bottom, left});
				tagView.setTextColor(color);
				tagView.setPadding(5, 5, 5, 5);
				// getDimension returns pixels, and dividing by density turns the value back into
				// dp before it is applied as sp. Example: 24 px at density 2.0 becomes 12 sp.
				tagView.setTextSize(TypedValue.COMPLEX_UNIT_SP, getResources().getDimension(R.dimen.small_fontsize) / getResources().getDisplayMetrics().density);
				LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
						 LinearLayout.LayoutParams.WRAP_CONTENT,
						 LinearLayout.LayoutParams.WRAP_CONTENT);
				lp.setMargins(0, 5, 10, 0);
				tagView.setLayoutParams(lp);

				tagsLayout.addView(tagView);
			}

			return layout;
		}
	}

	@Override
	public boolean onQueryTextSubmit(String query) {
		// Search is not handled: both query callbacks return false, so the default action applies.
		return false;
	}

	@Override
	public boolean onQueryTextChange(String newText) {
		return false;
	}

	/**
	 * Builds the touch, item-click, response and error listeners, each bound to this activity.
	 */
	private void initListener() {
		touchListener = new DiscountDetailTouchListener(this);
		clickListener = new DiscountItemClickListener(this);
		content_list_listener = new DiscountResponseListener(this);
		content_list_errorListener = new DiscountErrorListener(this);
	}

}
