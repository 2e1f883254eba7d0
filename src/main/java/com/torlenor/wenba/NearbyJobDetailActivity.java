/*
 * Shows a pull-to-refresh list of job entries fetched in pages of 20 through
 * GlobalSettings.ContentApi.fetchJobs, with no location and no search. refresh and loadMore share
 * listStatus and offset, and each starts a request only while listStatus is 0. They hand the
 * results to the listener objects made in initListener. JobAdapter draws each JobNode with the
 * house item layout, hiding its distance field and drawing every tag in one grey. A fast rightward
 * swipe caught in onTouchEvent closes the screen, as do the home button and back.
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
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.torlenor.wenba.model.GlobalSettings;
import com.torlenor.wenba.model.JobNode;
import com.torlenor.wenba.model.NodeList;
import com.torlenor.wenba.model.TagNode;

import zrc.widget.ZrcListView;

public class NearbyJobDetailActivity extends SherlockFragmentActivity implements SearchView.OnQueryTextListener{


	
	 // list
	Button buttonRightArrow;
	ZrcListView listView;
	JobAdapter adapter;
	ZrcListView.OnItemClickListener clickListener;
	
	//view status: 0 idle, -1 refreshing, 1 loading more
	int listStatus = 0;
	
	//offset
	private int offset = 0;
	
	// inflate
	private LayoutInflater inflate;
	
	/**
	 * The only data list; every row is cast to JobNode in getView.
	 */
	NodeList contentsList = new NodeList();
	
	  // lazy loading
	DisplayImageOptions optionsHeader;
	DisplayImageOptions options;
	

	// swipe to exit
	View.OnTouchListener touchListener;
	
	// network
	com.android.volley.Response.Listener content_list_listener;
	com.android.volley.Response.ErrorListener content_list_errorListener;

    /**
     * Swipe state: x and y are the ACTION_DOWN point, and mLastx and mLasty the latest one.
     * isFastEnough latches for the rest of the gesture once the x velocity passes the limit.
     */
    VelocityTracker	mVelocityTracker;
	int mPointerId;
	float mLastx = 0 ;
	float x = 0;
	float mLasty = 0;
	float y = 0;
	boolean isFastEnough = false;

	/**
	 * Returns true for every event, so the whole gesture reaches this method. The tracker is
	 * recycled on ACTION_UP or ACTION_CANCEL and obtained again on the next event.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent ev) {
	

		if (mVelocityTracker == null) {
			mVelocityTracker = VelocityTracker.obtain();
		}
		mVelocityTracker.addMovement(ev);
		final VelocityTracker velocityTracker = mVelocityTracker;
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN: {
			mLastx = x = ev.getX();
			mLasty = y = ev.getY();
			isFastEnough = false;
			mPointerId = ev.getPointerId(0);
			break;
		}
		case MotionEvent.ACTION_MOVE: {

			if (!isFastEnough) {
				// Measured in pixels per second, capped at GlobalSettings.maxDimension; only
				// rightward speed above GlobalSettings.minDimension counts.
				velocityTracker.computeCurrentVelocity(1000,GlobalSettings.maxDimension);
				final float vx = velocityTracker.getXVelocity(mPointerId);
				Log.d("WenBa", Float.toString(vx));
				if (vx > GlobalSettings.minDimension) {
					isFastEnough = true;
				}
			}
			
			mLastx = ev.getX();
			mLasty = ev.getY();
			
			break;
		}
		case MotionEvent.ACTION_UP: {
			if (mVelocityTracker != null) {
				mVelocityTracker.clear();
				mVelocityTracker.recycle();
				mVelocityTracker = null;
			}
			if (isFastEnough) {
				// Needs rightward travel beyond |GlobalSettings.minSamples| times the vertical
				// travel, and beyond GlobalSettings.maxImageWidth / GlobalSettings.threadCount.
				// For example, down at x 50 and up at x 350 with no vertical move passes the first
				// test with 300 > 0.
				if ((mLastx - x) > Math.abs(GlobalSettings.minSamples*(mLasty - y))
						&& (mLastx - x) > (GlobalSettings.maxImageWidth/GlobalSettings.threadCount)) {
					finish();
				}
			}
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
		}
		return true;
	}
	
	@Override
	public void onBackPressed() {
		finish();
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);	
		
		// Closes at once, before any view is built, when the global settings are not loaded.
		if (!GlobalSettings.isLoaded){
			finish();
			return;
		}
		
		if (GlobalSettings.appContext == null){
			GlobalSettings.appContext = this.getApplicationContext();
		}
		
		setContentView(R.layout.question_detail);
		inflate = LayoutInflater.from(getApplicationContext());
		
	    // The corner radius for RoundedBitmapDisplayer comes from GlobalSettings.pageSize.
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

		getIntent();

		ActionBar actionBar = getSupportActionBar();
		actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_STANDARD);
		// Unlike the house screen, the title comes from resources and the up arrow is shown.
		String title = getResources().getString(R.string.job_opportunity);
		actionBar.setTitle(title);
		actionBar.setDisplayShowHomeEnabled(false);
		actionBar.setDisplayHomeAsUpEnabled(true);
		actionBar.setBackgroundDrawable(new ColorDrawable(getResources().getColor(
				android.R.color.transparent)));
		actionBar.setHomeButtonEnabled(true);

		
		listView = (ZrcListView) findViewById(R.id.zListView);
		listView.setRefreshFail();
		
		// header
		zrc.widget.SimpleHeader refreshView = new zrc.widget.SimpleHeader(this);

		refreshView.setTextColor(0xff0066aa);
		refreshView.setCircleColor(getResources().getColor(R.color.green_ac));
		listView.setHeadable(refreshView);

		// footer
		zrc.widget.SimpleFooter loadMoreView = new zrc.widget.SimpleFooter(this);
		loadMoreView.setCircleColor(0xff33bbee);
		listView.setFootable(loadMoreView);
		
		listView.setBackgroundColor(getResources().getColor(R.color.white));
		
		// Gesture callbacks go to job-specific listener objects that each receive this activity.
		listView.setOnRefreshStartListener(new JobRefreshListener(this));
		listView.setOnLoadMoreStartListener(new JobLoadMoreListener(this));
		
		// Must come before the next lines, which pass clickListener and touchListener, and before
		// refresh below, which passes the Volley listeners.
		initListener();
		adapter = new JobAdapter();
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(clickListener);
		listView.setOnTouchListener(touchListener);
		// The first page is requested as soon as the screen is built.
		listView.refresh();
		
	} // onCreate
	
	
	@Override
	public boolean onOptionsItemSelected(com.actionbarsherlock.view.MenuItem item) {
		
		   switch (item.getItemId()) {
		
			// Home finishes the activity, and the item still goes to super.
			case android.R.id.home:
				finish();
	            break;
	        default:
	           break;
		}
		
		return super.onOptionsItemSelected(item);
		
	}
	

	
	/**
	 * Refresh the list
	 */
	final void refresh(){

		// change the listStatus
		if (listStatus == 0) {
			// -1 marks a refresh in flight; while listStatus is not 0, refresh and loadMore start
			// nothing.
			listStatus = -1;
			offset = 0 ;
			// First page: offset 0, 20 items; fetchJobs receives no coordinates.
			GlobalSettings.ContentApi.fetchJobs(getApplicationContext(), content_list_listener, content_list_errorListener, 0, 20);
			
		}
	}
	
	@Override
	public void onConfigurationChanged(Configuration newConfig){
		super.onConfigurationChanged(newConfig);
		// Reloads page one on a configuration change, unless a request is already running.
		refresh();		
	}
	/**
	 * Load more content and update the list
	 */
	final void loadMore() {
 
		// change the listStatus
		if (listStatus == 0) {
			listStatus = 1;
			// The offset rises before each request: 20, then 40, then 60 for the following pages.
			offset += 20 ; 
			GlobalSettings.ContentApi.fetchJobs(getApplicationContext(), content_list_listener, content_list_errorListener, offset, 20);	 			

		}
	}


	
	private void initListener(){
		
		// All four listener objects are built once here, each holding this activity.
		touchListener = new NearbyJobDetailSwipeListener(this);
		
	    clickListener = new NearbyJobItemClickListener(this);
	    
		content_list_listener = new NearbyJobListResponseListener(this);
		content_list_errorListener = new NearbyJobListErrorListener(this);
	    
	}
	// event
	@Override
	public boolean onQueryTextChange(String newText) {

		// Neither SearchView callback acts; returning false leaves both to the default handling.
		return false;
	}
	
	@Override
	public boolean onQueryTextSubmit(String query) {
			
		return false;
	}

	// list adapter
	class JobAdapter extends BaseAdapter {

		private JobAdapter() {}

		@Override
		public int getCount() {
			// Backed only by contentsList, with positions used as ids.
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

			RelativeLayout itemLayout;
			
			// Any RelativeLayout convertView is reused, since all rows share one layout; every
			// field below is reset for each row.
			if (convertView != null && convertView instanceof RelativeLayout) {
				itemLayout = (RelativeLayout) convertView;
			} else {
				itemLayout = (RelativeLayout)inflate.inflate(R.layout.nearby_house_item, null);
			}
			
			((TextView) itemLayout.findViewById(R.id.textViewTitle)).setText(((JobNode) contentsList.get(position)).title);
			((TextView) itemLayout.findViewById(R.id.textViewTime)).setText(((JobNode) contentsList.get(position)).time);
			((TextView) itemLayout.findViewById(R.id.textViewDistance)).setVisibility(View.INVISIBLE);
			
			// top ? 
			ImageView imageTop = (ImageView)itemLayout.findViewById(R.id.imageViewTop);
			// Pin visibility is set in both cases because views are recycled.
			if (((JobNode) contentsList.get(position)).sticky > 0){
				imageTop.setVisibility(View.VISIBLE);
			}else{
				imageTop.setVisibility(View.INVISIBLE);
			}
			
			// tags
			LinearLayout layoutTags = (LinearLayout) itemLayout.findViewById(R.id.layoutTags);
			// Drops the tags from the row this view showed before.
			layoutTags.removeAllViews(); // remove all
			for (int i = 0; i < ((JobNode) contentsList.get(position)).tags.size(); i++) {
				BorderedTextView tv = new BorderedTextView(getApplicationContext());
				tv.setText(" "+ ((TagNode) ((JobNode) contentsList.get(position)).tags.get(i)).tag_name + " ");
				BorderSide borderTop = new BorderSide(1);
				BorderSide borderRight = new BorderSide(2);
				BorderSide borderBottom = new BorderSide(4);
				BorderSide borderLeft = new BorderSide(8);
				// Every tag uses gray_d4 for its border and text, whatever colour its TagNode has.
				int tagColor = getResources().getColor(R.color.gray_d4);
				borderTop.setColor(tagColor);
				borderRight.setColor(tagColor);
				borderBottom.setColor(tagColor);
				borderLeft.setColor(tagColor);
				tv.setBorders(new BorderSide[]{borderTop, borderRight, borderBottom,
						borderLeft});
				tv.setTextColor(tagColor);
				tv.setPadding(5, 5, 5, 5);
				// The pixel dimension is divided by density and applied as sp; for example, a 24px
				// dimension at density 2 becomes 12sp.
				tv.setTextSize(
						TypedValue.COMPLEX_UNIT_SP,
						getResources().getDimension(
								R.dimen.small_fontsize)
								/ getResources().getDisplayMetrics().density);
				LinearLayout.LayoutParams  lp = new LinearLayout.LayoutParams (android.view.ViewGroup.LayoutParams.WRAP_CONTENT, android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
				lp.setMargins(0, 5, 10, 0);
				tv.setLayoutParams(lp);
				layoutTags.addView(tv);
			}
			
			// highlight ? 
			if (((JobNode) contentsList.get(position)).highlight > 0){
				// The highlight is reset in both branches, so recycled rows do not carry the
				// previous background.
				itemLayout.setBackgroundColor(getResources().getColor(R.color.house_highlight));
			}else{
				itemLayout.setBackgroundColor(getResources().getColor(R.color.white));
			}
			
			return itemLayout;
		}
	}


	
}
