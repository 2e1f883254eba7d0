/*
 * Home tab fragment whose pull-to-refresh list starts with a header row (weather, a gas price
 * line, a slideshow and six nearby-service buttons), followed by one row per pushed topic.
 * onCreateViewLazy builds the list and its header and footer, creates the listener objects through
 * initListener, asks for the header data with getIndexStuff, and then starts a refresh. refresh
 * and loadMore fetch the topic list in pages of 20 through getIndexList, and they only send a
 * request while listStatus is 0. A Timer drives the gas line rotation every five seconds. The
 * slideshow is shared through GlobalSettings.slideShow and is started, stopped and released as the
 * fragment resumes, pauses and loses its view.
 */
package com.torlenor.wenba;

import android.annotation.TargetApi;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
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
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.shizhefei.fragment.LazyFragment;
import com.torlenor.wenba.model.Gas;
import com.torlenor.wenba.model.GlobalSettings;
import com.torlenor.wenba.model.IndexPush;
import com.torlenor.wenba.model.NodeList;
import com.torlenor.wenba.model.Weather;

import java.util.Timer;

import zrc.widget.ZrcListView;

@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
public class HomeFirstLayer  extends LazyFragment  { 
	public static final String INTENT_INT_INDEX = "intent_int_index";
	public static final String INTENT_STRING_TABNAME = "intent_String_tabname";
	
	/**
	 * Created in initListener and attached to the six header buttons each time the header row is
	 * bound in getView.
	 */
	View.OnClickListener clickFoodListener;
	View.OnClickListener clickHouseListener;
	View.OnClickListener clickDiscountListener;
	View.OnClickListener clickEventListener;
	View.OnClickListener clickJobListener;
	View.OnClickListener clickTuanListener;
	ZrcListView.OnItemClickListener clickListener;
	
	
	/**
	 * Slideshow image URLs and their matching link URLs; they are handed to the slideshow only
	 * when urls is non-null and no slideshow is registered yet.
	 */
	String[] urls;
	String[] clickUrls;
	

	/**
	 * Volley callbacks: the index_stuff pair serves the header data request, and the index_list
	 * pair serves the paged topic list requests.
	 */
	com.android.volley.Response.Listener index_stuff_listener; 
	com.android.volley.Response.ErrorListener index_stuff_errorListener;
	com.android.volley.Response.Listener index_list_listener; 
	com.android.volley.Response.ErrorListener index_list_errorListener;

	private LayoutInflater inflate;
	HomeAdapter adapter;
	
	DisplayImageOptions options;
	
	ZrcListView listView;
	public GlobalSettings globalSettings = GlobalSettings.getInstance();
	
	int listStatus = 0; //-1 is loading up, 0 is idle, 1 is loading bottom.
	 
	
	NodeList  banners = new NodeList();
	
	/**
	 * Only the first element is shown in the header; an empty list leaves the gas text unset and
	 * starts no timer.
	 */
	NodeList  gases = new NodeList();
	int gas_show_count = 0;	
	
	NodeList indexPush = new NodeList();
	
	
	/**
	 * Start index of the page being requested: refresh sets it to 0 and loadMore adds 20, matching
	 * the page size of 20.
	 */
	private int offset = 0;
	
	/**
	 * Replaced with a new Timer whenever the header is bound with gas data, because a cancelled
	 * Timer cannot schedule again.
	 */
	public Timer mTimer = new Timer();
	
	Weather weather = new Weather();
	
	/**
	 * Points at the header's gas TextView and is reassigned on every header bind.
	 */
	TextView gasView;
	
