/*
 * Shows a paged list of food places near a latitude and longitude passed in the starting Intent,
 * optionally narrowed by a search query typed in the action bar. onCreate builds the image
 * options, the custom action bar with its search view and the pull-to-refresh list, wires the
 * listeners from initListener, then starts the first load through listView.refresh(). refresh and
 * loadMore ask GlobalSettings.ContentApi for 20 entries at a time, sending results to
 * content_list_listener and content_list_errorListener, while listStatus keeps a second request
 * from starting while one is marked as running. FoodListAdapter draws rows from contentsList, and
 * onTouchEvent closes the screen on a quick rightward swipe.
 */
package com.torlenor.wenba;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.drawable.ColorDrawable;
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
import android.widget.RelativeLayout;
import android.widget.SearchView;
import android.widget.TextView;
import android.widget.Toast;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.android.volley.Response;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.torlenor.wenba.model.FoodNode;
import com.torlenor.wenba.model.GlobalSettings;
import com.torlenor.wenba.model.NodeList;

import zrc.widget.ZrcListView;

public class NearbyFoodDetailActivity extends SherlockFragmentActivity implements SearchView.OnQueryTextListener {
	/**
	 * Both coordinates stay 0 if the Intent lacks the extras, because getDoubleExtra is given 0 as
	 * its default.
	 */
	private double lat = 0;
	private double lon = 0;
	/**
	 * 0 means idle; refresh sets -1 and loadMore sets 1, and neither starts a request unless the
	 * value is 0.
	 */
	int listStatus = 0; // 0/-1/1
	/**
	 * Start index of the last requested page: 0 after refresh, then 20, 40 and so on after each
	 * loadMore.
	 */
	private int offset = 0;
	ZrcListView listView;
	FoodListAdapter adapter;
	NodeList contentsList=new  NodeList();
	private LayoutInflater inflate;
	View.OnTouchListener touchListener;
	ZrcListView.OnItemClickListener clickListener;
	DisplayImageOptions options;
	DisplayImageOptions optionsHeader;
	SearchView searchView;
	TextView tvSearchTitle;
	/**
	 * An empty query selects loadNearbyFood; any other value selects searchNearbyFood with that
	 * text.
	 */
	public String query = "";
	Button buttonRightArrow;

	public static final String INTENT_DOUBLE_LAT = "intent_double_lat";
	public static final String INTENT_DOUBLE_LON = "intent_double_lon";

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// The tracker is created lazily on the first event and released on up or cancel, so a new
		// gesture gets a new one.
		if (mVelocityTracker == null) {
			mVelocityTracker = VelocityTracker.obtain();
		}
		mVelocityTracker.addMovement(ev);

