/*
 * Shows one user's activity feed in a pull-to-refresh ZrcListView, and closes the screen on a fast
 * rightward swipe, the back key or the action-bar home button. onCreate reads uid, title and
 * display flags from the starting Intent, builds the list with its header and footer, wires
 * listener objects that each receive this activity, and triggers the first refresh. refresh and
 * loadMore request pages of 20 entries from GlobalSettings.ContentApi through
 * content_list_listener and content_list_errorListener, guarded by listStatus. DynamicListAdapter
 * renders contentsList, and every row also reads userInfo.user_name, so userInfo must be set
 * before rows are drawn.
 */
package com.torlenor.wenba;

import android.content.Intent;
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.torlenor.wenba.model.DynamicNode;
import com.torlenor.wenba.model.GlobalSettings;
import com.torlenor.wenba.model.NodeList;
import com.torlenor.wenba.model.UserInfo;

import zrc.widget.SimpleFooter;
import zrc.widget.SimpleHeader;
import zrc.widget.ZrcListView;

public class UserDynamicActivity extends SherlockFragmentActivity {
	/** data abstract *****************************************/
	UserInfo userInfo;
	
	/** data source *********************************************/	
	private int uid = 0;
	private String title = null;
	
	/**
	 * Request state shared by refresh and loadMore: 0 means idle, -1 a refresh is running, 1 a
	 * load-more is running; neither method sends a request unless it is 0, so it has to be set
	 * back to 0 once a response or error arrives.
	 */
	int listStatus = 0;
	/**
	 * Start index of the page last requested; it moves in steps of 20, the page size both requests
	 * use.
	 */
	private int offset = 0; 
	
	/**
	 * Read from the Intent; any value above 0 makes the action bar show the Intent title instead
	 * of a fixed string.
	 */
	private int showTitle = 0;
	private boolean isMine = false;
	
	/** UI components ********************************************/
	ZrcListView listView;
	DynamicListAdapter adapter;
	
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
	 * Gesture state for onTouchEvent: x and y hold where the finger went down, mLastx and mLasty
	 * the latest position, and isFastEnough records whether the rightward speed passed the
	 * threshold during this gesture.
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
		// Obtained lazily because UP and CANCEL recycle the tracker and null the field, so each
		// new gesture starts with a fresh one.
		if(mVelocityTracker ==null)
		{
			mVelocityTracker = VelocityTracker.obtain();
		}
		mVelocityTracker.addMovement(event);
		VelocityTracker velocityT= mVelocityTracker;
		switch (event.getAction()) 
		{
		case MotionEvent.ACTION_DOWN:
			// Start and latest points are both reset here, so travel from an earlier gesture
			// cannot carry over.
			mLastx = x = event.getX();
			mLasty = y = event.getY();
			isFastEnough =false;
			mPointerId = event.getPointerId(0);
			break;
		case MotionEvent.ACTION_MOVE:
			if(!isFastEnough)
			{
				// A units value of 1000 gives pixels per second, capped at
				// GlobalSettings.maxDimension; only a positive, rightward X velocity above
				// minDimension sets the flag, and it then stays set until the next DOWN.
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
				// Horizontal travel must be positive, larger than minSamples times the absolute
				// vertical travel, and larger than maxImageWidth divided by threadCount; with a
				// factor of 2, for example, a move of 300 px right and 100 px down passes the
				// first test since 300 > 200, while 300 px right and 200 px down fails it.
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
		// Returning true consumes every event, so the later MOVE and UP events of the same gesture
		// keep arriving here.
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
			// finish only schedules the close; the else branch is what keeps the rest of setup
			// from running while the settings are not loaded.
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
			// Image loader options: a loading drawable, the placeholder on failure or empty URI,
			// caching in memory and on disk, and a RoundedBitmapDisplayer given
			// GlobalSettings.pageSize.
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
			// A missing isMine extra defaults to true, so a caller that omits it gets the
			// my-dynamic title.
			isMine = intent.getBooleanExtra(INTENT_BOOL_ISMINE, true);
			showTitle = intent.getIntExtra(INTENT_INT_SHOWTITLE, 0);
			
			// Initialize the action bar
			ActionBar actionBar = getSupportActionBar();
			actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_STANDARD);	
			// Title choice: showTitle above 0 uses the Intent title, otherwise the fixed string
			// depends on isMine.
			if(showTitle > 0)
			{
				actionBar.setTitle(title);	
			}
			else
			{
				if (isMine)
				{
					actionBar.setTitle(getResources().getString(R.string.user_my_dynamic));	
				}
				else
				{
					actionBar.setTitle(getResources().getString(R.string.user_ta_dynamic));	
				}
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
	        listView.setOnRefreshStartListener(new UserDynamicRefreshListener(this));
	        listView.setOnLoadMoreStartListener(new UserDynamicLoadMoreListener(this));	
	           	
	      	// to get the gesture event
	      	initListener();
	      	
	      	// bind the list
	        adapter = new DynamicListAdapter();
		    listView.setAdapter(adapter);
		    // initListener has to run before these setters, or clickListener and touchListener
		    // would still be null when bound.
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
			// Example: with offset at 40 after two load-mores, a refresh resets it to 0 and asks
			// for 20 entries from index 0.
			listStatus = -1;			
			offset = 0;			
			GlobalSettings.ContentApi.getUserDynamicList(getApplicationContext(), 
					content_list_listener, content_list_errorListener, uid ,offset, 20);
		}
	}
	/** ON LOAD MORE ***********************************/
	final void loadMore()
	{
			if(listStatus == 0)
			{
				// The offset is advanced before the call, so after a refresh the first load-more
				// asks for offset 20, the next for 40, each with count 20.
				listStatus = 1;				
				offset += 20;
				GlobalSettings.ContentApi.getUserDynamicList(getApplicationContext(), 
						content_list_listener, content_list_errorListener, uid, offset, 20);
			}			
	}
	/** UI binding and update ******************************************************/
	NodeList contentsList = new NodeList();
	/**
	 * Creates the four listener objects, each given this activity; the response and error
	 * listeners are the ones passed to every ContentApi request.
	 */
	private void initListener() {		
		touchListener = new UserDynamicTouchListener(this);
		clickListener = new UserDynamicItemClickListener(this); 				
		content_list_listener = new UserDynamicResponseListener(this);	
		content_list_errorListener = new UserDynamicErrorListener(this);
	}	
	/**
	 * Adapter over contentsList; row ids are positions, and getView builds each row's HTML text
	 * from the DynamicNode at that position plus userInfo.
	 */
	class DynamicListAdapter extends BaseAdapter {
		private DynamicListAdapter()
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
			// Reuses the recycled row when one is given, otherwise inflates user_dynamic_item with
			// no parent.
			if (v == null) 
			{			       
				itemView = (RelativeLayout) inflate.inflate(R.layout.user_dynamic_item, null);
		    }
			else
			{
				itemView = (RelativeLayout)v;
			}
			TextView text = (TextView)itemView.findViewById(R.id.textViewUserName);
			// build the content
			
