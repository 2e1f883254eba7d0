/*
 * Shows a paged, pull-to-refresh list of TuanCouponNode entries fetched through
 * GlobalSettings.ContentApi.getTuanCoupons, and closes on a fast left-to-right swipe or on the
 * back or home button. onCreate sets up the action bar, the list with its header and footer, and
 * the listeners from initListener, then starts a refresh at once. refresh and loadMore share
 * listStatus and offset, so one request runs at a time and pages advance in steps of 20.
 * CouponAdapter renders contentsList and maps each coupon's status code to a label and colour. A
 * handled configuration change reruns refresh, and the SearchView callbacks return false without
 * acting.
 */
package com.torlenor.wenba;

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
import android.widget.RelativeLayout;
import android.widget.SearchView;
import android.widget.TextView;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.torlenor.wenba.model.GlobalSettings;
import com.torlenor.wenba.model.NodeList;
import com.torlenor.wenba.model.TuanCouponNode;

import zrc.widget.ZrcListView;

public class TuanCouponDetailActivity extends SherlockFragmentActivity  implements SearchView.OnQueryTextListener{	
	
	private LayoutInflater inflate;	
	ZrcListView listView;
	
	/**
	 * 0 means no list request is running; refresh sets it to -1 and loadMore to 1, and both send
	 * nothing unless they find 0.
	 */
	int listStatus = 0;
	
	/**
	 * Start row passed to getTuanCoupons by loadMore; reset to 0 by refresh.
	 */
	private int offset = 0;
	
	
	// the collection of contents
	NodeList contentsList = new NodeList();  	
	DisplayImageOptions options;
	/**
	 * Same loading, failure and caching settings as options but without rounding; built in
	 * onCreate.
	 */
	DisplayImageOptions optionsHeader;
	
	/** +++++++++++++ Listener +++++++++++++**/
	
	ZrcListView.OnItemClickListener clickListener;
	com.android.volley.Response.Listener content_list_listener;
	com.android.volley.Response.ErrorListener content_list_errorListener;
	
	
	// detect swipe
	float mLastx = 0;
	float x = 0;
	
	float mLasty = 0;
	float y = 0;
	
	boolean isFastEnough = false;
	
	VelocityTracker mVelocityTracker;
	int mPointerId;
	
