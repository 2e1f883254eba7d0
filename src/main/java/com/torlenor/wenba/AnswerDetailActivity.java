/*
 * Shows one answer with its author, vote buttons, HTML content and comment list, and closes itself
 * on a fast rightward swipe. onCreate reads the answer id from the intent and builds the listener
 * objects in initListener; each gets this activity so it can read and write its fields. It then
 * fires answer and status requests through GlobalSettings.ContentApi and binds DetailAdapter. The
 * adapter renders four fixed rows (question header, author and votes, a WebView, a comment-count
 * summary) and then one row per entry in commentsList. updateStatus repaints the vote and
 * bottom-bar buttons from the integer flags that the listeners set.
 */
package com.torlenor.wenba;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.MenuItem.OnMenuItemClickListener;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.onekeyshare.OnekeyShareTheme;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.actionbarsherlock.view.MenuInflater;
import com.actionbarsherlock.widget.ShareActionProvider;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.torlenor.wenba.model.AnswerNode;
import com.torlenor.wenba.model.CommentNode;
import com.torlenor.wenba.model.GlobalSettings;

import java.util.Timer;

import zrc.widget.ZrcListView;

/**
 * Much of this class's state is package-visible because the separate listener, handler and task
 * classes built with this activity read and update it directly.
 */
@TargetApi(16)
public class AnswerDetailActivity extends SherlockFragmentActivity implements OnMenuItemClickListener{

	/**
	 * Intent extra keys read in onCreate: the title used when sharing, the answer id (0 if
	 * absent), and whether the author is shown as anonymous.
	 */
	public static final String INTENT_STRING_TITLE = "intent_string_title";
	public static final String INTENT_INT_ID = "intent_int_id";
	public static final String INTENT_BOOL_ANONYMOUS = "intent_boo_anonymous";
	
	/**
	 * Answer id passed to every ContentApi request and used to build the share URL.
	 */
	int id;
	private String title;

	/**
	 * Volley callbacks are held in fields so that initListener can create them all once before
	 * onCreate passes them to requests.
	 */
	com.android.volley.Response.Listener listener;
	com.android.volley.Response.ErrorListener errorListener;
	BottomFloatListView listView;
	DetailAdapter adapter;
	
	OnTouchListener otl;
	OnTouchListener touchListener;
	
	int currentPosition = -1;

	RelativeLayout loadingView;

	private boolean isAnonyous = false;

	/**
	 * Backs every adapter row from position 4 onward; comment i is drawn at list position i + 4.
	 */
	com.torlenor.wenba.model.NodeList commentsList = new com.torlenor.wenba.model.NodeList();

	DisplayImageOptions options;

	com.android.volley.Response.Listener comment_list_listener;
	com.android.volley.Response.ErrorListener comment_list_errorListener;

	com.android.volley.Response.Listener vote_listener;
	com.android.volley.Response.ErrorListener  vote_errorListener;
	
	com.android.volley.Response.Listener status_listener;
	com.android.volley.Response.ErrorListener status_errorListener;
	
	com.android.volley.Response.Listener new_favorite_listener;
	com.android.volley.Response.ErrorListener new_favorite_errorListener;
	
	com.android.volley.Response.Listener remove_favorite_listener;
	com.android.volley.Response.ErrorListener  remove_favorite_errorListener;
	
	com.android.volley.Response.Listener no_help_listener;
	com.android.volley.Response.ErrorListener no_help_errorListener;
	
	com.android.volley.Response.Listener thank_listener;
	com.android.volley.Response.ErrorListener thank_errorListener;

	/**
	 * 1 highlights the agree button, -1 highlights the disagree button, and any other value
	 * highlights neither (see updateStatus).
	 */
	int vote_status;
	
	/**
	 * For each of these flags, a value of 1 shows the active icon with green text in updateStatus;
	 * any other value shows the normal icon with white text.
	 */
	int is_favorited;
	int is_nohelp;
	int is_thanked;
	int is_focused;
	WebChromeClient wcc;
	WebViewClient wvc;

	OnClickListener clickAgreeListener;
	OnClickListener clickDisagreeListener;
	OnClickListener clickFavoriteListener;
	OnClickListener clickNoHelpListener;
	OnClickListener clickThankListener;
	OnClickListener clickCommentListener;
	
	ZrcListView.OnItemClickListener clickListener;
	AnswerNode answer = null;
	Button btnAgree = null;
	Button btnDisagree = null;
	Button buttonRightArrow;
	
