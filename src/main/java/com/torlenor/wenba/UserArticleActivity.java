/*
 * Shows a paged list of one user's articles and closes itself on a fast rightward swipe. onCreate
 * reads the user id and title options from the Intent, connects the pull-to-refresh list to
 * ArticleAdapter and to listener objects built with this activity, then starts a refresh. refresh
 * and loadMore ask GlobalSettings.ContentApi for 20 articles at a time, sharing offset and the
 * listStatus gate with the response and error listeners.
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
import com.torlenor.wenba.model.ArticleInfo;
import com.torlenor.wenba.model.GlobalSettings;
import com.torlenor.wenba.model.NodeList;
import com.torlenor.wenba.model.UserInfo;

import zrc.widget.ZrcListView;

public class UserArticleActivity extends SherlockFragmentActivity {

	/**
	 * Intent extra keys read by onCreate, with defaults uid 0, title null, isMine true and
	 * showTitle 0.
	 */
	public static final String INTENT_INT_UID = "intent_int_uid";
	public static final String INTENT_STRING_TITLE = "intent_string_title";
	public static final String INTENT_BOOL_ISMINE = "intent_bool_ismine";
	public static final String INTENT_INT_SHOWTITLE = "intent_int_showtitle";
	
	/**
	 * Request gate: 0 idle, -1 refresh in flight, 1 load-more in flight; no request is sent unless
	 * it is 0.
	 */
	int listStatus = 0;
	/**
	 * Start index of the last page requested; reset by refresh, raised by 20 in loadMore.
	 */
	private int offset = 0;
	
	private int uid;
	private String title;
	private int showTitle = 0;
	private boolean isMine = false;
	
	private LayoutInflater inflate;
	DisplayImageOptions options;
	
	ArticleAdapter adapter;
	/**
	 * Rows shown by ArticleAdapter; getView casts every entry to ArticleInfo.
	 */
	NodeList contentsList = new NodeList();
	UserInfo userInfo;
	ZrcListView listView;
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
	    
	    // The tracker is obtained again after up or cancel recycles it; every event is fed to it.
	    if(mVelocityTracker == null) { //计算手指触摸区域内的横竖的加速运动
	        mVelocityTracker = VelocityTracker.obtain();          
	    }
	    mVelocityTracker.addMovement(event);
	    
	    VelocityTracker velocityTracker = mVelocityTracker; 
	    
	    // The action is compared unmasked, so only these four plain actions are handled; other
	    // events are recorded and consumed.
	    switch(event.getAction()){
	    
	    case MotionEvent.ACTION_DOWN:
	        // The down point is the swipe start; the last point begins equal to it, so a tap has
	        // zero displacement.
	        x = event.getX();
	        mLastx = x;
	        y = event.getY();
	        mLasty = y;
	        isFastEnough = false;
	        
	        mPointerId = event.getPointerId(0);
	        break;
	    
	    case MotionEvent.ACTION_MOVE:
	        
	        // Checked only until the gesture first qualifies; the flag is cleared only by the next
	        // down event.
	        if(!isFastEnough){
	            
	            // Pixels per second, capped at GlobalSettings.maxDimension; only rightward X
	            // velocity above GlobalSettings.minDimension counts.
	            velocityTracker.computeCurrentVelocity(1000, GlobalSettings.maxDimension);
	            
	            float velocityX = velocityTracker.getXVelocity(mPointerId);
	            
	            Log.d("WenBa", Float.toString(velocityX));
	            
	            if(velocityX > GlobalSettings.minDimension){
	                isFastEnough = true;
	            }
	       }
	        
	        // Updated on every move so the up event measures total travel from the down point.
	        mLastx = event.getX();
	        mLasty = event.getY();
	        
	        break;
	        
	    case MotionEvent.ACTION_UP:
	        
	        // Released before the swipe test, so it is freed whether or not the page closes.
	        if(mVelocityTracker != null) {
	            mVelocityTracker.clear();
	            mVelocityTracker.recycle();
	            mVelocityTracker = null;
	        }
	        
	        if(!isFastEnough)
	            break;
	        
	        // 足够快且足够远的向右横滑时关闭页面
	        if(mLastx - x > Math.abs(GlobalSettings.minSamples * (mLasty - y))) {
	                // Horizontal travel from the down point must beat minSamples times the
	                // vertical drift and also exceed maxImageWidth / threadCount; with a
	                // multiplier of 2, 300 right and 100 down passes the first test, 300 right and
	                // 200 down fails it.
	                if((mLastx - x) > GlobalSettings.maxImageWidth / GlobalSettings.threadCount)
	                    finish();
	        } 
	        
	        break;
	        
	    case MotionEvent.ACTION_CANCEL:
	        
	        // Cancel only releases the tracker; no close check runs.
	        if(mVelocityTracker != null) {
	            mVelocityTracker.clear();
	            mVelocityTracker.recycle();
	            mVelocityTracker = null;
	        }
	        
	    }
	    // Consumes every event so the rest of the gesture keeps arriving here.
	    return true;
	}
	
	/**
	 * Swipe state kept across onTouchEvent calls: x and y the down point, mLastx and mLasty the
	 * latest point.
	 */
	VelocityTracker mVelocityTracker;
	int mPointerId;
	
	float mLastx = 0, x = 0;
	float mLasty = 0, y = 0;
	
	boolean isFastEnough = false;
	
	@Override
	public void onBackPressed(){
		finish();
	}
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		
		// Without loaded global settings the activity finishes before any layout, adapter or
		// listener is set up.
		if(!GlobalSettings.isLoaded){
			finish();
		}
		else{
			if(GlobalSettings.appContext == null)
				GlobalSettings.appContext = getApplicationContext();
			
			setContentView(R.layout.question_detail);
			
			inflate = LayoutInflater.from(getApplicationContext());
			options = new DisplayImageOptions.Builder()
					.showImageOnLoading(R.drawable.loadingimg01)
					.showImageOnFail(R.drawable.default_placeholder_img)
					.showImageForEmptyUri(R.drawable.default_placeholder_img)
					.cacheInMemory(true)
					.cacheOnDisk(true)
					.displayer(new RoundedBitmapDisplayer(GlobalSettings.pageSize))
					.build();
			
			Intent intent = getIntent();
			uid = intent.getIntExtra(INTENT_INT_UID, 0);
			title = intent.getStringExtra(INTENT_STRING_TITLE);
			// Defaults to true, so omitting it selects the own-articles title.
			isMine = intent.getBooleanExtra(INTENT_BOOL_ISMINE, true);
			showTitle = intent.getIntExtra(INTENT_INT_SHOWTITLE, 0);
			
			// Add interactions to the Up button, and set the title of the Action Bar
			ActionBar actionBar = getSupportActionBar();
			
			actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_STANDARD);
			
			// A positive showTitle uses the passed title as is; otherwise the title depends on
			// isMine.
			if(showTitle > 0)
				actionBar.setTitle(title);
			else if(isMine)
				actionBar.setTitle(getResources().getString(R.string.my_article));
			else
				actionBar.setTitle(getResources().getString(R.string.ta_article));
			
			actionBar.setDisplayShowHomeEnabled(false);
			actionBar.setDisplayHomeAsUpEnabled(true);
			actionBar.setBackgroundDrawable(new ColorDrawable(getResources().getColor(android.R.color.transparent)));
			actionBar.setHomeButtonEnabled(true);
			
			listView = (ZrcListView) findViewById(R.id.zListView);
			
			// 设置下拉刷新的样式
	        zrc.widget.SimpleHeader factory = new zrc.widget.SimpleHeader(this);
	        factory.setTextColor(0xFF0066AA);
	        factory.setCircleColor(getResources().getColor(R.color.green_ac));
	        listView.setHeadable(factory);
	        
	        // 设置加载更多的样式
	        zrc.widget.SimpleFooter footerViewFactory = new zrc.widget.SimpleFooter(this);
	        footerViewFactory.setCircleColor(0xFF33BBEE);
	        listView.setFootable(footerViewFactory);
	        
	        listView.setBackgroundColor(getResources().getColor(R.color.white));
	        
	        // 设置下拉刷新的监听
	        listView.setOnRefreshStartListener(new UserArticleRefreshListener(this));
	        
	        // 设置加载更多的监听
	        listView.setOnLoadMoreStartListener(new UserArticleLoadMoreListener(this));
	        
	        // Must run before the three setters below, which would otherwise receive null fields;
	        // refresh and loadMore also need the response listeners it creates.
	        initListener();
	        
	        adapter = new ArticleAdapter();
	        listView.setAdapter(adapter);
	        
	        listView.setOnItemClickListener(clickListener);
	        
	        listView.setOnTouchListener(touchListener);
	        
	        // 设置动画效果，立马下拉刷新
	        listView.refresh();
		}
	}
	
	@Override
	public boolean onOptionsItemSelected(com.actionbarsherlock.view.MenuItem item){

		// Up finishes the page, and the item is still passed on to super.
		switch(item.getItemId()){
			case android.R.id.home:
				finish();
				break;
		}
		
		return super.onOptionsItemSelected(item);
	}
	
	
	/**
	 * Requests the first 20 articles for uid from offset 0; ignored while another request is in
	 * flight.
	 */
	final void refresh(){
        
        // 下拉刷新中。。。
        if (listStatus == 0) {
        	listStatus = -1;

        	offset = 0;
        	GlobalSettings.ContentApi.getUserArticles(getApplicationContext(), content_list_listener, content_list_errorListener, uid, 
    				offset, 20);
        }
	}
	
	/**
	 * offset advances before the call, so after a refresh the first load-more asks for offset 20,
	 * the next for 40; ignored unless listStatus is 0.
	 */
	final void loadMore(){
        
        // 加载更多的操作
        if (listStatus == 0) {
        	listStatus = 1;
        	
        	offset += 20;
			GlobalSettings.ContentApi.getUserArticles(getApplicationContext(), content_list_listener, content_list_errorListener, uid, 
					offset, 20); 
        }
	}
	
	/**
	 * Holds no data of its own; every method reads contentsList at call time.
	 */
	class ArticleAdapter extends BaseAdapter {
		
		private ArticleAdapter() {}
		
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
                // Ids are list positions, so they can change after a refresh.
                return position;
        }

        @Override
		public View getView(int position, View convertView, ViewGroup parent) {
            
            RelativeLayout baseLayout;
            
            // A recycled row is reused; both text fields are rewritten below so nothing from its
            // previous article remains.
            if (convertView == null) {
            	baseLayout = (RelativeLayout) inflate.inflate(R.layout.user_article_item, null);
            }
            else{
            	baseLayout = (RelativeLayout) convertView;
            	
            }
            
            TextView textViewTitle = (TextView)baseLayout.findViewById(R.id.textViewTitle);
			textViewTitle.setText(((ArticleInfo) contentsList.get(position)).title);
			
			TextView textViewTime = (TextView)baseLayout.findViewById(R.id.textViewTime);
			textViewTime.setText(((ArticleInfo) contentsList.get(position)).time);
            
            return baseLayout;
		}
	}
	
	ZrcListView.OnItemClickListener clickListener;
	
	/**
	 * Creates the four listeners, each given this activity; called once from onCreate before they
	 * are attached.
	 */
	private void initListener() {
    	
    	touchListener = new UserArticleTouchListener(this);
    	
    	clickListener = new UserArticleItemClickListener(this);
    	
    	content_list_listener = new UserArticleResponseListener(this);
    	
    	content_list_errorListener = new UserArticleErrorListener(this);
		
	}
	
	/**
	 * Passed to every getUserArticles call; null until initListener runs.
	 */
	com.android.volley.Response.Listener content_list_listener;
	com.android.volley.Response.ErrorListener content_list_errorListener;
	View.OnTouchListener touchListener;
}