	/**
	 * Custom swipe listener, for left-to-right swipe
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event)
	{

		// Obtained lazily because UP and CANCEL recycle the tracker and null the field.
		if(mVelocityTracker == null)
			mVelocityTracker = VelocityTracker.obtain();
		mVelocityTracker.addMovement(event);
		VelocityTracker velocityTracker = mVelocityTracker;

		switch (event.getAction())
		{
		case MotionEvent.ACTION_DOWN:			
			mLastx = x = event.getX();			
			mLasty = y = event.getY();
			
			isFastEnough = false;
			
			mPointerId = event.getPointerId(0);
			break;
			
		case MotionEvent.ACTION_CANCEL:
			if(mVelocityTracker != null){
				mVelocityTracker.clear();
				mVelocityTracker.recycle();
				mVelocityTracker = null;				
			}
			
			break;
			
		case MotionEvent.ACTION_MOVE:
			if(!isFastEnough)
			{	
				// Pixels per second, capped at GlobalSettings.maxDimension; only positive,
				// rightward velocity can set the flag.
				velocityTracker.computeCurrentVelocity(1000, GlobalSettings.maxDimension);
				float velocityX = velocityTracker.getXVelocity(mPointerId);
				Log.d("WenBa", Float.toString(velocityX));
				if(velocityX > GlobalSettings.minDimension){
					isFastEnough = true;
					
				}
			}
			mLastx = event.getX();
			mLasty = event.getY();			
			
			break;
			
		case MotionEvent.ACTION_UP:
			if(mVelocityTracker != null){
				mVelocityTracker.clear();
				mVelocityTracker.recycle();
				mVelocityTracker = null;				
			}
			// Uses the position from the last MOVE. Horizontal travel must beat minSamples times
			// the vertical drift and also exceed maxImageWidth / threadCount.
			if(isFastEnough  && (mLastx - x > Math.abs((GlobalSettings.minSamples * (mLasty - y)))) 	//make sure it are left2right and not fluctuated
					&& mLastx - x > GlobalSettings.maxImageWidth / GlobalSettings.threadCount)	//make sure the swipe distance is long enough
			{
				finish(); 
				return true;
			}
		}
		
	    // Every path claims the event by returning true.
	    return true;		
	}
	
	



	@Override
	public void onBackPressed() {
		finish();	
	}


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// Finishes immediately and skips all setup when the global settings are not loaded.
		if(!GlobalSettings.isLoaded){
			finish();
		}
		else
		{
		
			if(GlobalSettings.appContext == null)
				GlobalSettings.appContext = getApplicationContext();
			
			setContentView(R.layout.question_detail);
			
			inflate = LayoutInflater.from(getApplicationContext());
			
			// The rounded displayer takes GlobalSettings.pageSize as its argument.
			this.options = new DisplayImageOptions.Builder()
													.showImageOnLoading(R.drawable.loadingimg01)
													.showImageOnFail(R.drawable.default_placeholder_img)
													.showImageForEmptyUri(R.drawable.default_placeholder_img)
													.cacheInMemory(true)
													.cacheOnDisk(true)
													.displayer(new RoundedBitmapDisplayer(GlobalSettings.pageSize)).build();
			this.optionsHeader = new DisplayImageOptions.Builder()
			.showImageOnLoading(R.drawable.loadingimg01)
			.showImageOnFail(R.drawable.default_placeholder_img)
			.showImageForEmptyUri(R.drawable.default_placeholder_img)
			.cacheInMemory(true)
			.cacheOnDisk(true)
			.build();
						
			
			getIntent();
			

		
			ActionBar ab = getSupportActionBar();
			ab.setNavigationMode(ActionBar.NAVIGATION_MODE_STANDARD);
				
			ab.setTitle(getResources().getString(R.string.tuan_my_coupon));
			ab.setDisplayShowHomeEnabled(false);
			ab.setDisplayHomeAsUpEnabled(true);
			ab.setBackgroundDrawable(new ColorDrawable(getResources().getColor(android.R.color.transparent))); 
			ab.setHomeButtonEnabled(true);
			
			listView = (ZrcListView)findViewById(R.id.zListView);
			listView.setRefreshFail();
			
			// set the header
			zrc.widget.SimpleHeader header = 
		        new zrc.widget.SimpleHeader(this);
			header.setTextColor(0xFF0066AA);
			header.setCircleColor(getResources().getColor(R.color.green_ac));
			listView.setHeadable(header);
	
			//set the footer
		    
		    zrc.widget.SimpleFooter footer = 
				        new zrc.widget.SimpleFooter(this);
						// The footer is always installed, because this screen pages only from the
						// server.
						footer.setCircleColor(0xFF33BBEE);
			listView.setFootable(footer);
			listView.setBackgroundColor(getResources().getColor(R.color.white));
			
			//set the listener (refresh and loadmore)
			listView.setOnRefreshStartListener(new TuanCouponDetailRefreshListener(this));		
			listView.setOnLoadMoreStartListener(new TuanCouponDetailLoadMoreListener(this));
		    
			// initListener runs before the click and touch listeners are attached, so neither is
			// still null when handed to the list.
			initListener();
			adapter = new CouponAdapter();
			listView.setAdapter(adapter);
			listView.setOnItemClickListener(clickListener);
			listView.setOnTouchListener(touchListener);
			
			// Fetches the first page without waiting for a pull.
			listView.refresh();
		}
		
	}
	View.OnTouchListener touchListener;
	

	
	/**
	 * @description action bar event handler
	 */
	@Override
	public boolean onOptionsItemSelected(com.actionbarsherlock.view.MenuItem item) {
		// Handle item selection
		 switch (item.getItemId()) 
	     {	
			// Home finishes the activity, and the item still goes on to the superclass.
			case android.R.id.home: 
				finish();
				break;
			
			default:
				break;			
	     }
		
		return super.onOptionsItemSelected(item);
	}

	

	
	CouponAdapter adapter;
	
	/**
	 * Adapter over contentsList; the position doubles as the item id.
	 */
	class CouponAdapter extends BaseAdapter  
	{			
	
