/*
 * Shows a pull-to-refresh list of topics, either the topics related to one topic (type 0) or a
 * user's topics (any other type), and closes on a fast left-to-right swipe or on the back or home
 * button. onCreate reads the intent extras and builds the action bar and the list. In type 0 it
 * may fill contentsList at once from a JSON extra; otherwise rows arrive through refresh and
 * loadMore, which send requests to GlobalSettings.ContentApi with the listeners built in
 * initListener. RelatedTopicAdapter renders whatever is in contentsList. refresh and loadMore
 * share listStatus and offset so that only one request runs at a time.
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
import com.torlenor.wenba.model.GlobalSettings;
import com.torlenor.wenba.model.NodeList;
import com.torlenor.wenba.model.TopicNode;

import org.json.JSONArray;
import org.json.JSONObject;

import zrc.widget.ZrcListView;

public class TopicRelatedActivity extends SherlockFragmentActivity {
	
	// extra info on intent
	public static final String INTENT_STRING_TYPE = "intent_string_type";
	public static final String INTENT_INT_ID = "intent_int_id";
	public static final String INTENT_STRING_TITLE = "intent_string_title";
	public static final String INTENT_STRING_SIGNATURE = "intent_string_signature";
	public static final String INTENT_STRING_PIC = "intent_string_pic";
	public static final String INTENT_INT_TYPE = "intent_int_type";
	public static final String INTENT_INT_UID = "intent_int_uid";
	public static final String INTENT_BOOL_ISMINE = "intent_bool_ismine";
	public static final String INTENT_STRING_JSON = "intent_string_json";
		
	private LayoutInflater inflate;	
	ZrcListView listView;
	
	
	/**
	 * Request state shared by refresh and loadMore: 0 is idle, -1 is set when a refresh starts and
	 * 1 when a page load starts. Neither method sends anything unless it finds 0, so the state
	 * must be set back to 0 before the next request can go out.
	 */
	int listStatus = 0;
	
	/**
	 * Start row of the latest user-topic page; refresh resets it to 0 and each loadMore adds 20.
	 */
	private int offset = 0;
	
	// activity attr
	private int topic_id;
	private String title;
	private String description;
	private String pic;
	private boolean isMine = false;
	private int uid;
	/**
	 * 0 selects related-topic mode, which uses topic_id, an optional JSON extra and a fixed title;
	 * any other value selects user-topic mode, which uses uid and the intent title.
	 */
	private int type = 0;
	
	
	// the collection of contents
	NodeList contentsList = new NodeList();  	
	DisplayImageOptions options;
	DisplayImageOptions optionsHeader;
	/**
	 * Set in type 0 from the JSON extra; stays null if the string itself cannot be parsed.
	 */
	JSONObject jsonResult = null;
	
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

		// The tracker is obtained lazily because UP and CANCEL recycle it and null the field, so
		// the next event starts a fresh one.
		if(mVelocityTracker == null)
			mVelocityTracker = VelocityTracker.obtain();
		mVelocityTracker.addMovement(event);
		VelocityTracker velocityTracker = mVelocityTracker;

		// getAction is compared unmasked, so secondary-pointer down and up events match no case
		// and only feed the tracker.
		switch (event.getAction())
		{
		case MotionEvent.ACTION_DOWN:			
			mLastx = x = event.getX();			
			mLasty = y = event.getY();
			
			isFastEnough = false;
			
			// The first pointer's id is kept so that MOVE reads the velocity of that finger.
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
				// Velocity is in pixels per second, capped at GlobalSettings.maxDimension; X
				// velocity is positive only for rightward motion, so only a rightward move can set
				// the flag.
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
			// The end point comes from the last MOVE, not from UP. For example, with minSamples of
			// 2, a drag from (100,500) to (400,550) gives 300 horizontal against 2 × 50 = 100
			// vertical, so it passes; it must also exceed maxImageWidth / threadCount before
			// finish runs.
			if(isFastEnough  && (mLastx - x > Math.abs((GlobalSettings.minSamples * (mLasty - y)))) 	//make sure it are left2right and not fluctuated
					&& mLastx - x > GlobalSettings.maxImageWidth / GlobalSettings.threadCount)	//make sure the swipe distance is long enough
			{
				finish(); 
				return true;
			}
		}
		
	    // Every path returns true, so the activity claims each touch event it receives.
	    return true;		
	}
	
	



	@Override
	public void onBackPressed() {
		finish();	
	}


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// Without loaded global settings the activity finishes at once and none of the setup below
		// runs.
		if(!GlobalSettings.isLoaded){
			finish();
		}
		else
		{
		
			// Fills the shared application context only if it has not been set yet.
			if(GlobalSettings.appContext == null)
				GlobalSettings.appContext = getApplicationContext();
			
			setContentView(R.layout.question_detail);
			
			inflate = LayoutInflater.from(getApplicationContext());
			
			// Row pictures show a loading image, fall back to the placeholder on failure or an
			// empty URI, are cached in memory and on disk, and are rounded by
			// RoundedBitmapDisplayer with GlobalSettings.retryLimit as its argument.
			this.options = new DisplayImageOptions.Builder()
													.showImageOnLoading(R.drawable.loadingimg01)
													.showImageOnFail(R.drawable.default_placeholder_img)
													.showImageForEmptyUri(R.drawable.default_placeholder_img)
													.cacheInMemory(true)
													.cacheOnDisk(true)
													.displayer(new RoundedBitmapDisplayer(GlobalSettings.retryLimit)).build();
						
			
			// parse intent
			Intent intent = getIntent();
			
	
			
			topic_id = intent.getIntExtra(INTENT_INT_ID, 0);
			title = intent.getStringExtra(INTENT_STRING_TITLE);
			description = intent.getStringExtra(INTENT_STRING_SIGNATURE);
			pic = intent.getStringExtra(INTENT_STRING_PIC);
			// isMine defaults to true and the ids to 0 when the extras are absent.
			isMine = intent.getBooleanExtra(INTENT_BOOL_ISMINE, true);
			uid = intent.getIntExtra(INTENT_INT_UID, 0);
			type = intent.getIntExtra(INTENT_INT_TYPE, 0);
					
		
			
			ActionBar ab = getSupportActionBar();
			ab.setNavigationMode(ActionBar.NAVIGATION_MODE_STANDARD);
				
			if(type == 0)
				ab.setTitle(getResources().getString(R.string.related_topic));
			else
				ab.setTitle(title);
			ab.setDisplayShowHomeEnabled(false);
			ab.setDisplayHomeAsUpEnabled(true);
			ab.setBackgroundDrawable(new ColorDrawable(getResources().getColor(android.R.color.transparent))); 
			ab.setHomeButtonEnabled(true);
			
			listView = (ZrcListView)findViewById(R.id.zListView);
			
			// set the header
			zrc.widget.SimpleHeader header = 
		        new zrc.widget.SimpleHeader(this);
			header.setTextColor(0xFF0066AA);
			header.setCircleColor(getResources().getColor(R.color.green_ac));
			listView.setHeadable(header);
	
		    // In type 0 the caller may hand the topics over ready-made: each object of the JSON
		    // "topics" array becomes a TopicNode, and no footer, refresh or load-more listener is
		    // installed.
		    if(type == 0){
		    	String json = intent.getStringExtra(INTENT_STRING_JSON);
				
		    	try {
					
					jsonResult =  new JSONObject(json);
					JSONArray arr = jsonResult.getJSONArray("topics");
					
					for(int i = 0; i < arr.length(); i++)
					{
						JSONObject tempJSON = arr.getJSONObject(i);
						
						TopicNode temp = new TopicNode(tempJSON);
						
						contentsList.append(temp);
					}
					
					// initListener must run before the click listener is attached, or a null
					// clickListener would be passed to the list.
					initListener();
					adapter = new RelatedTopicAdapter();
					listView.setAdapter(adapter);
					listView.setOnItemClickListener(clickListener);
					
					
				} catch (Throwable e) {
					// no usable topics passed in: load them from the server instead
					zrc.widget.SimpleFooter footer = 
					        new zrc.widget.SimpleFooter(this);
					// Any Throwable lands here, including a missing extra or a malformed entry;
					// TopicNodes appended before the failure stay in contentsList.
					footer.setCircleColor(0xFF33BBEE);
					listView.setFootable(footer);
					
					//set the listener (refresh and loadmore)
					listView.setOnRefreshStartListener(new TopicRelatedRefreshListener(this));		
					listView.setOnLoadMoreStartListener(new TopicRelatedLoadMoreListener(this));
					
					initListener();
					adapter = new RelatedTopicAdapter();
					listView.setAdapter(adapter);
					listView.setOnItemClickListener(clickListener);
					
					// Starts the list's refresh at once instead of waiting for the user to pull.
					listView.refresh();
				}
		    }
		    else{
		    	// User-topic mode always loads from the server, with its own reload and paging
		    	// listeners.
		    	zrc.widget.SimpleFooter footer = 
				        new zrc.widget.SimpleFooter(this);
						footer.setCircleColor(0xFF33BBEE);
				listView.setFootable(footer);
				
				//set the listener (refresh and loadmore)
				listView.setOnRefreshStartListener(new TopicRelatedReloadListener(this));		
				listView.setOnLoadMoreStartListener(new TopicRelatedPagingListener(this));
		    
				initListener();
				adapter = new RelatedTopicAdapter();
				listView.setAdapter(adapter);
				listView.setOnItemClickListener(clickListener);
				listView.refresh();
		    }
			
			// Attached after every branch, because initListener has run in each of them by this
			// point.
			listView.setOnTouchListener(touchListener);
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
			// Home finishes the activity, and the item is still passed on to the superclass.
			case android.R.id.home: 
				finish();
				break;
			
			default:
				break;			
	     }
		
		return super.onOptionsItemSelected(item);
	}

	RelatedTopicAdapter adapter;
	
	/**
	 * Adapter over contentsList: count and items come straight from the list, and the position
	 * doubles as the id.
	 */
	class RelatedTopicAdapter extends BaseAdapter  
	{			
	
		private RelatedTopicAdapter() {}
	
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
			// A recycled row is reused as it is; every view in it is rewritten below, so no data
			// from its previous position remains.
			if(convertView == null){
				view = (RelativeLayout) inflate.inflate(R.layout.topic_relatedtopic_item, null);				
			}
			else //use the cache
			{
				view = (RelativeLayout) convertView;
			}
			
			ImageView pic = (ImageView) view.findViewById(R.id.imageViewPic);
			
			
			// A picture URL goes through ImageLoader with the cached, rounded options; the other
			// branch sets the placeholder directly.
			if(((TopicNode) contentsList.get(position)).topic_pic != "")
			{
				ImageLoader.getInstance().displayImage(((TopicNode) contentsList.get(position)).topic_pic, pic, options);
			}
			else
				pic.setImageResource(R.drawable.default_placeholder_img);
		
			
			TextView title = (TextView) view.findViewById(R.id.textViewTitle);
			title.setText((((TopicNode) contentsList.get(position)).topic_title));
			
			TextView question = (TextView) view.findViewById(R.id.textViewQuestion);
			question.setText(getResources().getString(R.string.question_colon));
			
			TextView question_count = (TextView) view.findViewById(R.id.textViewQuestionCount);
			// The counts are converted with Integer.toString because setText with an int would
			// look the number up as a string resource.
			question_count.setText(Integer.toString(((TopicNode) contentsList.get(position)).discuss_count));
			
			TextView focus = (TextView) view.findViewById(R.id.textViewFocus);
			focus.setText(getResources().getString(R.string.follow_colon));
			
			TextView focus_count = (TextView) view.findViewById(R.id.textViewFocusCount);
			focus_count.setText(Integer.toString(((TopicNode) contentsList.get(position)).focus_count));
			
			return view;

		}		
		
	}
	
	/**
	 * Sends a first-page request only when idle, marking the state -1 and resetting offset. Type 0
	 * asks for the topics related to topic_id; other types ask for the user's topics from row 0,
	 * 20 at a time. Results come back through content_list_listener or content_list_errorListener.
	 */
	final void refresh()
	{ 
		if(listStatus == 0){

			listStatus = -1;
			offset = 0;
			
			if(type == 0)
				GlobalSettings.ContentApi.getRelatedTopics(getApplicationContext(), content_list_listener, content_list_errorListener, topic_id);
			else
				GlobalSettings.ContentApi.getUserTopics(getApplicationContext(), content_list_listener, content_list_errorListener, uid, 0, 20);
		}
	}
	
	/**
	 * Requests the next page only when idle, marking the state 1. In user-topic mode offset grows
	 * by 20 on each call, so the first call after a refresh asks from row 20 and the second from
	 * row 40.
	 */
	final void loadMore()
	{
	
		if(listStatus == 0){
			
			listStatus = 1;
			offset += 20; 
			
			if(type == 0)
				GlobalSettings.ContentApi.getRelatedTopics(getApplicationContext(), content_list_listener, content_list_errorListener, topic_id);
			else
				GlobalSettings.ContentApi.getUserTopics(getApplicationContext(), content_list_listener, content_list_errorListener, uid, offset, 20);
		}
	}
	
	/**
	 * create the touch, item click and list request listeners
	 */
	private void initListener() {
		
		touchListener = new TopicRelatedTouchListener(this);
		
		clickListener = new TopicRelatedItemClickListener(this);
		
		content_list_listener = new TopicRelatedResponseListener(this);
		content_list_errorListener = new TopicRelatedErrorListener(this);
		

	}	
}