	/**
	 * When the tab becomes visible, this resets the shared offset and updating flag, restyles the
	 * shared action bar for the home tab, rebuilds the options menu and resets the shared bottom
	 * button background.
	 */
	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		if(isVisibleToUser){
			GlobalSettings.offset = 0;

			ActionBar actionBar = ((SherlockFragmentActivity) this.getActivity()).getSupportActionBar();
			actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_STANDARD);  
			actionBar.setTitle(R.string.tabbar_home);
			actionBar.setIcon(R.drawable.icon_topbar_logo);
			actionBar.setDisplayHomeAsUpEnabled(false);
			actionBar.setDisplayShowHomeEnabled(true);
			actionBar.setHomeButtonEnabled(false);  	 
			GlobalSettings.isUpdating = false;
			getActivity().invalidateOptionsMenu();
			// setBackground only exists from JELLY_BEAN (API 16), so older devices use
			// setBackgroundDrawable.
			if (GlobalSettings.sdkVersion < Build.VERSION_CODES.JELLY_BEAN){
				GlobalSettings.button.setBackgroundDrawable(getResources().getDrawable(R.drawable.bottom_submit_button_default));
			}else{
				GlobalSettings.button.setBackground(getResources().getDrawable(R.drawable.bottom_submit_button_default));
			}
 
		}
	}

	
	@Override
	protected void onFragmentStopLazy() {
		// Stops the five-second gas rotation while the fragment is stopped.
		mTimer.cancel(); 
		 
		super.onStop();
	}
	
 
	@Override
	protected void onCreateViewLazy(Bundle savedInstanceState) { 
		super.onCreateViewLazy(savedInstanceState);
	 
		setContentView(R.layout.fragment_home);
		getArguments();
		ViewPager view = (ViewPager) this.findViewById(R.id.fragment_tabmain_viewPager);
		// Keeps up to five pages on each side of the current one alive in the pager.
		view.setOffscreenPageLimit(5);
		inflate = LayoutInflater.from(getApplicationContext());
	
		listView = (ZrcListView) this.findViewById(R.id.zListView);
		  
		// One options object shared by every topic thumbnail, caching in both memory and disk.
		options = new DisplayImageOptions.Builder()
		.showImageOnLoading(R.drawable.loadingimg01) // 设置图片在下载期间显示的图片   loadingimg01
		.showImageOnFail(R.drawable.default_placeholder_img) // 设置图片加载/解码过程中错误时候显示的图片
		.showImageForEmptyUri(R.drawable.default_placeholder_img) // 设置图片Uri为空或是错误的时候显示的图片
		.cacheInMemory(true) // 设置下载的图片是否缓存在内存中
		.cacheOnDisk(true) // 设置下载的图片是否缓存在SD卡中
		.build(); // 构建完成 
		
        //设置下拉刷新的样式（可选，但如果没有Header则无法下拉刷新） 
        zrc.widget.SimpleHeader header = new zrc.widget.SimpleHeader(this. getActivity());
        header.setTextColor(0xff0066aa);//设置主题颜色
        header.setCircleColor(getResources().getColor(R.color.green_ac));
        listView.setHeadable(header);
        
        //设置加载更多的样式（可选） 
        zrc.widget.SimpleFooter footer = new zrc.widget.SimpleFooter(getActivity());
        footer.setCircleColor(0xff33bbee);//设置主题颜色
        listView.setFootable(footer);
        
       listView.setBackgroundColor(getResources().getColor(R.color.white));
       
		// Must run before the lines below, which pass clickListener and the Volley callbacks on;
		// without it they would all be null.
		initListener();
	    listView.setOnRefreshStartListener(new HomeRefreshListener(this));   
	    listView.setOnLoadMoreStartListener(new HomeLoadMoreListener(this));
	    adapter = new HomeAdapter();
	    listView.setAdapter(adapter);
	    listView.setOnItemClickListener(clickListener); 
	 
	    // Without a known location, the header data is requested for 0.0, 0.0.
	    if (GlobalSettings.location != null)
	    	GlobalSettings.ContentApi.getIndexStuff(getApplicationContext(), index_stuff_listener, index_stuff_errorListener, GlobalSettings.location.getLatitude(), GlobalSettings.location.getLongitude());
		else
		    GlobalSettings.ContentApi.getIndexStuff(getApplicationContext(), index_stuff_listener, index_stuff_errorListener, 0.0, 0.0);
	 
	    // Starts the list's pull-to-refresh programmatically, which fires the refresh-start
	    // listener registered above.
	    listView.refresh();
	    
	 
	}
	
	
	private void initListener() {

		// 周边-美食
		clickFoodListener  = new HomeNearbyFoodClickListener(this);

		// 周边-房产
		clickHouseListener  = new HomeNearbyHouseClickListener(this);

		// 周边-优惠
		clickDiscountListener  = new HomeNearbyDiscountClickListener(this);

		// 周边-活动
		clickEventListener  = new HomeNearbyEventClickListener(this);

		// 周边-招聘
		clickJobListener  = new HomeNearbyJobClickListener(this);

		// 周边-团购
		clickTuanListener  = new HomeNearbyTuanClickListener(this);
		
		// 话题点击事件
		clickListener  = new HomeIndexPushItemClickListener(this);
		
		index_stuff_listener = new HomeDataResponseListener(this);
		index_stuff_errorListener = new HomeErrorListener(this);
		
		index_list_listener = new HomeIndexPushResponseListener(this); 
		index_list_errorListener = new HomeIndexPushErrorListener(this);
		
	}
 
	// 5秒后开始，每5秒执行一次
	public void timerTask() { 
		// schedule throws IllegalStateException on a cancelled Timer, which is why getView creates
		// a new Timer before calling this.
		mTimer.schedule(
				new HomeGasRotateTask(this), 5000, 5000);
	}	

	public Handler mHandler = new HomeGasTickerHandler(this);

	
	/**
	 * Runs only when the list is idle: it marks loading-up (-1), rewinds to offset 0 and requests
	 * items 0 to 19.
	 */
	final void refresh() {
		if (listStatus == 0) {
			listStatus = -1;
			offset = 0;
			offset = 0;
			GlobalSettings.ContentApi.getIndexList(getApplicationContext(), index_list_listener, index_list_errorListener, offset, 20);
		}
	} 

	/**
	 * Runs only when the list is idle: it marks loading-bottom (1) and advances the offset before
	 * the request, so from offset 20 it requests items 40 to 59.
	 */
	final void loadMore() {
		if (listStatus == 0) {
			listStatus = 1;
			offset += 20;
			GlobalSettings.ContentApi.getIndexList(getApplicationContext(), index_list_listener, index_list_errorListener, offset, 20);
		}
	}
	
	/**
	 * Position 0 is always the header, and position p shows indexPush item p - 1. With 3 pushes,
	 * getCount is 4; with none, the list holds only the header.
	 */
	class HomeAdapter extends BaseAdapter {
		
		private HomeAdapter() {
		}
		 
		@Override
		public int getCount() {
			return indexPush.size() + 1;
		}

		@Override
		public Object getItem(int position) {
			// The header row has no data item, so position 0 returns null.
			return position == 0 ? null : indexPush.get(position - 1);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}
 

		@Override
		public int getViewTypeCount() {  
			// One view type for the header and one for topic rows, so the list recycles each kind
			// separately.
			return 2;
		}
		
		// 第0项为列表头，其余为推送条目
		@Override
		public int getItemViewType(int position) {
			if (position == 0)
	            return 0;
			else {
	            return 1;
			}
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
 
	        if (position == 0)
	        {
	        	LinearLayout n;
	        	// A recycled view is reused only if it is a LinearLayout tagged "0"; the tag check
	        	// stops a topic row from being reused as the header. Any recycled view must carry
	        	// a non-null tag, since toString is called on it.
	        	if (convertView == null || !(convertView instanceof LinearLayout) || !convertView.getTag().toString().equalsIgnoreCase("0"))
				{
					n = (LinearLayout)inflate.inflate(R.layout.home_list_header, null);
					n.setTag( "0");
				}
				else
					n = (LinearLayout)convertView;	
	        	((TextView)n.findViewById(R.id.weatherTextView)).setText(weather.city + " " + weather.temp);
	        	if (weather.icon != "")
	        		((ImageView)n.findViewById(R.id.imageViewWeather)).setImageResource(weather.GetResource(weather.icon));
	        	gasView = (TextView)n.findViewById(R.id.gasTextView) ;  
	        	if (gases.size() > 0 )
	        	{ 
	        		gasView.setText(((Gas) gases.get(0)).city + " " + ((Gas) gases.get(0)).gas_price);
	        		
	        		// Each header bind with gas data cancels the old timer and starts a fresh one,
	        		// so the rotation restarts rather than stacking timers; an
	        		// IllegalStateException is printed and otherwise ignored.
	        		try{
	        			if (mTimer != null)
	        				mTimer.cancel();
	        			mTimer = new Timer();
	        			timerTask();
	        		}catch(IllegalStateException e)
	        		{
	        			e.printStackTrace();
	        		}
	        	}
				// The slideshow is set up only once, on the first bind after urls arrive; later
				// binds leave the registered instance as it is.
				if (urls != null && GlobalSettings.slideShow == null)
				{
					 GlobalSettings.slideShow = (SlideShowView) n.findViewById(R.id.slideshowView);
					 GlobalSettings.slideShow.setLinkUrls(clickUrls);
					 GlobalSettings.slideShow.setImageUrls(urls );
				} 
	        	((Button)n.findViewById(R.id.buttonFood)).setOnClickListener(clickFoodListener);
	        	((Button)n.findViewById(R.id.buttonHouse)).setOnClickListener(clickHouseListener);
	        	((Button)n.findViewById(R.id.buttonJob)).setOnClickListener(clickJobListener);
	        	((Button)n.findViewById(R.id.buttonSale)).setOnClickListener(clickDiscountListener);
	        	((Button)n.findViewById(R.id.buttonEvent)).setOnClickListener(clickEventListener);
	        	((Button)n.findViewById(R.id.buttonTuan)).setOnClickListener(clickTuanListener);
				return  n;				
	        }
	        else
			{ 
				RelativeLayout s;
				// Same recycling rule as the header, with a RelativeLayout tagged "1".
				if (convertView == null || !(convertView instanceof RelativeLayout) || !convertView.getTag().toString().equalsIgnoreCase("1"))
				{
					s = (RelativeLayout)inflate.inflate(R.layout.home_list_item, null);
					s.setTag( "1");
				}
				else
					s = (RelativeLayout) convertView;
				((TextView)s.findViewById(R.id.textViewTitle)).setText(((IndexPush) indexPush.get(position - 1)).title);
				((TextView)s.findViewById(R.id.textViewLike)).setText(Integer.toString(((IndexPush) indexPush.get(position - 1)).agree_count));
     			((TextView)s.findViewById(R.id.textViewViewed)).setText(Integer.toString(((IndexPush) indexPush.get(position - 1)).view_count));
			
				ImageView imageViewPic = (ImageView)s.findViewById(R.id.imageViewPic);
				
				// If the topic has a thumbnail URL, it is loaded asynchronously with the shared
				// options; otherwise the placeholder is set directly, so a recycled row does not
				// keep an old image.
				if (((IndexPush) indexPush.get(position - 1)).thumb != "")
					ImageLoader.getInstance().displayImage(((IndexPush) indexPush.get(position - 1)).thumb, imageViewPic, options);
				else 
					imageViewPic.setImageResource(R.drawable.default_placeholder_img); 
				
				return s;
			}
		}
	}
	

	// 周边-美食
	public void onClickNearbyFood(View v) {
		// Passes the current coordinates to the food detail screen, or 0, 0 when no location is
		// known.
		Bundle bundle = new Bundle();
		Intent intent = new Intent();
		
		if (GlobalSettings.location != null){
			bundle.putDouble("intent_double_lat", GlobalSettings.location.getLatitude());
			bundle.putDouble("intent_double_lon", GlobalSettings.location.getLongitude());
		}
		else
		{
			bundle.putDouble("intent_double_lat", 0 );
			bundle.putDouble("intent_double_lon", 0);
		}
		
		intent.putExtras(bundle);
		intent.setClass(getActivity(), NearbyFoodDetailActivity.class);
		startActivity(intent);

	}

	// 周边-房产
	public void onClickNearbyHouse(View v) {

		// Same coordinate handoff as the food handler, but opens the house detail screen.
		Bundle bundle = new Bundle();
		Intent intent = new Intent();
			
		if (GlobalSettings.location != null){
			bundle.putDouble("intent_double_lat", GlobalSettings.location.getLatitude());
			bundle.putDouble("intent_double_lon", GlobalSettings.location.getLongitude());
		}
		else
		{
			bundle.putDouble("intent_double_lat", 0 );
			bundle.putDouble("intent_double_lon", 0);
		}
		
		intent.putExtras(bundle);
		intent.setClass(getActivity(), NearbyHouseDetailActivity.class);
		startActivity(intent); 
	}

	// 周边-招聘
	public void onClickNearbyJob(View v) {
		// The job, discount and group-buy handlers each attach an empty bundle and carry no
		// coordinates.
		Bundle bundle = new Bundle();
		Intent intent = new Intent();
		intent.putExtras(bundle);
		intent.setClass(getActivity(), NearbyJobDetailActivity.class);
		startActivity(intent);
	}

	// 周边-优惠
	public void onClickNearbyDiscount(View v) {		
		Bundle bundle = new Bundle();
		Intent intent = new Intent();
		intent.putExtras(bundle);
		intent.setClass(getActivity(), NearbyDiscountDetailActivity.class);
		startActivity(intent);
	}

	// 周边-活动
	public void onClickNearbyEvent(View v) {

		Bundle bundle = new Bundle();
		Intent intent = new Intent();

		// Opens the topic screen with a fixed topic id, the leisure_event title, an empty
		// signature and picture, type "all" and the title shown.
		bundle.putInt("intent_int_id", 1958);
		bundle.putString("intent_string_title", getResources().getString(R.string.leisure_event));
		bundle.putString("intent_string_signature","");
		bundle.putString("intent_string_pic", "");
		bundle.putString("intent_string_type",  "all");
		bundle.putInt("intent_int_showtitle", 1);

		intent.putExtras(bundle);
		intent.setClass(getActivity(), TopicContentActivity.class);
		startActivity(intent);
	}

	// 周边-团购
	public void onClickNearbyTuan(View v) {
		Bundle bundle = new Bundle();
		Intent intent = new Intent();
		intent.putExtras(bundle);
		intent.setClass(getActivity(), NearbyTuanDetailActivity.class);
		startActivity(intent);
	}
	
	@Override
	protected void onPauseLazy() {
		// Looks up this fragment's own slideshow view, overwriting the shared reference, and stops
		// playback if the view exists.
		GlobalSettings.slideShow = (SlideShowView) this.findViewById(R.id.slideshowView);
		if(GlobalSettings.slideShow != null)
			 GlobalSettings.slideShow.stopPlay();
		super.onPauseLazy();
	}
	
	@Override
	protected void onResumeLazy() {	 
		// Resumes playback on this fragment's slideshow view, if it has one.
		GlobalSettings.slideShow = (SlideShowView) this.findViewById(R.id.slideshowView);
		if(GlobalSettings.slideShow != null) 
			GlobalSettings.slideShow.startPlay();
		
		// When the shared init flag is set, the host activity is restarted with its own intent.
		// The flag is cleared first, so the restarted fragment's resume does not restart again.
		if (GlobalSettings.isInited)
		{    
			// 无动画地重新启动当前Activity
			GlobalSettings.isInited = false;
			Intent intent = getActivity().getIntent();
        	 
			// Pending goto extras from the main activity are copied into the restart intent, or
			// removed so stale ones are not replayed.
			if (WenbaMainActivity.isGoto)
			{
 			   intent.putExtra("intent_int_gototyp",  WenbaMainActivity.goto_type);
			   intent.putExtra("intent_string_gotocontent", WenbaMainActivity.goto_content);
			}
			else
			{
 
				intent.removeExtra("intent_int_gototyp");
				intent.removeExtra("intent_string_gotocontent");
			}
			// Calling overridePendingTransition(0, 0) both before and after finish suppresses the
			// close animation, so the restart is not visible.
			getActivity().overridePendingTransition(0, 0);
			getActivity().finish();
			getActivity().overridePendingTransition(0, 0);
			startActivity(intent);

			 
		}
		super.onResumeLazy();
	}
	
	@Override
	protected void onDestroyViewLazy() {	 
		// Frees the slideshow's drawables when the view is torn down, again resolving the view
		// from this fragment.
		GlobalSettings.slideShow = (SlideShowView) this.findViewById(R.id.slideshowView);
		if(GlobalSettings.slideShow != null)
		{
			GlobalSettings.slideShow.releaseDrawables();
		}
		super.onDestroyViewLazy();
	}
	
 
}