		private CouponAdapter() {}
	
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
			RelativeLayout view = null;
			// A recycled view is reused only if it is a RelativeLayout; anything else is replaced
			// by a freshly inflated row.
			if(convertView != null && convertView instanceof RelativeLayout){
				view = (RelativeLayout) convertView; //use the cache
			}
			else
			{
				view = (RelativeLayout) inflate.inflate(R.layout.tuan_order_item, null);
				
			}
			
			TextView title = (TextView) view.findViewById(R.id.textViewTitle);
			title.setText(getResources().getString(R.string.tuan_coupon_no));
			
			TextView info = (TextView) view.findViewById(R.id.textViewInfo);
			info.setText(getResources().getString(R.string.tuan_coupon_expiracy));
			
			TextView number = (TextView) view.findViewById(R.id.textViewNo);
			number.setText((((TuanCouponNode) contentsList.get(position)).number));	
			
			TextView seller = (TextView) view.findViewById(R.id.textViewSeller);
			seller.setText(((TuanCouponNode) contentsList.get(position)).flag);
			
			TextView content = (TextView) view.findViewById(R.id.textViewContent);
			content.setText(((TuanCouponNode) contentsList.get(position)).perioddate);
			
			TextView status = (TextView) view.findViewById(R.id.textViewStatus);
			// The colour is reset to red before the switch so a recycled row never keeps another
			// row's green or gray; only status 0 and 1 change it.
			status.setTextColor(getResources().getColor(R.color.red_f8));
			// A status outside these cases leaves the text empty.
			status.setText("");
			switch(((TuanCouponNode) contentsList.get(position)).status){				
				case -99:
					status.setText(getResources().getString(R.string.tuan_coupon_m99));
					break;
				case -2:
					status.setText(getResources().getString(R.string.tuan_coupon_m2));
					break;
				case -1:
					status.setText(getResources().getString(R.string.tuan_coupon_m1));
					break;
				case 0:
					status.setText(getResources().getString(R.string.tuan_coupon_0));
					status.setTextColor(getResources().getColor(R.color.green_ac));
					break;
				case 1:
					status.setText(getResources().getString(R.string.tuan_coupon_1));
					status.setTextColor(getResources().getColor(R.color.gray_99));
					break;
				case 2:
					status.setText(getResources().getString(R.string.tuan_coupon_2));
					break;
				case 3:
					status.setText(getResources().getString(R.string.tuan_coupon_3));
					break;
			}
			
			return view;

		}		
		
	}	
	/**
	 * Sends a first-page request only when idle: it marks the state -1, resets offset and asks for
	 * coupons from 0, 20 at a time.
	 */
	final void refresh()
	{ 
		if(listStatus == 0){

			listStatus = -1;
			offset = 0;
			
			GlobalSettings.ContentApi.getTuanCoupons(getApplicationContext(), content_list_listener, content_list_errorListener,0, 20);
		
		}
	}



	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		// Android calls this only for the configuration changes the activity declares it handles;
		// the list then reloads from the first page, unless a request is already running.
		super.onConfigurationChanged(newConfig);
		this.refresh();
	}
	
	/**
	 * Sends the next-page request only when idle, marking the state 1; offset is 20 on the first
	 * call after a refresh and 40 on the second.
	 */
	final void loadMore()
	{
	
		if(listStatus == 0){
			
			listStatus = 1;
			offset += 20;
			
			GlobalSettings.ContentApi.getTuanCoupons(getApplicationContext(), content_list_listener, content_list_errorListener, offset, 20);
		
		}
	}
	
	/**
	 * create the touch, item click and list request listeners
	 */
	private void initListener() {
		
		// Each listener is built with this activity as its argument.
		touchListener = new CouponDetailSwipeListener(this);
		
		clickListener = new CouponItemClickListener(this);
		
		content_list_listener = new CouponListResponseListener(this);
		content_list_errorListener = new CouponListErrorListener(this);
		

	}



	/**
	 * Returning false leaves typed text to the SearchView's default handling; this activity does
	 * nothing with it.
	 */
	@Override
	public boolean onQueryTextChange(String newText) {
		return false;
	}



	/**
	 * Returning false lets the SearchView carry out its default submit action.
	 */
	@Override
	public boolean onQueryTextSubmit(String query) {
		return false;
	}	

}