	boolean loadingFinished = true;
	boolean redirect = false;
	
	private LayoutInflater inflate;

	/**
	 * Runs DelayedShowTask for delayToShow and is cancelled in onDestroy; a cancelled Timer throws
	 * on any later schedule call.
	 */
	public Timer mTimer = new Timer();
	
	VelocityTracker mVelocityTracker = null;
	int mPointerId = 0;
	boolean isSending = false;
	
    /**
     * Swipe tracking: x and y keep the ACTION_DOWN point, mLastx and mLasty the latest point, and
     * isFastEnough latches once the horizontal speed passes the threshold.
     */
    float mLastx =0;
    float x = 0;
    float mLasty =0;
    float y = 0;
	boolean isFastEnough = false;
	
    @Override
    public boolean onTouchEvent(MotionEvent event){

        // The tracker is obtained lazily because ACTION_UP and ACTION_CANCEL recycle it and set it
        // to null.
        if(mVelocityTracker == null ){
            mVelocityTracker =  VelocityTracker.obtain();
        }

        mVelocityTracker.addMovement(event);

        switch (event.getAction()) {

            case MotionEvent.ACTION_DOWN:
                // A new gesture records its start point in both the start and last fields, clears
                // the speed latch and remembers the first pointer's id for velocity queries.
                mLastx = x = event.getX();
                mLasty = y = event.getY();
                isFastEnough = false;
                mPointerId = event.getPointerId(0);

                break;
                
            case MotionEvent.ACTION_MOVE:

                // Speed is sampled only until it first exceeds the threshold, so a swipe that
                // slows down near its end still counts.
                if(isFastEnough == false){
                    // Units of 1000 give pixels per second, capped at GlobalSettings.maxDimension;
                    // a positive X velocity means movement to the right.
                    mVelocityTracker.computeCurrentVelocity(1000, GlobalSettings.maxDimension);
                    float velocity = mVelocityTracker.getXVelocity(mPointerId);
                    Log.d("WenBa", Float.toString(velocity));
                   
                    if(velocity > GlobalSettings.minDimension){
                        isFastEnough = true;
                    }
                }
                mLastx = event.getX();
                mLasty = event.getY();
                break;
                
                
            case MotionEvent.ACTION_UP:

                // The tracker goes back to the system pool here, before the swipe is judged; the
                // judgment only uses the recorded coordinates.
                if(mVelocityTracker != null){
                    mVelocityTracker.clear();
                    mVelocityTracker.recycle();
                    mVelocityTracker = null;
                }
                // a fast, mostly horizontal swipe to the right closes the page
                {

  					// The swipe must be fast, rightward, mostly horizontal and long enough. For
  					// example, with dx = mLastx - x = 300 and dy = 40, a minSamples factor of 2
  					// gives 300 > 80. dx must also exceed maxImageWidth / threadCount.
  					if( isFastEnough == true && mLastx - x > Math.abs(GlobalSettings.minSamples * (mLasty - y))
      					   && (mLastx - x) > GlobalSettings.maxImageWidth/GlobalSettings.threadCount ){
   	
      						finish();
      					
  					}
                }
                break;
                
            case MotionEvent.ACTION_CANCEL:
                if(mVelocityTracker != null){
                    mVelocityTracker.clear();
                    mVelocityTracker.recycle();
                    mVelocityTracker = null;
                }

                break;

            default:
                break;

        }

        // Every event is reported as handled, so the activity keeps receiving the rest of the
        // gesture.
        return true;

    }

	
	@Override
    public void onBackPressed(){     

		// Back presses reach this only when onKeyDown has not already used the back key to step
		// back in WebView history.
		finish();
        
    }	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// When global settings are not loaded, the activity closes at once; the return skips all
		// setup that reads GlobalSettings.
		if(GlobalSettings.isLoaded == false){
			finish();
			return;
		}
		if(GlobalSettings.appContext == null){
			GlobalSettings.appContext = getApplicationContext();
		}
		
		// Recorded so that updateStatus can choose between setBackgroundDrawable and
		// setBackground.
		GlobalSettings.sdkVersion = android.os.Build.VERSION.SDK_INT;
				
		setContentView(R.layout.answer_detail);
		inflate = LayoutInflater.from(getApplicationContext());
		
