/*
 * Shows a paged list of favorites in a pull-to-refresh ZrcListView, and closes on a fast rightward
 * swipe, the back key or the action-bar home button. onCreate reads the Intent extras, sets the
 * title, builds the header and footer, wires listener objects that each receive this activity, and
 * triggers the first refresh. refresh and loadMore call
 * GlobalSettings.ContentApi.getUserFavoriteList in pages of 20 under the listStatus guard, and
 * FavoriteListAdapter renders contentsList as rows with a text, an avatar and a user name.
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
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.torlenor.wenba.model.FavoriteNode;
import com.torlenor.wenba.model.GlobalSettings;
import com.torlenor.wenba.model.NodeList;

import zrc.widget.SimpleFooter;
import zrc.widget.SimpleHeader;
import zrc.widget.ZrcListView;

public class UserFavoriteActivity extends SherlockFragmentActivity {
	/** data source *********************************************/	
	private int uid = 0;
	private String title = null;
	
	/**
	 * 0 means no request is running, -1 a refresh and 1 a load-more; requests are only sent while
	 * it is 0, so it must be returned to 0 after each response or error.
	 */
	int listStatus = 0;
	/**
	 * Start index of the last requested page, reset to 0 by refresh and raised by 20 on each
	 * load-more.
	 */
	private int offset = 0; 
	
	private int showTitle = 0;
	private boolean isMine = false;
	
	/** UI components ********************************************/
	ZrcListView listView;
	FavoriteListAdapter adapter;
	
	/** UI settings *********************************************/
	private LayoutInflater inflate;
	DisplayImageOptions options;
	
	/** Constants ***********************************************/
	// intent usage
	public static final String INTENT_INT_UID = "intent_int_uid";
	public static final String INTENT_STRING_TITLE = "intent_string_title";
	
	public static final String INTENT_BOOL_ISMINE = "intent_bool_ismine";
	
	public static final String INTENT_INT_SHOWTITLE = "intent_int_showtitle";
	
	/** CREATE_ACTIVITY_PROCESS_HANDLERS ****************************/
	ZrcListView.OnItemClickListener clickListener;
	View.OnTouchListener touchListener;
	com.android.volley.Response.Listener content_list_listener;
	com.android.volley.Response.ErrorListener content_list_errorListener;
		
	/** Gesture detectors *******************************/
	int mPointerId;
	/**
	 * Touch tracking: x and y keep the down point, mLastx and mLasty the newest point, and
	 * isFastEnough whether rightward speed crossed the threshold in this gesture.
	 */
	VelocityTracker mVelocityTracker;	
	float mLastx =0;
	float x =0;	
	float mLasty =0;
	float y =0;
	boolean isFastEnough = false;
	@Override
	public boolean onTouchEvent(MotionEvent event)
	{
		// A new tracker is taken whenever the field is null, which is the case after every UP or
		// CANCEL.
		if(mVelocityTracker ==null)
		{
			mVelocityTracker = VelocityTracker.obtain();
		}
		mVelocityTracker.addMovement(event);
		VelocityTracker velocityT= mVelocityTracker;
		switch (event.getAction()) 
		{
		case MotionEvent.ACTION_DOWN:
			mLastx = x = event.getX();
			mLasty = y = event.getY();
			isFastEnough =false;
			mPointerId = event.getPointerId(0);
			break;
		case MotionEvent.ACTION_MOVE:
			if(!isFastEnough)
			{
				// Velocity in pixels per second, capped at GlobalSettings.maxDimension; only
				// rightward speed above minDimension counts, and the check stops once the flag is
				// set.
				velocityT.computeCurrentVelocity(1000, GlobalSettings.maxDimension);
				float vX =velocityT.getXVelocity(mPointerId);
				Log.d("WenBa", Float.toString(vX));
				if(vX >GlobalSettings.minDimension)
				{
					isFastEnough = true;
				}
			}
			mLastx = event.getX();
			mLasty = event.getY();
			break;
		case MotionEvent.ACTION_UP:
			if(mVelocityTracker != null) 
			{					
				mVelocityTracker.clear();
				mVelocityTracker.recycle();
				mVelocityTracker = null;									
			}
			// a fast, mostly horizontal swipe to the right closes the screen
			if(isFastEnough)
			{
				// The finger must have moved right by more than minSamples times its absolute
				// vertical travel and by more than maxImageWidth / threadCount; a mostly vertical
				// or leftward drag never closes the screen.
				if(((mLastx - x) > Math.abs(GlobalSettings.minSamples * (mLasty - y))) 
						&& (mLastx - x) > GlobalSettings.maxImageWidth / GlobalSettings.threadCount)
				{

					finish();
				}				
			}
			break;

		case MotionEvent.ACTION_CANCEL:
			if(mVelocityTracker != null) 
			{					
				mVelocityTracker.clear();
				mVelocityTracker.recycle();
				mVelocityTracker = null;									
			}

			break;
		}
		// Every event is consumed so the rest of the gesture is delivered here.
		return true;
	}
	@Override
	public void onBackPressed()
	{
		finish();
	}	
	/** Activity Lifecycle ********************************/
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		
		// if the global setting is not initialized, go back to the entry point
		if(!GlobalSettings.isLoaded)
		{
			// Setup below is skipped when the settings are not loaded; finish alone would not stop
			// the method.
			finish();
		}
		else
		{
			if(GlobalSettings.appContext == null)
			{
				GlobalSettings.appContext = getApplicationContext();  
			}			
			setContentView(R.layout.question_detail);	
			// initialize the infraestructure
			inflate = LayoutInflater.from(getApplicationContext());
			// Rounded, cached display options used when row avatars are loaded in getView.
			options = new DisplayImageOptions.Builder()
			.showImageOnLoading(R.drawable.loadingimg01)
			.showImageOnFail(R.drawable.default_placeholder_img)
			.showImageForEmptyUri(R.drawable.default_placeholder_img)
			.cacheInMemory(true)
			.cacheOnDisk(true)
			.displayer(new RoundedBitmapDisplayer(GlobalSettings.pageSize))
			.build();					

			// parse the paramters
			Intent intent = getIntent();
			uid = intent.getIntExtra(INTENT_INT_UID, 0);
			title = intent.getStringExtra(INTENT_STRING_TITLE);
			isMine = intent.getBooleanExtra(INTENT_BOOL_ISMINE, true);
			showTitle = intent.getIntExtra(INTENT_INT_SHOWTITLE, 0);
			
			// Initialize the action bar
			ActionBar actionBar = getSupportActionBar();
			actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_STANDARD);	
			// showTitle above 0 shows the Intent title; otherwise the fixed my-favorite string is
			// used.
			if(showTitle > 0)
			{
				actionBar.setTitle(title);
			}else
			{
				actionBar.setTitle(getResources().getString(R.string.user_my_favorite));
			}
			actionBar.setDisplayShowHomeEnabled(false);	
		
			actionBar.setDisplayHomeAsUpEnabled(true);
			actionBar.setBackgroundDrawable(new ColorDrawable(getResources().getColor(android.R.color.transparent)));
			actionBar.setHomeButtonEnabled(true);		
				
			// Create the refresh header view		
			listView = (ZrcListView) findViewById(R.id.zListView);
			
	       	SimpleHeader header = new SimpleHeader(this);
			header.setTextColor(0xff0066aa);
			header.setCircleColor(getResources().getColor(R.color.green_ac));
			listView.setHeadable(header);

			// Create the footer view
			SimpleFooter footer = new SimpleFooter(this);
			footer.setCircleColor(0xff33bbee);		
			listView.setFootable(footer);
							
			// Bind the listeners
	       	listView.setBackgroundColor(getResources().getColor(R.color.white));   
	        listView.setOnRefreshStartListener(new UserFavoriteRefreshListener(this));
	        listView.setOnLoadMoreStartListener(new UserFavoriteLoadMoreListener(this));	
	           	
	      	// to get the gesture event
	      	initListener();
	      	
	      	// bind the list
	        adapter = new FavoriteListAdapter();
		    listView.setAdapter(adapter);
		    // clickListener and touchListener are only non-null because initListener ran just
		    // above.
		    listView.setOnItemClickListener(clickListener);    
		    listView.setOnTouchListener(touchListener);  	    
		    
		    // refresh for the first time
		    listView.refresh();		
		}
	}
	//action menu
	@Override
	public boolean onOptionsItemSelected(com.actionbarsherlock.view.MenuItem item) {
		switch (item.getItemId()) {
		case android.R.id.home:
			finish();			
			break;
		}
		return super.onOptionsItemSelected(item);
	}
			
	/** ON REFRESH ************************************/
	final void refresh()
	{		
		if(listStatus == 0)
		{				
			// Refresh always restarts from offset 0 and asks for 20 items.
			listStatus = -1;			
			offset = 0;			
			GlobalSettings.ContentApi.getUserFavoriteList(getApplicationContext(), 
					content_list_listener, content_list_errorListener, offset, 20);
		}
	}
	/** ON LOAD MORE ***********************************/
	final void loadMore()
	{
			if(listStatus == 0)
			{
				// Setting listStatus before the call blocks a second load-more until the state
				// returns to 0; offsets go 20, 40, 60 after a refresh.
				listStatus = 1;				
				offset += 20;
				GlobalSettings.ContentApi.getUserFavoriteList(getApplicationContext(), 
						content_list_listener, content_list_errorListener, offset, 20);
			}			
	}
	/** UI binding and update ******************************************************/
	NodeList contentsList = new NodeList();
	/**
	 * Builds the touch, click, response and error listeners, each holding this activity; the last
	 * two are passed to every favorites request.
	 */
	private void initListener() {		
		touchListener = new UserFavoriteTouchListener(this);
		clickListener = new UserFavoriteItemClickListener(this); 				
		content_list_listener = new UserFavoriteResponseListener(this);	
		content_list_errorListener = new UserFavoriteErrorListener(this);
	}	
	/**
	 * Adapter over contentsList; positions double as item ids and each row is filled from the
	 * FavoriteNode at that position.
	 */
	class FavoriteListAdapter extends BaseAdapter {
		private FavoriteListAdapter()
		{
			super();
		}
		@Override
		public int getCount() {
			return contentsList.size();
		}
		@Override
		public Object getItem(int i) {
			return contentsList.get(i);
		}
		@Override
		public long getItemId(int i) {
			return i;
		}
		@Override
		public View getView(int i, View v, ViewGroup vg) 
		{	
		    RelativeLayout itemView = null;		   
			// A recycled row is reused; otherwise user_favorite_item is inflated with no parent.
			if (v == null) 
			{			       
				itemView = (RelativeLayout) inflate.inflate(R.layout.user_favorite_item, null);
		    }
			else
			{
				itemView = (RelativeLayout)v;
			}
			TextView text = (TextView)itemView.findViewById(R.id.textViewTitle);
			// For an item_type of answer, compared ignoring case, the row shows item_content; any
			// other type shows the title.
			text.setText(((FavoriteNode) contentsList.get(i)).item_type.equalsIgnoreCase("answer")? ((FavoriteNode) contentsList.get(i)).item_content: ((FavoriteNode) contentsList.get(i)).title);
			
			// The avatar URL is loaded through ImageLoader with the options built in onCreate; the
			// else branch sets the placeholder directly.
			ImageView image = (ImageView)itemView.findViewById(R.id.imageUserAvatar);
			if (((FavoriteNode) contentsList.get(i)).user_avatar != "")
			{
				ImageLoader.getInstance().displayImage(((FavoriteNode) contentsList.get(i)).user_avatar, image, options);
			}else
			{
				image.setImageResource(R.drawable.default_placeholder_img);
			}		
						
			// The second text line shows the favorite's user_name.
			text = (TextView)itemView.findViewById(R.id.textViewDescription);
			text.setText(((FavoriteNode) contentsList.get(i)).user_name);
			
			return itemView;
		}		
	}		
}
