/*
 * Shows a pageable list of the users who follow, or who are followed by, the user whose id arrives
 * in the intent, and closes on the Up button, on Back, or on a quick rightward swipe. onCreate
 * reads the intent extras, picks the action bar title, wires the pull-to-refresh list to
 * UserFollowAdapter and calls listView.refresh() to start the first load. refresh() and loadMore()
 * ask GlobalSettings.ContentApi for pages of 20 users through the callbacks built in initListener,
 * and start nothing while listStatus is non-zero. The adapter draws each row straight from
 * contentsList and casts every item to UserInfo.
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

import zrc.widget.ZrcListView;

public class UserFollowActivity extends SherlockFragmentActivity {
	/**
	 * Intent extra keys read in onCreate; a missing INTENT_BOOL_ISMINE counts as true, and the
	 * other missing extras give 0, null or false.
	 */
	public static final String INTENT_INT_UID = "intent_int_uid";
	public static final String INTENT_STRING_TITLE = "intent_string_title";
	public static final String INTENT_BOOL_ISMINE = "intent_bool_ismine";
	public static final String INTENT_INT_SHOWTITLE = "intent_int_showtitle";
	public static final String INTENT_BOOL_ISFOLLOWER = "intent_bool_isfollower";
	
	/**
	 * Package-private, so other classes in this package can reach them; all four stay null until
	 * initListener runs.
	 */
	Response.Listener content_list_listener;
	Response.ErrorListener content_list_errorListener;
	ZrcListView.OnItemClickListener clickListener;
	View.OnTouchListener touchListener;
	UserFollowAdapter adapter;
	ZrcListView listView;
	
	DisplayImageOptions options;
	private LayoutInflater inflate;
	
	/**
	 * Load state: 0 is idle, -1 means a refresh request is in flight and 1 means a load-more
	 * request is in flight.
	 */
	int listStatus = 0;
	/**
	 * Start index of the page requested last; every page is 20 users long.
	 */
	private int offset = 0;
	private int uid;
	private String title;
	private int showTitle = 0;
	private boolean isMine = false;
	boolean isFollower = false;
	/**
	 * Rows shown by UserFollowAdapter; each item is cast to UserInfo when drawn.
	 */
	NodeList contentsList = new NodeList();
	
	/**
	 * Swipe state for onTouchEvent: x and y hold where the gesture began, mLastx and mLasty hold
	 * the latest move, and isFastEnough latches once one move was quick enough.
	 */
	VelocityTracker mVelocityTracker;
	int mPointerId;
    float mLastx = 0;
    float x = 0;
    float mLasty = 0;
    float y = 0;  
    boolean isFastEnough = false;	
	/**
	 * Closes the activity on a fast, mostly horizontal drag to the right, judged from the start
	 * point, the last move point and the x velocity.
	 */
	@Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mVelocityTracker == null) {
            // The tracker is created on the first event and released on up or cancel, so each
            // gesture starts with a fresh one.
            mVelocityTracker = VelocityTracker.obtain();
        }
        mVelocityTracker.addMovement(event);
        // Get velocity.
        VelocityTracker vt = mVelocityTracker;
        switch (event.getAction()) {
        case MotionEvent.ACTION_DOWN:
            x = event.getX();
            mLastx = x;
            y = event.getY();
            mLasty = y;
            isFastEnough = false;
            mPointerId = event.getPointerId(0);
            break;
        case MotionEvent.ACTION_MOVE:
            if(!isFastEnough){
                // Velocity in pixels per second
                vt.computeCurrentVelocity(1000, GlobalSettings.maxDimension);
                float velocityX = vt.getXVelocity(mPointerId);
                Log.d("WenBa", Float.toString(velocityX));
                // A rightward move gives a positive velocityX, and the threshold is
                // GlobalSettings.minDimension.
                if (velocityX > GlobalSettings.minDimension) {
                    isFastEnough = true;
                }
            }
            mLastx = event.getX();
            mLasty = event.getY();
            break;
        case MotionEvent.ACTION_CANCEL:
            if (mVelocityTracker != null) {
                mVelocityTracker.clear();
                mVelocityTracker.recycle();
                mVelocityTracker = null;
            }
            break;
        case MotionEvent.ACTION_UP:
            // The tracker is freed before deciding; the distances below use only the coordinates
            // already saved in fields.
            if (mVelocityTracker != null) {
                mVelocityTracker.clear();
                mVelocityTracker.recycle();
                mVelocityTracker = null;
            }

            if(isFastEnough){
                // x direction vector
                float disX = mLastx - x;
                // y direction vector
                float disY = mLasty - y;
                // Finishes only when disX exceeds |disY * minSamples|, which is never negative, so
                // the drag must go right, and disX also exceeds maxImageWidth / threadCount. For
                // example, a drag from (100, 200) to (400, 230) gives disX 300 and disY 30, so the
                // first test needs 300 > |30 * minSamples|.
                if(disX > Math.abs(disY * GlobalSettings.minSamples)
                        && disX > GlobalSettings.maxImageWidth / GlobalSettings.threadCount ){
                	finish();
                }
            }
            break;
        }
        return true;
    }
	
	@Override
	public void onBackPressed() { 
		// Back closes the activity directly, without calling the default handling.
		finish();
    }
    
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// If GlobalSettings is not loaded the activity finishes at once; the return keeps the rest
		// of setup, including the first request, from running.
		if(!GlobalSettings.isLoaded){
			finish();
			return;
		}
		
      // Fills the shared application context only if nothing set it earlier.
      if (GlobalSettings.appContext == null) {
          GlobalSettings.appContext = getApplicationContext();
      }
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
    	isMine = intent.getBooleanExtra(INTENT_BOOL_ISMINE, true);
    	showTitle = intent.getIntExtra(INTENT_INT_SHOWTITLE, 0);
    	isFollower = intent.getBooleanExtra(INTENT_BOOL_ISFOLLOWER, false);
        
		final ActionBar actionBar = getSupportActionBar();
		actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_STANDARD);
		// A positive showTitle uses the title extra as given; otherwise one of four string
		// resources is chosen from isMine and isFollower, e.g. isMine false and isFollower true
		// give R.string.user_ta_follower.
		if(showTitle > 0) {
			actionBar.setTitle(title);			
		}else{
			if(isMine){
				if(isFollower){
					actionBar.setTitle(getResources().getString(R.string.user_my_follower));
				}else{
					actionBar.setTitle(getResources().getString(R.string.user_my_followed));
				}				
			}else{
				if(isFollower){
					actionBar.setTitle(getResources().getString(R.string.user_ta_follower));
				}else{
					actionBar.setTitle(getResources().getString(R.string.user_ta_followed));
				}					
			}
		}
		actionBar.setDisplayShowHomeEnabled(false);
		actionBar.setDisplayHomeAsUpEnabled(true);
		actionBar.setBackgroundDrawable(new ColorDrawable(getResources().getColor(android.R.color.transparent)));
		actionBar.setHomeButtonEnabled(true);				
		
		listView = (ZrcListView) findViewById(R.id.zListView);
		
		
		// 设置下拉刷新的样式
		zrc.widget.SimpleHeader header = new zrc.widget.SimpleHeader(this); 
		header.setTextColor(0xff0066aa);
		header.setCircleColor(getResources().getColor(R.color.green_ac));
		// 设置Header
		listView.setHeadable(header);
		
		// 设置加载更多的样式
		zrc.widget.SimpleFooter footer = new zrc.widget.SimpleFooter(this);
		footer.setCircleColor(0xff33bbee);
		// 设置Footer
		listView.setFootable(footer);
		listView.setBackgroundColor(getResources().getColor(R.color.white));
		
		// 下拉刷新事件回调
		listView.setOnRefreshStartListener(new UserFollowRefreshListener(this));


		// 加载更多事件回调
		listView.setOnLoadMoreStartListener(new UserFollowLoadMoreListener(this));
		
		// initListener must run before the listeners are attached below, because clickListener and
		// touchListener stay null until then, and refresh() and loadMore() pass the response
		// callbacks it creates to the API.
		initListener();
		
		adapter=new UserFollowAdapter();
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(clickListener);
		listView.setOnTouchListener(touchListener);

		
		// 开始自动刷新
		listView.refresh();
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
	    // The Up arrow closes the screen; super still runs for every item and its result is
	    // returned.
	    switch (item.getItemId()) {
	        case android.R.id.home:
	        	finish();        	
	            break;
	        default:
	            break;
	    }
	    return super.onOptionsItemSelected(item);
	}
	
    final void refresh(){
        // Starts only when idle: marks a refresh in flight, resets offset and asks for users 0 to
        // 19, followers or followed depending on isFollower. Later calls do nothing until
        // listStatus is set back to 0.
        if (this.listStatus == 0 ) {
            this.listStatus = -1;
            this.offset = 0;
            if(isFollower) {
            	GlobalSettings.ContentApi.getFollowerList(getApplicationContext(), content_list_listener, content_list_errorListener, uid, 0, 20);            	
            }else{
            	GlobalSettings.ContentApi.getFollowingList(getApplicationContext(), content_list_listener, content_list_errorListener, uid, 0, 20);
            }
        }
    }
    
    final void loadMore(){
        if (this.listStatus == 0) {
            this.listStatus = 1;
            // The offset moves forward before the request, so the first call after a refresh asks
            // for offset 20 and the next for 40, each 20 users long.
            this.offset += 20;
            if(isFollower) {
            	GlobalSettings.ContentApi.getFollowerList(getApplicationContext(), content_list_listener, content_list_errorListener, uid, this.offset, 20);            	
            }else{
            	GlobalSettings.ContentApi.getFollowingList(getApplicationContext(), content_list_listener, content_list_errorListener, uid, this.offset, 20);
            }
	    }
    }
	
	
	/**
	 * Builds the four callbacks, each given this activity; they must exist before they are
	 * attached to the list or passed to the API.
	 */
	private void initListener(){
		touchListener = new UserFollowTouchListener(this);
		clickListener = new UserFollowItemClickListener(this);
		content_list_listener = new UserFollowResponseListener(this);
		content_list_errorListener = new UserFollowErrorListener(this);
	}
	
	
	/**
	 * Adapter over contentsList, using list positions as item ids.
	 */
	class UserFollowAdapter extends BaseAdapter
	{
		private UserFollowAdapter() {}
		   
		public int getCount() {
		      return contentsList.size();
		}
		public Object getItem(int position) {
		       return contentsList.get(position);
		}
		public long getItemId(int position) {
		       return position;
		}
		public View getView(int position, View convertView, ViewGroup parent) {
			RelativeLayout layout = null;
		    if(convertView == null){
		    	// A recycled row is reused as it is; only a new row is inflated, with no parent,
		    	// so the layout params of its XML root are not applied.
		    	layout = (RelativeLayout)inflate.inflate(R.layout.user_follow_item, null); 
		    }else{
		    	layout = (RelativeLayout)convertView;
		    }
		    	
		    TextView textView = (TextView)layout.findViewById(R.id.textViewUserName);
		    textView.setText(((UserInfo)contentsList.get(position)).user_name);
		    
		    
		    ImageView imageView = (ImageView)layout.findViewById(R.id.imageUserAvatar);
		    
		    // Rows with an avatar URL load it through the shared ImageLoader with the rounded,
		    // cached options; other rows get the placeholder, which also replaces any image left
		    // over from a recycled row.
		    if(((UserInfo)contentsList.get(position)).user_avatar != ""){
		    	ImageLoader.getInstance().displayImage(((UserInfo)contentsList.get(position)).user_avatar, imageView, options);
		    }else{
				imageView.setImageResource(R.drawable.default_placeholder_img);			    
		    }
		    
		    textView = (TextView)layout.findViewById(R.id.textViewSignature);
		    textView.setText(((UserInfo)contentsList.get(position)).signature);
		    
		    return layout;
		}
	}
}