	    // Image options: loading and failure placeholders, memory and disk caching, and corners
	    // rounded with a radius of GlobalSettings.pageSize.
	    options = new DisplayImageOptions.Builder()
			.showImageOnLoading(R.drawable.loadingimg01)
			.showImageOnFail(R.drawable.default_placeholder_img)
			.showImageForEmptyUri(R.drawable.default_placeholder_img).cacheInMemory(true)
			.cacheOnDisk(true).displayer(new RoundedBitmapDisplayer(GlobalSettings.pageSize)).build(); 	
	    
		Intent intent = getIntent();
		id = intent.getIntExtra(INTENT_INT_ID,0);
		title= intent.getStringExtra(INTENT_STRING_TITLE);
		isAnonyous = intent.getBooleanExtra(INTENT_BOOL_ANONYMOUS, false);
		
		DisplayMetrics dm = getResources().getDisplayMetrics();
		// Screen width in dp, for example 1080 px at density 3.0 gives 360.
		GlobalSettings.screenWidth = (int)(dm.widthPixels*1.0/dm.density);
		
		final ActionBar actionBar = this.getSupportActionBar();
		actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_STANDARD);
		actionBar.setTitle(R.string.anser_detail);
		actionBar.setDisplayShowHomeEnabled(false);
		actionBar.setDisplayHomeAsUpEnabled(true);
		actionBar.setBackgroundDrawable(new ColorDrawable(getResources().getColor(android.R.color.transparent)));
		actionBar.setHomeButtonEnabled(true);
		
		listView= (BottomFloatListView)findViewById(R.id.zListView);

		zrc.widget.SimpleHeader header = new zrc.widget.SimpleHeader(this);
		header.setTextColor(-16750934);
		header.setCircleColor(getResources().getColor(R.color.green_ac));		
		listView.setHeadable(header);
		
		zrc.widget.SimpleFooter footer = new zrc.widget.SimpleFooter(this);
		footer.setCircleColor(-13386770);
		
		listView.setFootable(footer);
		
		listView.setBackgroundColor(getResources().getColor(R.color.white));
		
		ViewGroup bottombar = (ViewGroup)findViewById(R.id.bottombar);
		listView.setBottomBar(bottombar);
		
	     // Pull-to-refresh reloads the comment list through refresh(), which ignores the pull if a
	     // comment request is already in progress.
	     listView.setOnRefreshStartListener(new ZrcListView.OnStartListener() {
	              @Override 
	              public void onStart() {
	                    refresh();
	              }
	       });
		
		// initListener must run before the adapter is bound and the requests are sent, because the
		// listener fields are read at these calls and would otherwise be null.
		initListener();		
		adapter = new DetailAdapter();
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(clickListener);
		// The answer and its status (votes, favorite, no-help, thanks) are fetched as two
		// independent requests. Their listeners fill answer and the status flags.
		GlobalSettings.ContentApi.getAnswer(getApplicationContext(),
				listener, errorListener, id);
		
		GlobalSettings.ContentApi.getAnswerStatus(getApplicationContext(),
				status_listener,status_errorListener,id);
		
		listView.refresh();
		
		// Bottom-bar buttons get their click listeners once here; updateStatus only repaints them.
		// Each lookup is null-checked in case the layout lacks that button.
		Button buttonFavorite = (Button)findViewById(R.id.buttonFavorite);
		
		if(buttonFavorite != null){
			buttonFavorite.setOnClickListener(clickFavoriteListener);
		}
		
		Button buttonNoHelp= (Button)findViewById(R.id.buttonNoHelp);
		
		if(buttonNoHelp != null){
			buttonNoHelp.setOnClickListener(clickNoHelpListener);
		}

		Button buttonThank = (Button)findViewById(R.id.buttonThank);
		
		if(buttonThank != null){
			buttonThank.setOnClickListener(clickThankListener);
		}
		
		Button buttonReply = (Button)findViewById(R.id.buttonReply);
		
		if(buttonReply != null){
			buttonReply.setOnClickListener(clickCommentListener);
		}

		// ShareSDK is initialised here, before showShare can run from the menu.
		ShareSDK.initSDK(this);
		
		// The list gets the same swipe listener as the WebView row, so a swipe over either area is
		// handled by one listener type.
		listView.setOnTouchListener(touchListener);

	}

	private ShareActionProvider mShareActionProvider;
	
	@Override
	public boolean onCreateOptionsMenu(com.actionbarsherlock.view.Menu menu) {

		// The inflated share item is handled in onOptionsItemSelected, which calls showShare.
		MenuInflater inflater = getSupportMenuInflater();
		inflater.inflate(R.menu.share_menu, menu);
		
		return super.onCreateOptionsMenu(menu);
	}
	
	
	@Override
	public boolean onMenuItemClick(MenuItem item) {
		return false;
	}
	
	private void setShareIntent(Intent shareIntent) {
	    if (mShareActionProvider != null) {
	        mShareActionProvider.setShareIntent(shareIntent);
	    }
	}	
	
	
	@Override
	public boolean onOptionsItemSelected(com.actionbarsherlock.view.MenuItem item){
			
		// Home finishes the activity, and the share item opens the share sheet. In every case the
		// event is still passed to super.
		switch(item.getItemId()){
		case android.R.id.home:
			finish();
			break;
		case R.id.menu_item_share:
			showShare();
			break;
		}
		return super.onOptionsItemSelected(item);
	}
	
	private void showShare() {
		// For example, id 42 gives webHost + "/answer/42". This one URL is used as the title link,
		// page URL and site URL, and the text is the title followed directly by the URL.
		final String urlString = WenbaApplication.webHost + "/answer/"+Integer.toString(id);
		 OnekeyShare oks = new OnekeyShare();
		 oks.setTitle(title);
		 oks.setTitleUrl(urlString); 
		 oks.setText(title +urlString);  
		 oks.setImagePath(GlobalSettings.versionName);
		 oks.setUrl(urlString);   
		 oks.setComment("");  
		 oks.setSite(getString(R.string.app_name));  
		 oks.setSiteUrl(urlString); 
		 oks.setTheme(OnekeyShareTheme.WENBA);
		 oks.show(this);
	}

	    /**
	     * Runs only when listStatus is 0, meaning idle. It then sets -1 to mark a refresh in
	     * flight, so a repeat pull is ignored. Neither refresh nor loadMore sets listStatus back
	     * to 0.
	     */
	    final void refresh(){
			 if(listStatus == 0) {
				 offset = 0;
				 listStatus = -1;
				 GlobalSettings.ContentApi.getCommentList(getApplicationContext(), comment_list_listener, comment_list_errorListener, id);
			 }
	    }
	    
	    
	    
	    /**
	     * listStatus values: 0 idle, -1 refreshing, 1 loading more; offset is reset to 0 on
	     * refresh and advanced by 20 per page.
	     */
	    private int offset = 0;
	    int listStatus = 0;
	    
	    
	    /**
	     * Like refresh, this runs only when idle. It marks state 1 and moves offset forward one
	     * page of 20 before requesting the comment list.
	     */
	    private void loadMore() {
			if(listStatus == 0){
				listStatus = 1;
				offset +=20;
				GlobalSettings.ContentApi.getCommentList(getApplicationContext(),comment_list_listener, comment_list_errorListener, id);
			}		
		}
	    
	    
	    
		@Override
		public void onPause() {
			super.onPause();
	       // wv stays null until the adapter binds row 2, so it is checked first; any exception
	       // from pausing the WebView is swallowed.
	       try {

	            if (wv != null) {
	            	
	                wv.onPause();
	                
	            }

	        } catch (Exception e) {

	        }	
	       
		}
		
		@Override
		public void onDestroy() {
			// Cancelling the timer stops any pending DelayedShowTask from running after the
			// activity is destroyed.
			mTimer.cancel();
			super.onDestroy();
		}
		
		@Override
		public void onStop() {
			super.onStop();
		}
		
		
		@Override
		protected void onResume() {
			super.onResume();
			
	        try {

	            // wv can still be null here if row 2 was never bound; the resulting exception is
	            // caught by the empty catch.
	            wv.onResume();

	        } catch (Exception e) {

	        }
		}
		
		@Override
		protected void onRestart() {
			super.onRestart();
		}
		
		
	    @Override
	    public boolean onKeyDown(int keyCode, KeyEvent event) {
	        // The back key first walks back through WebView history. Returning true skips super,
	        // so onBackPressed is not triggered for that press.
	        if ((keyCode == KeyEvent.KEYCODE_BACK) && wv != null && wv.canGoBack()) {
	        	
	        		wv.goBack();
	            return true;
	        }
	        return super.onKeyDown(keyCode, event);
	    }

		@Override
		protected void onActivityResult(int requestCode, int resultCode, Intent data) {
			switch (requestCode) {
			// Request code 1 with RESULT_OK and a "Result" extra of 1 reloads the comment list;
			// any other result leaves the list unchanged.
			case 1:
				 if(resultCode == RESULT_OK && data.getExtras().getInt("Result", 0) == 1){
					 refresh();
				 }
				break;

			}
		}
	    
		void delayToShow(){
			// Schedules DelayedShowTask on the timer's background thread 10 ms from now.
			mTimer.schedule(new DelayedShowTask(this), 10);
		}
		
		void loginAction(){
			// Opens the login screen with an empty extras bundle and expects no result.
			Bundle bundle = new Bundle();
			Intent intent = new Intent();
			intent.putExtras(bundle);
			intent.setClass(this, UserLoginActivity.class);	
			startActivity(intent);
		}
		
		
		/**
		 * Each listener gets this activity so it can update fields and call methods such as
		 * updateStatus or refresh. The order of these assignments does not matter, but all must
		 * exist before onCreate registers them.
		 */
		private void initListener() {
			touchListener = new AnswerTouchSwipeListener(this);
			wcc = new AnswerWebChromeClient(this);
			otl = new WebViewSwipeListener(this);
			wvc = new AnswerWebViewClient(this);
			clickAgreeListener = new AgreeClickListener(this);
			clickDisagreeListener = new DisagreeClickListener(this);
			clickFavoriteListener = new AnswerFavoriteClickListener(this);
			clickNoHelpListener = new NoHelpClickListener(this);
			clickThankListener = new ThankClickListener(this);
			clickCommentListener = new CommentButtonListener(this);
			clickListener = new ListItemClickListener(this);
			listener = new AnswerDetailResponseListener(this);
			errorListener = new AnswerDetailErrorListener(this);
			comment_list_listener = new CommentListResponseListener(this);
			comment_list_errorListener = new AnswerRefreshErrorListener(this);
			status_listener = new StatusFetchListener(this);
			status_errorListener = new SendCommentErrorListener(this);
			vote_listener = new ReloadAfterActionListener(this);
			vote_errorListener = new SendActionErrorListener(this);
			new_favorite_listener = new FavoriteResponseListener(this);
			new_favorite_errorListener = new FavoriteErrorListener(this);
			remove_favorite_listener = new UnfavoriteResponseListener(this);
			remove_favorite_errorListener = new UnfavoriteErrorListener(this);
			no_help_listener = new NoHelpResponseListener(this);
			no_help_errorListener = new NoHelpErrorListener(this);
			thank_listener = new ThankResponseListener(this);
			thank_errorListener = new ThankErrorListener(this);
		}


		@TargetApi(16)
		public void updateStatus(){
			if(btnAgree != null){
				if(vote_status == 1){
					Drawable drawable= getResources().getDrawable(R.drawable.button_icon_like_active);
					drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight()); 
					btnAgree.setCompoundDrawables(drawable, null, null, null);	
					btnAgree.setTextColor(getResources().getColor(R.color.white));
					// setBackground exists only from API 16, so older devices use the deprecated
					// setBackgroundDrawable.
					if(GlobalSettings.sdkVersion < 16){
						btnAgree.setBackgroundDrawable(getResources().getDrawable(R.drawable.button_blue_border));
					}else{
						btnAgree.setBackground(getResources().getDrawable(R.drawable.button_blue_border));
					}	
				}else {
					Drawable drawable= getResources().getDrawable(R.drawable.button_icon_like);
					drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight()); 
					btnAgree.setCompoundDrawables(drawable, null, null, null);
					btnAgree.setTextColor(getResources().getColor(R.color.gray_99));
					if(GlobalSettings.sdkVersion < 16){
						btnAgree.setBackgroundDrawable(getResources().getDrawable(R.drawable.button_gray_border));
					}else{
						btnAgree.setBackground(getResources().getDrawable(R.drawable.button_gray_border));
					}					
				}	
				if(isAnonyous == false && answer != null){
					btnAgree.setText(Integer.toString(answer.agree_count));
				}
			}
			
			if(btnDisagree != null){
				if(vote_status == -1){
					Drawable drawable= getResources().getDrawable(R.drawable.button_icon_unlike_active);
					drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight()); 
					btnDisagree.setCompoundDrawables(drawable, null, null, null);	
					btnDisagree.setTextColor(getResources().getColor(R.color.white));
					if(GlobalSettings.sdkVersion < 16){
						btnDisagree.setBackgroundDrawable(getResources().getDrawable(R.drawable.button_blue_border));
					}else{
						btnDisagree.setBackground(getResources().getDrawable(R.drawable.button_blue_border));
					}	
				}else {
					Drawable drawable= getResources().getDrawable(R.drawable.button_icon_unlike);
					drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight()); 
					btnDisagree.setCompoundDrawables(drawable, null, null, null);
					btnDisagree.setTextColor(getResources().getColor(R.color.gray_99));
					if(GlobalSettings.sdkVersion < 16){
						btnDisagree.setBackgroundDrawable(getResources().getDrawable(R.drawable.button_gray_border));
					}else{
						btnDisagree.setBackground(getResources().getDrawable(R.drawable.button_gray_border));
					}			
				}				
			}
			
			// The bottom-bar buttons are looked up by id on each call rather than kept in fields.
			Button buttonFavorite = (Button)findViewById(R.id.buttonFavorite);
			if(buttonFavorite != null){
				if(is_favorited == 1){
					Drawable drawable= getResources().getDrawable(R.drawable.icon_bottombar_favourite_active);
					drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight()); 
					buttonFavorite.setCompoundDrawables(drawable, null, null, null);	
					buttonFavorite.setTextColor(getResources().getColor(R.color.green_ac));
				}else {
					Drawable drawable= getResources().getDrawable(R.drawable.icon_bottombar_favourite);
					drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight()); 
					buttonFavorite.setCompoundDrawables(drawable, null, null, null);
					buttonFavorite.setTextColor(getResources().getColor(R.color.white));
				}				
			}					
			
			Button buttonNoHelp = (Button)findViewById(R.id.buttonNoHelp);
			if(buttonNoHelp != null){
				if(is_nohelp == 1){
					Drawable drawable= getResources().getDrawable(R.drawable.icon_bottombar_nohelp_active);
					drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight()); 
					buttonNoHelp.setCompoundDrawables(drawable, null, null, null);	
					buttonNoHelp.setTextColor(getResources().getColor(R.color.green_ac));
				}else {
					Drawable drawable= getResources().getDrawable(R.drawable.icon_bottombar_nohelp);
					drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight()); 
					buttonNoHelp.setCompoundDrawables(drawable, null, null, null);
					buttonNoHelp.setTextColor(getResources().getColor(R.color.white));
				}				
			}
			
			Button buttonThank = (Button)findViewById(R.id.buttonThank);
			if(buttonThank != null){
				if(is_thanked == 1){
					Drawable drawable= getResources().getDrawable(R.drawable.icon_bottombar_thanks_active);
					drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight()); 
					buttonThank.setCompoundDrawables(drawable, null, null, null);	
					buttonThank.setTextColor(getResources().getColor(R.color.green_ac));
				}else {
					Drawable drawable= getResources().getDrawable(R.drawable.icon_bottombar_thanks);
					drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight()); 
					buttonThank.setCompoundDrawables(drawable, null, null, null);
					buttonThank.setTextColor(getResources().getColor(R.color.white));
				}				
			}			
		}
		
	    
		/**
		 * The adapter does not declare view types, so any recycled row can be handed to any
		 * position. Each branch therefore reuses convertView only when its class and its tag
		 * string ("0" to "4") match that row kind.
		 */
		class DetailAdapter extends BaseAdapter {

			final AnswerDetailActivity activity = AnswerDetailActivity.this;
			private DetailAdapter() {}
	
			@Override
			public int getCount() {

				// Always four fixed rows plus the comments; with no comments the list still shows
				// 4 rows and the summary shows a count of 0.
				return 4 + commentsList.size();
			}

			@Override
			public Object getItem(int position) {

				// Positions 4 and up map to comments, position 2 maps to the WebView, and the
				// header, user and summary rows have no item object.
				if(position> 3){
					return commentsList.get(position-4);
				}else if(position == 2){
					return wv;
				}else{
					return null;
				}	
			}

			@Override
			public long getItemId(int position) {

				return position;
			}

			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				
				if(position == 0){
					
			        RelativeLayout layout = null;
					if(convertView instanceof RelativeLayout && convertView != null && convertView.getTag().toString().equalsIgnoreCase("0")){
		        		layout = (RelativeLayout)convertView;
		        	}else{
						layout = (RelativeLayout) inflate
								.inflate(R.layout.answer_detail_header, null);
						layout.setTag("0");
						convertView = layout;
		        	}
					
					TextView textViewTitle = (TextView)layout
							.findViewById(R.id.textViewTitle);
					
					if(answer != null && textViewTitle != null){
						textViewTitle.setText(answer.question_info.title);
					}
					
					RelativeLayout layoutAnswerDetailHeader = 
							(RelativeLayout)layout.findViewById(R.id.layoutAnswerDetailHeader);
					
					// Tapping the header row is handled by QuestionLinkClickListener, which is
					// given this adapter.
					layoutAnswerDetailHeader.setOnClickListener(new QuestionLinkClickListener(this));
				
					// The arrow button is stored on the activity each time row 0 is bound.
					buttonRightArrow = (Button)layout.findViewById(R.id.buttonRightArrow);
					
				}else if(position == 1){
					
					LinearLayout layout = null;
					if(convertView instanceof LinearLayout && convertView != null && convertView.getTag().toString().equalsIgnoreCase("1")){
		        		layout = (LinearLayout)convertView;
		        	}else{
						layout = (LinearLayout) inflate
								.inflate(R.layout.answer_detail_user, null);
						
						layout.setTag("1");
						convertView = layout;
		        	}
					
					ImageView imageViewAvatar = (ImageView)layout
							.findViewById(R.id.imageViewAvatar);
					
					// A non-anonymous loaded answer shows the author's avatar. An anonymous one
					// shows the site's default avatar from webHost, and any other case shows the
					// placeholder image.
					if(isAnonyous == false && answer != null && imageViewAvatar != null && answer.user_info.user_avatar != ""){
						ImageLoader.getInstance().displayImage(answer.user_info.user_avatar,
								imageViewAvatar, options);
					}else if(isAnonyous){
						ImageLoader.getInstance().displayImage(WenbaApplication.webHost + "/static/common/avatar-max-img.png", imageViewAvatar, options);
					}else if(imageViewAvatar != null){
						imageViewAvatar.setImageResource(R.drawable.default_placeholder_img);
					}
					
					TextView textViewUserName = (TextView)layout
							.findViewById(R.id.textViewUserName);
					
					if(isAnonyous == false && answer != null && textViewUserName != null){
						textViewUserName.setText( answer.user_info.user_name);
					}else if(isAnonyous){
						textViewUserName.setText(R.string.anonymous_user);
					}

					TextView textViewSignature = (TextView)layout
							.findViewById(R.id.textViewSignature);
					
					if(answer != null && textViewSignature != null){
						textViewSignature.setText(answer.user_info.signature);
					}					
					
					// btnAgree and btnDisagree are re-pointed at the newest row-1 views on each
					// bind, so updateStatus always paints the row currently in use.
					btnAgree = (Button)layout
							.findViewById(R.id.buttonAgree);

					if(isAnonyous == false && answer != null && btnAgree != null){
						btnAgree.setText(Integer.toString(answer.agree_count));
					}
					
					if(btnAgree !=null){
						btnAgree.setOnClickListener(clickAgreeListener);
					}
		

					btnDisagree = (Button)layout
							.findViewById(R.id.buttonDisagree);
					
					if(btnDisagree !=null){
						btnDisagree.setOnClickListener(clickDisagreeListener);
					}		
					
				}else if(position == 2){
								
						RelativeLayout layout = null;
						if(convertView instanceof RelativeLayout && convertView != null && convertView.getTag().toString().equalsIgnoreCase("2")){
			        		layout = (RelativeLayout)convertView;
			        	}else{
							layout = (RelativeLayout) inflate
										.inflate(R.layout.webview, null);
							layout.setTag("2");
							convertView = layout;			        		
			        	}
						
						// loadingView and wv are reassigned and the WebView settings reapplied
						// every time row 2 is bound.
						loadingView = (RelativeLayout)layout.findViewById(R.id.loadingView);

						wv = (WebView)layout.findViewById(R.id.webView);
						
						@SuppressWarnings("deprecation")
						WebSettings websetting = wv.getSettings();
						websetting.setJavaScriptEnabled(true);
						// Images on the page are not fetched from the network while this block is
						// on.
						websetting.setBlockNetworkImage(true);
	        
	            		websetting.setDomStorageEnabled(true);
						// App cache is capped at 1024 * 1024 * 8 = 8,388,608 bytes and stored in
						// the app's private "cache" directory.
						websetting.setAppCacheMaxSize(1024 * 1024 * 8);

						String appCachePath = getApplicationContext()
								.getDir("cache", Context.MODE_PRIVATE).getPath();

						websetting.setAppCachePath(appCachePath);

						websetting.setAllowFileAccess(true);
	            
						websetting.setAppCacheEnabled(true);
						websetting.setCacheMode(WebSettings.LOAD_DEFAULT);

						wv.setWebChromeClient(wcc);
						wv.setOnTouchListener(otl);
						wv.setWebViewClient(wvc);
						
						// Loading the content is not done here; once the answer has a non-empty
						// content_url, message 3 is sent to mHandler.
						if(answer != null && answer.content_url.isEmpty() == false){
							mHandler.sendEmptyMessage(3);
						}
					// A view keeps only one touch listener, so this call replaces otl set just
					// above and the WebView uses touchListener.
					wv.setOnTouchListener(touchListener);
					
				}else if(position == 3){
					
					RelativeLayout layout = null;
					if(convertView instanceof RelativeLayout && convertView != null && convertView.getTag().toString().equalsIgnoreCase("3")){
		        		layout = (RelativeLayout)convertView;
		        	}else{
						layout = (RelativeLayout) inflate
								.inflate(R.layout.answer_detail_summary, null);
						layout.setTag("3");
						convertView = layout;
		        	}
					
					TextView textViewCommentsCount = (TextView)layout
							.findViewById(R.id.textViewCommentsCount);
					
					if(commentsList != null && textViewCommentsCount != null){
						// Shows the comments label followed by the count, for example three loaded
						// comments give "<label> (3)".
						textViewCommentsCount.setText(getResources().getString(R.string.comments) + " (" + Integer.toString(commentsList.size()) + ")");
					}
					
				}else{
			
					RelativeLayout layout = null;
					if(convertView instanceof RelativeLayout && convertView != null && convertView.getTag().toString().equalsIgnoreCase("4")){
		        		layout = (RelativeLayout)convertView;
		        	}else{
						layout = (RelativeLayout) inflate
								.inflate(R.layout.answer_detail_answer, null);
						layout.setTag("4");
						convertView = layout;
		        	}

					ImageView imageUserAvatar = (ImageView)layout
							.findViewById(R.id.imageUserAvatar);
		
					// Comment rows read entry position - 4, so position 4 shows the first comment;
					// an empty avatar string falls back to the placeholder image.
					if(((CommentNode) commentsList.get(position-4)).user_info.user_avatar.
							equalsIgnoreCase("") == false ){
					ImageLoader.getInstance().displayImage(((CommentNode) commentsList.get(position-4)).user_info.user_avatar,
							imageUserAvatar, options);
					}else{
						imageUserAvatar.setImageResource(R.drawable.default_placeholder_img);
					}
					
					TextView textViewUserName = (TextView)layout
							.findViewById(R.id.textViewUserName);
					textViewUserName.setText(((CommentNode) commentsList.get(position-4)).user_info.user_name);
					TextView textViewTime = (TextView)layout
							.findViewById(R.id.textViewTime);
					textViewTime.setText(((CommentNode) commentsList.get(position-4)).time);
					TextView textViewContent = (TextView)layout
							.findViewById(R.id.textViewContent);
					textViewContent.setText(((CommentNode) commentsList.get(position-4)).content);		
				
					  LinearLayout linearLayoutLast =  (LinearLayout)layout
							.findViewById(R.id.linearLayoutLast);
					  // The last comment sits at position 3 + size: with 5 comments, rows 4 to 8,
					  // only row 8 shows linearLayoutLast.
					  if(position == 3 + commentsList.size()){
						  linearLayoutLast.setVisibility(View.VISIBLE);
					  }else{
						  linearLayoutLast.setVisibility(View.GONE);
					  }
				}
		        
				return convertView;
			}
		}
	
	/**
	 * Null until the adapter binds row 2; the lifecycle and key methods above either check it or
	 * catch the failure.
	 */
	WebView wv;
	
	/**
	 * Created with the activity when the instance is constructed; it receives message 3 from the
	 * adapter when answer content is ready to load.
	 */
	public Handler mHandler = new AnswerDetailHandler(this);
	
}