			String t = "<font color='#336699'>" + userInfo.user_name + "&nbsp;</font>" ;
			
			// Action type 401 puts the action word first and the topics after it; any other type
			// lists the topics first and the action last. In both, a non-empty topic2 is followed
			// by the etc string and a non-empty topic1 adds the topic string; a non-401 node with
			// topics A and B reads name, at, A, B, etc, topic, action, title.
			if (((DynamicNode) contentsList.get(i)).action_type != 401)
			{
				if (!((DynamicNode) contentsList.get(i)).last_action_info.topic1.isEmpty())
				{
					t = t + "<font color='#999999'>"  + getResources().getString(R.string.at) + "&nbsp;</font>" ;
					t = t + "<font color='black'>"  + ((DynamicNode) contentsList.get(i)).last_action_info.topic1 + "&nbsp;</font>";
				}
				if (!((DynamicNode) contentsList.get(i)).last_action_info.topic2.isEmpty())
				{
					t = t +  "<font color='black'>"  +((DynamicNode) contentsList.get(i)).last_action_info.topic2 + "&nbsp;</font>";
					t =  t + "<font color='#999999'>" +  getResources().getString(R.string.etc) + "&nbsp;</font>";
				}
				if (!((DynamicNode) contentsList.get(i)).last_action_info.topic1.isEmpty())
				{
					t = t+ "<font color='#999999'>" + getResources().getString(R.string.topic) + "&nbsp;</font>";
				}
				t = t+ "<font color='#999999'>"  +((DynamicNode) contentsList.get(i)).last_action_info.action + "&nbsp;</font>" ;
			}
			else
			{
				t = t  + "<font color='#999999'>"   + ((DynamicNode) contentsList.get(i)).last_action_info.action + "&nbsp;</font>" ;				
				if (!((DynamicNode) contentsList.get(i)).last_action_info.topic1.isEmpty())
				{
					t  = t + "<font color='black'>"  + ((DynamicNode) contentsList.get(i)).last_action_info.topic1 + "&nbsp;</font>";
				}
				
				if (!((DynamicNode) contentsList.get(i)).last_action_info.topic2.isEmpty())
				{
					t =  t+ "<font color='black'>"  + ((DynamicNode) contentsList.get(i)).last_action_info.topic2 + "&nbsp;</font>" ;
					t = t +  "<font color='#999999'>" + getResources().getString(R.string.etc) + "&nbsp;</font>" ;
				}
				
				if (!((DynamicNode) contentsList.get(i)).last_action_info.topic1.isEmpty())
				{
					t = t + "<font color='#999999'>" + getResources().getString(R.string.topic) + "&nbsp;</font>";					
				}
				
			}
			// Every row ends with the node title in black; each piece carries a trailing &nbsp; as
			// its separator.
			t = t + "<font color='black'>" + ((DynamicNode) contentsList.get(i)).title + "&nbsp;</font>";
			
			// Html.fromHtml turns the font tags into colored spans.
			text.setText(Html.fromHtml(t), TextView.BufferType.SPANNABLE);
			// build the bottom text
			text = (TextView)itemView.findViewById(R.id.textViewTime);
			// The time string is shown exactly as the node holds it.
			t =  ((DynamicNode) contentsList.get(i)).time;
			text.setText(t);			
			return itemView;
		}		
	}		
}