		final VelocityTracker velocityTracker = mVelocityTracker;
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// x and y keep the touch-down point for the whole gesture, while mLastx and mLasty
			// follow the finger.
			mLastx = x = ev.getX();
			mLasty = y = ev.getY();
			isFastEnough = false;
			mPointerId = ev.getPointerId(0);
			break;
		case MotionEvent.ACTION_UP:
			if (mVelocityTracker != null) {
				mVelocityTracker.clear();
				mVelocityTracker.recycle();
				mVelocityTracker = null;
			}
			// a fast, mostly horizontal swipe closes the screen
			if (isFastEnough) {
				// The finger must have moved right by more than GlobalSettings.minSamples times
				// the vertical drift, and by more than maxImageWidth divided by threadCount; both
				// tests use the down point and the last move point.
				if ((mLastx - x) > Math.abs(GlobalSettings.minSamples * (mLasty - y))
						&& mLastx - x > GlobalSettings.maxImageWidth / GlobalSettings.threadCount) {
					this.finish();
				}
			}
			break;
		case MotionEvent.ACTION_MOVE:
			// Once one move is fast enough the flag stays set until the next down, so slowing at
			// the end of the swipe does not cancel it.
			if (!isFastEnough) {
				// Velocity is in pixels per second, capped at GlobalSettings.maxDimension; a
				// positive x velocity means movement to the right.
				velocityTracker.computeCurrentVelocity(1000, GlobalSettings.maxDimension);
				float xVelocity = velocityTracker.getXVelocity(mPointerId);
				Log.d("WenBa", Float.toString(xVelocity));
				if (xVelocity > GlobalSettings.minDimension) {
					isFastEnough = true;
				
				}
			}
			mLastx = ev.getX();
			mLasty = ev.getY();
			break;
		case MotionEvent.ACTION_CANCEL:
			if (mVelocityTracker != null) {
				mVelocityTracker.clear();
				mVelocityTracker.recycle();
				mVelocityTracker = null;
			}
			break;
		}
		return true;
	}

	@Override
	public void onBackPressed() {
		this.finish();

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Without loaded settings the activity closes at once and none of the views or listeners
		// below are set up.
		if (GlobalSettings.isLoaded == false) {
			this.finish();
		} else {

			if (GlobalSettings.appContext == null)
				GlobalSettings.appContext = this.getApplicationContext();
			setContentView(R.layout.question_detail);
			// Row views in FoodListAdapter are inflated with this application-context inflater.
			inflate = LayoutInflater.from(this.getApplicationContext());
			// set up picture loader
			options = new DisplayImageOptions.Builder()
					.showImageOnLoading(R.drawable.loadingimg01)
					.showImageOnFail(R.drawable.default_placeholder_img)
					.showImageForEmptyUri(R.drawable.default_placeholder_img)
					.cacheInMemory(true).cacheOnDisk(true)
					.displayer(new RoundedBitmapDisplayer(GlobalSettings.pageSize))
					.build();

			optionsHeader = new DisplayImageOptions.Builder()
					.showImageOnLoading(R.drawable.loadingimg01)
					.showImageOnFail(R.drawable.default_placeholder_img)
					.showImageForEmptyUri(R.drawable.default_placeholder_img)
					.cacheInMemory(true).cacheOnDisk(true)
					.build();

			Intent intent = getIntent();
			lat = intent.getDoubleExtra(INTENT_DOUBLE_LAT, 0);
			lon = intent.getDoubleExtra(INTENT_DOUBLE_LON, 0);

			ActionBar ab = getSupportActionBar();
			ab.setNavigationMode(ActionBar.NAVIGATION_MODE_STANDARD);
			ab.setTitle("");
			ab.setDisplayShowHomeEnabled(false);
			ab.setDisplayHomeAsUpEnabled(false);
			ab.setBackgroundDrawable((new ColorDrawable(getResources().getColor(
					android.R.color.transparent))));
			ab.setHomeButtonEnabled(true);
			ab.setDisplayShowCustomEnabled(true);
			LayoutInflater inflator = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			View v = inflator.inflate(R.layout.food_search_bar, null);

			ab.setCustomView(v, new ActionBar.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT));

			searchView = (SearchView) v.findViewById(R.id.search_view);
			// Looks up the platform id of the search view's inner text field so that its hint
			// color can be changed.
			int id = searchView.getContext().getResources()
					.getIdentifier("android:id/search_src_text", null, null);

			TextView textView = (TextView) searchView.findViewById(id);
			textView.setHintTextColor(getResources().getColor(R.color.white_hint));

			tvSearchTitle = (TextView) v.findViewById(R.id.textViewSearchTitle);
			listView = (ZrcListView) findViewById(R.id.zListView);
			listView.setRefreshFail();
			zrc.widget.SimpleHeader header = new zrc.widget.SimpleHeader(this);
			header.setTextColor(-16750934);
			header.setCircleColor(getResources().getColor(R.color.green_ac));
			listView.setHeadable(header);

			zrc.widget.SimpleFooter footer = new zrc.widget.SimpleFooter(this);
			footer.setCircleColor(-13386770);
			listView.setFootable(footer);
			listView.setBackgroundColor(getResources().getColor(R.color.white));

			// Pull-down and load-more gestures on the list go to listeners that are handed this
			// activity.
			listView.setOnRefreshStartListener(new FoodRefreshListener(this));

			listView.setOnLoadMoreStartListener(new FoodLoadMoreListener(this));

			// Must run before the adapter and listView.refresh(), since the click, touch and
			// response listeners it creates are passed on right after.
			initListener();

			adapter = new FoodListAdapter();
			listView.setAdapter(adapter);
			listView.setOnItemClickListener(clickListener);
			listView.setOnTouchListener(touchListener);
			// Triggers the list's refresh gesture, which starts the first page load.
			listView.refresh();

			searchView.setOnQueryTextListener(this);
			searchView.setOnSearchClickListener(new FoodSearchClickListener(this));
			searchView.setOnCloseListener(new FoodSearchCloseListener(this));
		}
	}

	@Override
	public boolean onOptionsItemSelected(com.actionbarsherlock.view.MenuItem item) {
		switch (item.getItemId()) {
		case android.R.id.home:
			this.finish();
		}

		return super.onOptionsItemSelected(item);
	}

	final void refresh() {
		// Always restarts from offset 0; the response listener receives the data, and the status
		// of -1 marks the request as a refresh.
		if (listStatus == 0) {
			listStatus = -1;
			offset = 0;
			if(query.isEmpty())
			GlobalSettings.ContentApi.loadNearbyFood(this.getApplicationContext(),
					content_list_listener, content_list_errorListener, lat, lon, 0,
					20);
			else
				GlobalSettings.ContentApi.searchNearbyFood(this.getApplicationContext(),
						content_list_listener, content_list_errorListener, lat, lon, 0,
						20,query);
		}
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// Reloads the first page whenever the configuration changes, if no request is marked as
		// running.
		refresh();
	}

	final void loadMore() {
		if (listStatus == 0) {
			listStatus = 1;
			// The offset advances before the request, so the first loadMore after refresh asks for
			// entries from 20 and the next from 40.
			offset=offset+ 20;
			if (query.isEmpty())
				GlobalSettings.ContentApi.loadNearbyFood(this.getApplicationContext(),
						content_list_listener, content_list_errorListener, lat, lon,
						offset, 20);
			else
				GlobalSettings.ContentApi.searchNearbyFood(this.getApplicationContext(),
						content_list_listener, content_list_errorListener, lat, lon,
						offset, 20,query);
		}
	}

	Response.Listener content_list_listener;

	private void initListener() {
		touchListener = new FoodDetailTouchListener(this);

		clickListener = new FoodItemClickListener(this);

		content_list_listener = new FoodResponseListener(this);

		content_list_errorListener = new FoodErrorListener(this);

	}

	Response.ErrorListener content_list_errorListener;

	/**
	 * Reads contentsList directly, so the list shows whatever the response listener has put there.
	 */
	class FoodListAdapter extends BaseAdapter {
		private FoodListAdapter() {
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
			RelativeLayout item;
			// Recycled views are reused only if they are RelativeLayouts; every field below is set
			// on each call, including both visibility states, so nothing from an earlier row
			// remains.
			if (convertView != null && (convertView instanceof RelativeLayout)) {
				item = (RelativeLayout) convertView;
			} else {
				item = (RelativeLayout) inflate.inflate(R.layout.nearby_food_item, null);
			}

			ImageView imageViewPic = (ImageView) item.findViewById(R.id.imageViewPic);
			if (((FoodNode) contentsList.get(position)).picture != "") {
				ImageLoader.getInstance().displayImage(((FoodNode) contentsList.get(position)).picture, imageViewPic, optionsHeader);
			}
			else {
				imageViewPic.setImageResource(R.drawable.default_placeholder_img);
			}

			TextView tvName = (TextView) item.findViewById(R.id.textViewName);
			tvName.setText(((FoodNode) contentsList.get(position)).name);

			TextView tvComments = (TextView) item.findViewById(R.id.textViewComments);
			tvComments.setText(Integer.toString(((FoodNode) contentsList.get(position)).reviews_count) +getResources().getString(R.string.person_commented));

			TextView tvCategory = (TextView) item.findViewById(R.id.textViewCategory);
			tvCategory.setText(((FoodNode) contentsList.get(position)).category_name);

			TextView tvDistance = (TextView) item.findViewById(R.id.textViewDistance);
			tvDistance.setText(((FoodNode) contentsList.get(position)).distance);

			ImageView imageViewCoupon = (ImageView) item
					.findViewById(R.id.imageViewCoupon);
			if (((FoodNode) contentsList.get(position)).has_coupon > 0)
				imageViewCoupon.setVisibility(View.VISIBLE);
			else
				imageViewCoupon.setVisibility(View.INVISIBLE);

			ImageView imageViewV = (ImageView) item.findViewById(R.id.imageViewV);
			if (((FoodNode) contentsList.get(position)).certificated > 0)
				imageViewV.setVisibility(View.VISIBLE);
			else
				imageViewV.setVisibility(View.INVISIBLE);

			ImageView star1 = (ImageView) item.findViewById(R.id.ImageViewStar1);
			// Each star turns red if star_level is above its index minus one, so a level of 3
			// gives red stars one to three and gray stars four and five.
			if (((FoodNode) contentsList.get(position)).star_level > 0)
				star1.setImageResource(R.drawable.nearby_food_icon_star_red);
			else
				star1.setImageResource(R.drawable.nearby_food_icon_star_gray);

			ImageView star2 = (ImageView) item.findViewById(R.id.ImageViewStar2);
			if (((FoodNode) contentsList.get(position)).star_level > 1)
				star2.setImageResource(R.drawable.nearby_food_icon_star_red);
			else
				star2.setImageResource(R.drawable.nearby_food_icon_star_gray);

			ImageView star3 = (ImageView) item.findViewById(R.id.ImageViewStar3);
			if (((FoodNode) contentsList.get(position)).star_level > 2)
				star3.setImageResource(R.drawable.nearby_food_icon_star_red);
			else
				star3.setImageResource(R.drawable.nearby_food_icon_star_gray);

			ImageView star4 = (ImageView) item.findViewById(R.id.ImageViewStar4);
			if (((FoodNode) contentsList.get(position)).star_level > 3)
				star4.setImageResource(R.drawable.nearby_food_icon_star_red);
			else
				star4.setImageResource(R.drawable.nearby_food_icon_star_gray);

			ImageView star5 = (ImageView) item.findViewById(R.id.ImageViewStar5);
			if (((FoodNode) contentsList.get(position)).star_level > 4)
				star5.setImageResource(R.drawable.nearby_food_icon_star_red);
			else
				star5.setImageResource(R.drawable.nearby_food_icon_star_gray);

			return item;
		}

	}

	@Override
	public boolean onQueryTextChange(String newText) {
		return false;
	}

	@Override
	public boolean onQueryTextSubmit(String query) {
		boolean r = false;
		// Queries shorter than two characters only show a toast and return false; longer ones are
		// stored, then refresh runs, which sends nothing if listStatus is not 0.
		if (query.length() < 2) {
			Toast.makeText(
					getApplicationContext(),
					R.string.input_too_short,
					Toast.LENGTH_SHORT).show();
		} else {
			this.query=query;
			refresh();
			r = true;
		}
		return r;
	}

	int mPointerId;
	VelocityTracker mVelocityTracker;

	float mLastx = 0;
	float x = 0;
	float mLasty = 0;
	float y = 0;
	boolean isFastEnough = false;

}
