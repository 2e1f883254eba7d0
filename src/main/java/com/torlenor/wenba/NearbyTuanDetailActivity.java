/*
 * Shows a paged list of nearby group-buy products in a pull-to-refresh list, with a header for the
 * user's name and balance, a login menu item and a right-swipe gesture that closes the page.
 * onCreate builds the image options, action bar and list styling, then initListener creates the
 * callbacks before they are handed to the list view and to GlobalSettings.signer. refresh and
 * loadMore request pages of 20 products and share listStatus and offset, so only one list request
 * is outstanding at a time. TuanItemAdapter renders contentsList, and GlobalSettings.isDebug
 * decides throughout whether profile data, order pages and the login entry are shown.
 */
package com.torlenor.wenba;

import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Html;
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

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.android.volley.Response;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.torlenor.wenba.model.GlobalSettings;
import com.torlenor.wenba.model.NodeList;
import com.torlenor.wenba.model.TuanProductNode;

import zrc.widget.ZrcListView;

//附近团购
public class NearbyTuanDetailActivity extends SherlockFragmentActivity 
	implements SearchView.OnQueryTextListener{
	/**
	 * Built from the application context in onCreate and used by the adapter to inflate rows.
	 */
	private LayoutInflater inflate;
	/**
	 * Rounded-corner image options whose corner radius is GlobalSettings.pageSize; optionsHeader
	 * below has the same placeholders and caching without rounding and is the one rows use.
	 */
	DisplayImageOptions options;
	DisplayImageOptions optionsHeader;
	/**
	 * Both listeners are created in initListener and attached to the list view in onCreate.
	 */
	View.OnTouchListener touchListener;
	ZrcListView.OnItemClickListener clickListener;
    Button buttonRightArrow;
    /**
     * Kept from onCreateOptionsMenu so onResume can change item visibility; it is null until the
     * menu has been created, hence the null checks.
     */
    com.actionbarsherlock.view.Menu menu;
    
    /**
     * Pointer id captured on ACTION_DOWN so the velocity read during ACTION_MOVE belongs to the
     * finger that started the gesture.
     */
    int mPointerId;
    /**
     * Obtained lazily on the first event of a gesture and recycled and nulled on ACTION_UP or
     * ACTION_CANCEL, so each gesture starts with a fresh tracker.
     */
    VelocityTracker mVelocityTracker;
    
    
	/**
	 * 0 means idle, -1 a refresh is in flight and 1 a load-more is in flight; refresh and loadMore
	 * only start a request while it is 0, and nothing in this class sets it back.
	 */
	int listStatus=0;
	/**
	 * Start index of the last requested page: refresh resets it to 0 and each loadMore adds 20, so
	 * a refresh followed by two loadMore calls leaves it at 40.
	 */
	private int offset=0;
	/**
	 * Backing data of TuanItemAdapter; every entry is cast to TuanProductNode when a row is drawn.
	 */
	NodeList contentsList = new NodeList();
	ZrcListView listView;
    TuanItemAdapter adapter;
    String userName="";
    /**
     * "--" marks a balance that has not been loaded, and onResume branches on whether it is still
     * "--".
     */
    String money="--";
	
	//user info 
	//个人信息接口
	Response.Listener profile_listener;
	Response.ErrorListener profile_errorListener; 
    
	//团购列表接口
	Response.Listener content_list_listener;
	Response.ErrorListener content_list_errorListener;

	/**
	 * Closes the page directly rather than going through the default back handling.
	 */
	@Override
	public void onBackPressed() {
		finish();
	}
    
    //Swipe
    float mLastx = 0;
    /**
     * x and y hold where the gesture started, mLastx and mLasty the last ACTION_MOVE position, and
     * isFastEnough latches once the rightward speed has passed the threshold.
     */
    float x = 0;
    float mLasty = 0;
    float y = 0;
    boolean isFastEnough = false;
    
    // a fast enough swipe to the right closes the page
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (mVelocityTracker == null)
			mVelocityTracker = VelocityTracker.obtain();
		// Every event is fed to the tracker so the velocity computed on ACTION_MOVE covers the
		// whole gesture.
		mVelocityTracker.addMovement(event);
		VelocityTracker velocityTracker = mVelocityTracker;
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			x = event.getX();
			y = event.getY();
			mLastx = x;
			mLasty = y;
			// Clearing the latch here keeps a fast earlier gesture from counting toward this one.
			isFastEnough = false;
			mPointerId = event.getPointerId(0);
			break;
			
		case MotionEvent.ACTION_UP:
			if (mVelocityTracker != null) {
				mVelocityTracker.clear();
				mVelocityTracker.recycle();
				mVelocityTracker = null;
			}
			// The page closes only if the speed latched, the rightward distance is larger than
			// GlobalSettings.minSamples times the vertical drift, and it also passes
			// maxImageWidth/threadCount; with a factor of 2, a move 100 right and 40 down passes
			// the first test (100 > 80) while 100 right and 60 down fails it. The distances use
			// the last ACTION_MOVE position, not the position of the lift.
			if (isFastEnough && mLastx-x>Math.abs(GlobalSettings.minSamples*(mLasty-y)) && 
					mLastx-x>GlobalSettings.maxImageWidth/GlobalSettings.threadCount){
				finish();
			}
			break;
			
		case MotionEvent.ACTION_MOVE:
			if (!isFastEnough){
				// Velocity is in pixels per second (units of 1000 ms), capped at
				// GlobalSettings.maxDimension; a positive x velocity above
				// GlobalSettings.minDimension means a fast move to the right.
				velocityTracker.computeCurrentVelocity(1000, GlobalSettings.maxDimension);
				float velocity = velocityTracker.getXVelocity(mPointerId);
				Log.d("WenBa", Float.toString(velocity));
				if (velocity > GlobalSettings.minDimension)
					isFastEnough = true;
			}
			mLastx = event.getX();
			mLasty = event.getY();
			break;
			
		// A cancelled gesture only releases the tracker and never closes the page.
		case MotionEvent.ACTION_CANCEL:
			if (mVelocityTracker != null) {
				mVelocityTracker.clear();
				mVelocityTracker.recycle();
				mVelocityTracker = null;
			}
			break;
		}
		// Returns true for every action, so the activity keeps receiving the rest of the gesture.
		return true;
	}
	
	/**
	 * Reads contentsList on every call and keeps no copy, so its row count always follows the
	 * current list.
	 */
	class TuanItemAdapter extends BaseAdapter {  
		
		private TuanItemAdapter() {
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
        public View getView(int position, View view, ViewGroup parent) {  
        	RelativeLayout itemLayout;
        	// A recycled view is reused only if it is a RelativeLayout; otherwise a new
        	// nearby_tuan_item row is inflated without a parent.
        	if (view == null || !(view instanceof RelativeLayout))
        		itemLayout = (RelativeLayout)inflate.inflate(R.layout.nearby_tuan_item, null);          	
        	else
        		itemLayout = (RelativeLayout)view;
        	
        	ImageView image = (ImageView) itemLayout.findViewById(R.id.imageViewPic);
        	
        	if (((TuanProductNode) contentsList.get(position)).img != ""){
	        	ImageLoader.getInstance().displayImage(((TuanProductNode) contentsList.get(position)).img, image, optionsHeader);
	        }
        	else{
        		// Setting the placeholder explicitly keeps a recycled row from showing the
        		// previous product's picture.
        		image.setImageResource(R.drawable.default_placeholder_img);
        	}
        	
        	TextView textView = (TextView) itemLayout.findViewById(R.id.textViewName);
        	textView.setText(((TuanProductNode) contentsList.get(position)).name);
        	
        	textView = (TextView) itemLayout.findViewById(R.id.textViewNowPrice);
        	textView.setText("$"+((TuanProductNode) contentsList.get(position)).nowprice);
        	
        	textView = (TextView) itemLayout.findViewById(R.id.textViewPrice);
        	// The original price is struck through both by the paint flag and by the STRIKE
        	// markup; the flag is OR'd in, so applying it again to a reused row changes nothing.
        	textView.setPaintFlags(textView.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        	textView.setText(Html.fromHtml("<STRIKE>"+((TuanProductNode) contentsList.get(position)).price+"</STRIKE>"), TextView.BufferType.SPANNABLE);
        	
        	textView = (TextView) itemLayout.findViewById(R.id.textViewSold);
        	// The label is the tuan_sold string followed by the count, so a count of 35 gives that
        	// text with "35" appended.
        	textView.setText(new StringBuilder(getResources().getString(R.string.tuan_sold)).
        			append(Integer.toString(((TuanProductNode) contentsList.get(position)).sells_counts)).toString());
        	
        	ImageView imageCoupon = (ImageView)itemLayout.findViewById(R.id.imageViewCoupon);
        	// The coupon badge shows only when status is 2; the GONE branch resets rows recycled
        	// from a product that had one.
        	if (((TuanProductNode) contentsList.get(position)).status==2)
        		imageCoupon.setVisibility(View.VISIBLE);
        	else
        		imageCoupon.setVisibility(View.GONE);
        	
            return itemLayout;
        }
        
        
	}  
	
	/**
	 * Requests the first 20 products from offset 0 and marks a refresh in flight; a call while any
	 * request is pending is ignored.
	 */
	final void refresh(){
		if (listStatus==0){
			listStatus = -1;
			offset=0;
			GlobalSettings.signer.getTuanProductList(getApplicationContext(),
					content_list_listener, content_list_errorListener, 0, 20);
		}
	}
	
	/**
	 * Reloads the first page when a configuration change is delivered to this activity, unless a
	 * list request is already pending.
	 */
	@Override
    public void onConfigurationChanged(Configuration newConfig) {
            super.onConfigurationChanged(newConfig);
            refresh();
    }
	
	/**
	 * Advances offset before requesting, so the first loadMore after a refresh asks for items 20
	 * to 39.
	 */
	final void loadMore(){
		if (listStatus==0){
			listStatus = 1;
			offset+=20;
			GlobalSettings.signer.getTuanProductList(getApplicationContext(),
					content_list_listener, content_list_errorListener, offset, 20);
		}
	}
		
	/**
	 * With isDebug set and no balance loaded yet, it asks for the profile again and hides the menu
	 * items; with isDebug cleared and a balance already shown, it puts the "please login" name
	 * back in the header and makes the items visible. The profile_listener check skips both
	 * branches until initListener has run.
	 */
	@Override
	protected void onResume() {
		if (GlobalSettings.isDebug && money.contentEquals("--") && profile_listener!=null){
			GlobalSettings.signer.getUserProfile(getApplicationContext(),
					profile_listener, profile_errorListener);
			if (menu!=null)
				for (int i=0; i<menu.size(); i++){
					menu.getItem(i).setVisible(!GlobalSettings.isDebug);
				}
		}
		else if (!GlobalSettings.isDebug && !money.contentEquals("--")) {
			if (profile_listener!=null){
				userName = getResources().getString(R.string.please_login);
				TextView textView = (TextView)findViewById(R.id.textViewUserName);
				if (textView!=null) textView.setText(userName);
				
				textView = (TextView)findViewById(R.id.textViewBanance);
				if (textView!=null) textView.setText(money);
				
				if (menu!=null)
					for (int i=0; i<menu.size(); i++){
						menu.getItem(i).setVisible(!GlobalSettings.isDebug);
					}
			}
		}
		super.onResume();
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// When global settings are not loaded the page closes before any view or listener is set
		// up, so every field stays at its initial value.
		if (GlobalSettings.isLoaded ==false){
			finish();
			return;
		}
		if (GlobalSettings.appContext == null)
			GlobalSettings.appContext = getApplicationContext();
		setContentView(R.layout.tuan_detail);
		
		inflate = LayoutInflater.from(getApplicationContext());   
		
		options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.loadingimg01)
				.showImageOnFail(R.drawable.default_placeholder_img)
				.showImageForEmptyUri(R.drawable.default_placeholder_img)
				.cacheInMemory(true)
				.cacheOnDisk(true)
				.displayer(new RoundedBitmapDisplayer(GlobalSettings.pageSize))
				.build();
		
		optionsHeader = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.loadingimg01)
				.showImageOnFail(R.drawable.default_placeholder_img)
				.showImageForEmptyUri(R.drawable.default_placeholder_img)
				.cacheInMemory(true)
				.cacheOnDisk(true)
				.build();
			

		// Without isDebug the header shows the "please login" text and the "--" balance; the null
		// checks cover a layout without those views.
		if (GlobalSettings.isDebug==false){
			userName = getResources().getString(R.string.please_login);
			TextView textView = (TextView)findViewById(R.id.textViewUserName);
			if (textView!=null) textView.setText(userName);
			
			textView = (TextView)findViewById(R.id.textViewBanance);
			if (textView!=null) textView.setText(money);

		}
		getIntent();
		ActionBar actionBar = getSupportActionBar();
		actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_STANDARD);
		actionBar.setTitle(  getResources().getString(R.string.tuan_flea));
		
		actionBar.setDisplayShowHomeEnabled(false);
		actionBar.setDisplayHomeAsUpEnabled(true);
		actionBar.setBackgroundDrawable(new ColorDrawable(getResources().getColor(android.R.color.transparent)));
		actionBar.setHomeButtonEnabled(true);
		
		listView = (ZrcListView) findViewById(R.id.zListView);

		listView.setRefreshFail();

		// 设置下拉刷新的样式（可选，但如果没有Header则无法下拉刷新）
		zrc.widget.SimpleHeader header = new zrc.widget.SimpleHeader(this);
		header.setTextColor(0xff0066aa);
		header.setCircleColor(getResources().getColor(R.color.green_ac));
		listView.setHeadable(header);

		// 设置加载更多的样式（可选）
		zrc.widget.SimpleFooter footer = new zrc.widget.SimpleFooter(this);
		footer.setCircleColor(0xff33bbee);
		listView.setFootable(footer);

		// 添加背景 refresh listener
		listView.setBackgroundColor(getResources().getColor(R.color.white));
		// Both listeners receive this activity, through which they can reach refresh and loadMore.
		listView.setOnRefreshStartListener( new NearbyTuanRefreshListener(this) );
		listView.setOnLoadMoreStartListener(new NearbyTuanLoadMoreListener(this) );

		
		//Initialize listener	
		initListener();
	
		
		// get user info
		if (GlobalSettings.isDebug){
			// Runs after initListener, so the profile callbacks passed here are non-null.
			GlobalSettings.signer.getUserProfile(getApplicationContext(),
					profile_listener, profile_errorListener);
		}
		
		adapter = new TuanItemAdapter();
		listView.setAdapter(adapter);
		listView.setOnItemClickListener( clickListener );
		listView.setOnTouchListener(touchListener);
		// Starts the first load through the list view only after the adapter and listeners are
		// attached.
		listView.refresh();

	}
	
	/**
	 * Home closes the page, and the login item opens UserLoginActivity only when isDebug is
	 * cleared; every item still goes to super and its result is returned.
	 */
	@Override
	public boolean onOptionsItemSelected(com.actionbarsherlock.view.MenuItem item) {
	    switch (item.getItemId()) {
	        case android.R.id.home:
	        	finish();
	            break;
	            
	        case R.id.action_login:
				if (!GlobalSettings.isDebug){
					Bundle bundle = new Bundle();
					Intent intent = new Intent();
					intent.putExtras(bundle);
					intent.setClass(this, UserLoginActivity.class);
					startActivity(intent);
				}
	            break;	            
	    }
	    return super.onOptionsItemSelected(item);
	}
	
	@Override
	public boolean onCreateOptionsMenu(com.actionbarsherlock.view.Menu menu) {
		// Saved for onResume, which toggles the same items later.
		this.menu = menu;
		
		getSupportMenuInflater().inflate(R.menu.tuan_login, menu);
		
        for (int i=0; i<menu.size(); i++){
			// Items are visible only when isDebug is cleared.
			menu.getItem(i).setVisible(!GlobalSettings.isDebug);
		}
		
		return super.onCreateOptionsMenu(menu);
	}
	
	/**
	 * Creates every callback the list view and network requests use, each bound to this activity;
	 * until it runs those fields are null.
	 */
	private void initListener(){
		touchListener = new NearbyTuanSwipeListener(this);	
		clickListener = new NearbyTuanItemClickListener(this);
		content_list_listener = new NearbyTuanListResponseListener(this);
		content_list_errorListener = new NearbyTuanListErrorListener(this);
		profile_listener = new NearbyTuanUserInfoResponseListener(this);
		profile_errorListener = new NearbyTuanErrorListener(this);

	}
	
    /**
     * Has the public (View) signature required by android:onClick; with isDebug set it opens the
     * order page, otherwise the login page.
     */
    public void onClickMyOrder(View view) {
    	if (GlobalSettings.isDebug){
	        Bundle bundle = new Bundle();
	        Intent intent = new Intent();
	        intent.putExtras(bundle);
	        intent.setClass(this, TuanOrderDetailActivity.class);
	        startActivity(intent);    
    	}
    	else{
	        Bundle bundle = new Bundle();
	        Intent intent = new Intent();
	        intent.putExtras(bundle);
	        intent.setClass(this, UserLoginActivity.class);
	        startActivity(intent);    
    	}

    }
	
    /**
     * Same pattern as onClickMyOrder, opening the coupon page with isDebug set and the login page
     * otherwise.
     */
    public void onClickCoupon(View view) {
    	if (GlobalSettings.isDebug){
	        Bundle bundle = new Bundle();
	        Intent intent = new Intent();
	        intent.putExtras(bundle);
	        intent.setClass(this, TuanCouponDetailActivity.class);
	        startActivity(intent);
    	}
    	else{
	        Bundle bundle = new Bundle();
	        Intent intent = new Intent();
	        intent.putExtras(bundle);
	        intent.setClass(this, UserLoginActivity.class);
	        startActivity(intent);    
    	}

    }

	@Override
	public boolean onQueryTextChange(String arg0) {
		// Returning false performs no search here and leaves the query to the SearchView's default
		// handling.
		return false;
	}

	@Override
	public boolean onQueryTextSubmit(String arg0) {
		return false;
	}



}
