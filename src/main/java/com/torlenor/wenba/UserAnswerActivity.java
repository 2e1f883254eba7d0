/*
 * Shows a paged list of one user's answers and closes itself on a fast rightward swipe. onCreate
 * reads the user id and title options from the Intent, connects the pull-to-refresh list to
 * AnswerAdapter and to listener objects built with this activity, then starts a refresh. refresh
 * and loadMore ask GlobalSettings.ContentApi for 20 answers at a time; the response and error
 * listeners share offset and the listStatus gate with them. onTouchEvent keeps swipe state in
 * fields from the down event until the up or cancel event.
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
import com.torlenor.wenba.model.AnswerNode;
import com.torlenor.wenba.model.GlobalSettings;
import com.torlenor.wenba.model.NodeList;
import com.torlenor.wenba.model.UserInfo;

import zrc.widget.ZrcListView;

public class UserAnswerActivity extends SherlockFragmentActivity {

	/**
	 * Intent extra keys read by onCreate, with defaults uid 0, title null, isMine true and
	 * showTitle 0.
	 */
	public static final String INTENT_INT_UID = "intent_int_uid";
	public static final String INTENT_STRING_TITLE = "intent_string_title";
	public static final String INTENT_BOOL_ISMINE = "intent_bool_ismine";
	public static final String INTENT_INT_SHOWTITLE = "intent_int_showtitle";
	
	/**
	 * Request gate: 0 idle, -1 refresh in flight, 1 load-more in flight. refresh and loadMore send
	 * nothing unless it is 0, so it has to return to 0 before another page can be requested.
	 */
	int listStatus = 0;
	/**
	 * Start index of the last page requested; refresh resets it to 0 and each loadMore adds 20
	 * before sending.
	 */
	private int offset = 0;
	
	private int uid;
	private String title;
	private int showTitle = 0;
	private boolean isMine = false;
	
	private LayoutInflater inflate;
	DisplayImageOptions options;
	
	AnswerAdapter adapter;
	/**
	 * Rows shown by AnswerAdapter; getView casts every entry to AnswerNode.
	 */
	NodeList contentsList = new NodeList();
	/**
	 * Supplies the avatar and name for every row, and getView reads it without a check, so it must
	 * be set before the first row is drawn.
	 */
	UserInfo userInfo;
	ZrcListView listView;
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
	    
	    // One tracker serves a whole gesture and is obtained again after up or cancel recycles it;
	    // every event is fed to it, whatever its action.
	    if(mVelocityTracker == null) { //计算手指触摸区域内的横竖的加速运动
	        mVelocityTracker = VelocityTracker.obtain();          
	    }
	    mVelocityTracker.addMovement(event);
	    
	    VelocityTracker velocityTracker = mVelocityTracker; 
	    
	    // The action is compared unmasked, so only these four plain actions are handled; any other
	    // event is only recorded and still consumed.
	    switch(event.getAction()){
	    
	    case MotionEvent.ACTION_DOWN:
	        // The down point is kept as the swipe start, and the last point starts there too, so a
	        // tap with no move has zero displacement.
	        x = event.getX();
	        mLastx = x;
	        y = event.getY();
	        mLasty = y;
	        isFastEnough = false;
	        
	        // Velocity is later read for this pointer id, taken from index 0 of the down event.
	        mPointerId = event.getPointerId(0);
	        break;
	    
	    case MotionEvent.ACTION_MOVE:
	        
	        // Velocity is checked only until the gesture first qualifies; after that isFastEnough
	        // stays true until the next down event.
	        if(!isFastEnough){
	            
	            // Units of 1000 give pixels per second, capped at GlobalSettings.maxDimension;
	            // only a positive X velocity, that is rightward movement, above
	            // GlobalSettings.minDimension counts.
	            velocityTracker.computeCurrentVelocity(1000, GlobalSettings.maxDimension);
	            
	            float velocityX = velocityTracker.getXVelocity(mPointerId);
	            
	            Log.d("WenBa", Float.toString(velocityX));
	            
	            if(velocityX > GlobalSettings.minDimension){
	                isFastEnough = true;
	            }
	       }
	        
	        // Updated on every move so the up event measures the total displacement from the down
	        // point.
	        mLastx = event.getX();
	        mLasty = event.getY();
	        
	        break;
	        
	    case MotionEvent.ACTION_UP:
	        
	        // Released before the swipe test, so the tracker is freed whether or not the page
	        // closes.
	        if(mVelocityTracker != null) {
	            mVelocityTracker.clear();
	            mVelocityTracker.recycle();
	            mVelocityTracker = null;
	        }
	        
	        // A slow gesture never closes the page, however far it moved.
	        if(!isFastEnough)
	            break;
	        
	        // 足够快且足够远的向右横滑时关闭页面
	        if(mLastx - x > Math.abs(GlobalSettings.minSamples * (mLasty - y))) {
	                // Both tests use displacement from the down point: horizontal travel must beat
	                // minSamples times the vertical drift and also exceed maxImageWidth /
	                // threadCount. With a multiplier of 2, moving 300 right and 100 down passes
	                // the first test since 300 > 200, while 300 right and 200 down fails it.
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
	    // Returning true consumes every event so the activity keeps receiving the rest of the
	    // gesture.
	    return true;
	}
	
	/**
	 * Swipe state kept across onTouchEvent calls: x and y hold the down point, mLastx and mLasty
	 * the latest point.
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
			// appContext is filled in only if nothing set it earlier.
			if(GlobalSettings.appContext == null)
				GlobalSettings.appContext = getApplicationContext();
			
			setContentView(R.layout.question_detail);
			
			inflate = LayoutInflater.from(getApplicationContext());
			// Avatar options: placeholders while loading, on failure and for an empty URI, memory
			// and disk caching, and rounded corners with radius GlobalSettings.pageSize.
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
			// Defaults to true, so a caller that omits it gets the own-answers title and the me
			// text in rows.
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
				actionBar.setTitle(getResources().getString(R.string.my_answer));
			else
				actionBar.setTitle(getResources().getString(R.string.ta_answer));
				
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
	        listView.setOnRefreshStartListener(new UserAnswerRefreshListener(this));
	        
	        // 设置加载更多的监听
	        listView.setOnLoadMoreStartListener(new UserAnswerLoadMoreListener(this));
	        
	        // Must run before the three setters below, which would otherwise receive null fields;
	        // refresh and loadMore also rely on the two response listeners it creates.
	        initListener();
	        
	        adapter = new AnswerAdapter();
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
	 * Loads the first page: offset goes back to 0 and 20 answers for uid are requested, with the
	 * result going to content_list_listener or content_list_errorListener. Does nothing while
	 * another request is in flight.
	 */
	final void refresh(){
        
        // 下拉刷新中。。。
        if (listStatus == 0) {
        	listStatus = -1;

        	offset = 0;
        	GlobalSettings.ContentApi.getUserAnswers(getApplicationContext(), content_list_listener, content_list_errorListener, uid, 
    				offset, 20);
        }
	}
	
	/**
	 * offset advances before the call, so after a refresh the first load-more asks for offset 20
	 * and the next for 40. Does nothing unless listStatus is 0.
	 */
	final void loadMore(){
        
        // 加载更多的操作
        if (listStatus == 0) {
        	listStatus = 1;
        	
        	offset += 20;
			GlobalSettings.ContentApi.getUserAnswers(getApplicationContext(), content_list_listener, content_list_errorListener, uid, 
					offset, 20); 
        }
	}
	
	/**
	 * Holds no data of its own; every method reads contentsList at call time.
	 */
	class AnswerAdapter extends BaseAdapter {
		
		private AnswerAdapter() {}
		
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
                // Item ids are list positions, so the same answer can get a different id after a
                // refresh.
                return position;
        }

        @Override
		public View getView(int position, View convertView, ViewGroup parent) {
            
            RelativeLayout baseLayout;
            
            // A recycled row is reused as is; each field is rewritten below so nothing from its
            // previous answer stays visible.
            if (convertView == null) {
            	baseLayout = (RelativeLayout) inflate.inflate(R.layout.user_answer_item, null);
            }
            else{
            	baseLayout = (RelativeLayout) convertView;
            	
            }
            
            TextView textViewTitle = (TextView)baseLayout.findViewById(R.id.textViewTitle);
            textViewTitle.setText(((AnswerNode) contentsList.get(position)).title);
            
            ImageView userAvatar = ( ImageView ) baseLayout.findViewById(R.id.imageUserAvatar);
			// The avatar comes from userInfo, not from the answer, so every row shows the same
			// image; otherwise the placeholder is set directly.
			if(userInfo.user_avatar != ""){
				ImageLoader.getInstance().displayImage(userInfo.user_avatar, userAvatar, options);
			}
			else{
				userAvatar.setImageResource(R.drawable.default_placeholder_img);
			}
			
			TextView textViewDescription = (TextView)baseLayout.findViewById(R.id.textViewDescription);
			// Reads as me string, time, answered string for the own list; for another user the
			// name takes the place of the me string.
			if(isMine)
				textViewDescription.setText(getResources().getString(R.string.me) + " " + ((AnswerNode) contentsList.get(position)).time + " " + getResources().getString(R.string.answered_question)); 
			else
				textViewDescription.setText(userInfo.user_name + " " + ((AnswerNode) contentsList.get(position)).time + " " +getResources().getString(R.string.answered_question));
			
			TextView textViewContent = (TextView)baseLayout.findViewById(R.id.textViewContent);
			textViewContent.setText(((AnswerNode) contentsList.get(position)).content);
			// Made visible on each bind, so a recycled row always shows its content.
			textViewContent.setVisibility(View.VISIBLE);
			
			TextView textViewAgreedCount = (TextView)baseLayout.findViewById(R.id.textViewAgreedCount);
			textViewAgreedCount.setText(Integer.toString(((AnswerNode) contentsList.get(position)).agree_count));
			
			TextView textViewCommentedCount = (TextView)baseLayout.findViewById(R.id.textViewCommentedCount);
			textViewCommentedCount.setText(Integer.toString(((AnswerNode) contentsList.get(position)).comment_count));
            
            return baseLayout;
		}
	}
	
	ZrcListView.OnItemClickListener clickListener;
	
	/**
	 * Creates the four listeners, each given this activity; onCreate calls it once, before
	 * attaching them to the list.
	 */
	private void initListener() {
    	
    	touchListener = new UserAnswerTouchListener(this);
    	
    	clickListener = new AnswerItemClickListener(this);
    	
    	content_list_listener = new UserAnswerResponseListener(this);
    	
    	content_list_errorListener = new UserAnswerErrorListener(this);
		
	}
	
	/**
	 * Passed to every getUserAnswers call; null until initListener runs.
	 */
	com.android.volley.Response.Listener content_list_listener;
	com.android.volley.Response.ErrorListener content_list_errorListener;
	
	View.OnTouchListener touchListener;
}
