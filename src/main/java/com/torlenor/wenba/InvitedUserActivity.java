/*
 * Shows the users already invited to answer a question in a pull-to-refresh list. onCreate reads
 * the question id, title and a show-title flag from the intent, then sets up the action bar and
 * list. It builds the listeners in initListener and asks the list to refresh at once. refresh and
 * loadMore both fetch the question's invited users through GlobalSettings.ContentApi, only while
 * listStatus is 0. They mark it -1 or 1 so that repeated calls send nothing. A fast rightward
 * swipe, the back key or the home button finishes the activity.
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
import com.android.volley.Response.ErrorListener;
import com.android.volley.Response.Listener;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.torlenor.wenba.model.GlobalSettings;
import com.torlenor.wenba.model.NodeList;
import com.torlenor.wenba.model.UserInfo;

import org.json.JSONObject;

import zrc.widget.ZrcListView;

/**
 * Rows come from contentsList, each read as a UserInfo. Raw activity touches drive the same
 * swipe-to-close check as the invite screen.
 */
public class InvitedUserActivity extends SherlockFragmentActivity {
    public static final String INTENT_STRING_TITLE = "intent_string_title";
    public static final String INTENT_INT_QUESTIONID = "intent_int_questionid";
    /**
     * When this extra is greater than 0 the intent title is shown; when absent or 0 the "invited"
     * string resource is shown.
     */
    public static final String INTENT_INT_SHOWTITLE = "intent_int_showtitle";
    
    private String title;
    private LayoutInflater inflate;
    DisplayImageOptions options;

    private int showTitle = 0;
    private int question_id;
    
    /**
     * 0 is idle, -1 means a refresh is pending and 1 means a load-more is pending. Only the idle
     * state lets a request start.
     */
    int listStatus = 0;
    ZrcListView listView;
    InvitedUserAdapter adapter;
    /**
     * refresh resets it to 0 and each loadMore adds 20.
     */
    private int offset = 0;
    
    NodeList contentsList = new NodeList();
    
    View.OnTouchListener touchListener;
    ZrcListView.OnItemClickListener clickListener;
    Listener<JSONObject> content_list_listener;
    ErrorListener content_list_errorListener;
    
    VelocityTracker mVelocityTracker;
    int mPointerId;
    
    /**
     * x and y hold the gesture start; mLastx and mLasty hold the last ACTION_MOVE position.
     */
    float mLastx = 0, x = 0, mLasty = 0, y = 0;
    boolean isFastEnough = false;
    
    class InvitedUserAdapter extends BaseAdapter
    {
        private InvitedUserAdapter() {}

        @Override
        public int getCount() {
            return contentsList.size();
        }

        @Override
        public Object getItem(int position) {
            return contentsList.get(position);
        }

        @Override
        public long getItemId(int arg0) {
            // Item ids are plain positions.
            return arg0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup arg2) {
            RelativeLayout layout;
            
            // Recycled rows are reused; otherwise user_follow_item is inflated without a parent.
            if(convertView == null) {
                layout = (RelativeLayout) inflate.inflate(R.layout.user_follow_item, null);
            } 
            else {
                layout = (RelativeLayout) convertView;
            }

            TextView txtViewUserName = (TextView) layout.findViewById(R.id.textViewUserName);
            txtViewUserName.setText(((UserInfo) contentsList.get(position)).user_name);
            
            ImageView imgViewUserAvatar = (ImageView) layout.findViewById(R.id.imageUserAvatar);
            // An empty avatar gets the placeholder image without calling the loader.
            if(((UserInfo) contentsList.get(position)).user_avatar != "") {
                ImageLoader.getInstance().displayImage(((UserInfo) contentsList.get(position)).user_avatar, imgViewUserAvatar, options);
            }
            else {
                imgViewUserAvatar.setImageResource(R.drawable.default_placeholder_img);
            }
            
            TextView txtViewSignature = (TextView) layout.findViewById(R.id.textViewSignature);
            txtViewSignature.setText(((UserInfo) contentsList.get(position)).signature);
            
            return layout;
        }
    }
    
    // A fast, mostly horizontal swipe to the right closes the screen.
    @Override
    public boolean onTouchEvent(MotionEvent event) {  
        
        // Obtained lazily because ACTION_UP and ACTION_CANCEL null it at the end of each gesture.
        if(mVelocityTracker == null) {  
            mVelocityTracker = VelocityTracker.obtain();  
        }  
        mVelocityTracker.addMovement(event);
        
        VelocityTracker tracker = mVelocityTracker;
        
        switch(event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mLastx = x = event.getX();
                mLasty = y = event.getY();
                isFastEnough = false;
                
                // Tracks the first pointer so velocity is measured for the finger that started the
                // gesture.
                mPointerId = event.getPointerId(0);
                break;
            case MotionEvent.ACTION_UP: {
                
                // Recycling and nulling the tracker gives the next gesture a fresh one.
                if(mVelocityTracker != null) {
                    mVelocityTracker.clear();
                    mVelocityTracker.recycle();
                    mVelocityTracker = null;
                }
                
                // Finishes only when the move was fast, mostly horizontal (scaled by
                // GlobalSettings.minSamples) and longer than maxImageWidth divided by threadCount.
                // Leftward swipes give a negative distance and never pass.
                if(isFastEnough) {
                    if( (mLastx - x) > Math.abs(GlobalSettings.minSamples * (mLasty - y)) &&
                        (mLastx - x) > (GlobalSettings.maxImageWidth / GlobalSettings.threadCount)) {
                        finish();
                    }
                }
                break;
            }
            case MotionEvent.ACTION_CANCEL: {
                if(mVelocityTracker != null) {
                    mVelocityTracker.clear();  
                    mVelocityTracker.recycle();
                    mVelocityTracker = null;
                }
                break;
            }
            case MotionEvent.ACTION_MOVE: {
                // Velocity is in pixels per second, capped at maxDimension. Once it exceeds
                // minDimension the flag stays set and no further velocity is computed for this
                // gesture.
                if(!isFastEnough) {
                    tracker.computeCurrentVelocity(1000, GlobalSettings.maxDimension);
                    float xVelocity = tracker.getXVelocity(mPointerId);
                    Log.d("WenBa", Float.toString(xVelocity));
                    if(xVelocity > GlobalSettings.minDimension) isFastEnough = true;
                }
                
                // ACTION_UP uses these last move coordinates, not the up event's own position.
                mLastx = event.getX();
                mLasty = event.getY();
                break;
            }
        }
        
        // Consumes every touch event.
        return true;
    }
    
    @Override
    public void onBackPressed() {
        finish();
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        // finish() does not stop onCreate, so the else branch is what skips setup when settings
        // are not loaded.
        if(!GlobalSettings.isLoaded) {
            finish();
        }
        else {
            if(GlobalSettings.appContext == null) {
                GlobalSettings.appContext = this.getApplicationContext();
            }

            // Uses the question_detail layout, which must contain zListView.
            setContentView(R.layout.question_detail);

            inflate = LayoutInflater.from(this.getApplicationContext());
            
            options = new DisplayImageOptions.Builder()
                                    .showImageOnLoading(R.drawable.loadingimg01)
                                    .showImageOnFail(R.drawable.default_placeholder_img)
                                    .showImageForEmptyUri(R.drawable.default_placeholder_img)
                                    .cacheInMemory(true)
                                    .cacheOnDisk(true)
                                    .displayer(new RoundedBitmapDisplayer(GlobalSettings.pageSize))
                                    .build();
            
            Intent intent = getIntent();
            question_id = intent.getIntExtra(INTENT_INT_QUESTIONID,  0);
            title = intent.getStringExtra(INTENT_STRING_TITLE);
            showTitle = intent.getIntExtra(INTENT_INT_SHOWTITLE, 0);
            
            ActionBar actionBar = getSupportActionBar();
            actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_STANDARD);
            // Any positive flag shows the intent title; otherwise the fixed "invited" label is
            // shown.
            if(showTitle > 0) actionBar.setTitle(title);
            else actionBar.setTitle(this.getResources().getString(R.string.invited));
            actionBar.setDisplayShowHomeEnabled(false);
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setBackgroundDrawable(new ColorDrawable(getResources().getColor(android.R.color.transparent)));
            actionBar.setHomeButtonEnabled(true);

            listView = (ZrcListView) findViewById(R.id.zListView);
            
            zrc.widget.SimpleHeader header = new zrc.widget.SimpleHeader(this);  
            header.setTextColor(0xFF0066AA);  
            header.setCircleColor(getResources().getColor(R.color.green_ac));
            listView.setHeadable(header);
            
            zrc.widget.SimpleFooter footer = new zrc.widget.SimpleFooter(this);  
            footer.setCircleColor(0xFF33BBEE);
            listView.setFootable(footer);
            
            listView.setBackgroundColor(getResources().getColor(R.color.white));
            // Both listeners are constructed with this activity.
            listView.setOnRefreshStartListener(new InvitedRefreshListener(this));
            listView.setOnLoadMoreStartListener(new InvitedLoadMoreListener(this));
            
            // Must run before the list's click and touch listeners are set below, or those would
            // be null.
            initListener();
           
            adapter = new InvitedUserAdapter();
            listView.setAdapter(adapter);

            listView.setOnItemClickListener(clickListener);
            listView.setOnTouchListener(touchListener);
            
            // Asks the list view to refresh on launch, so loading starts without a pull-down.
            listView.refresh();
        }
    }
    
    @Override
    public boolean onOptionsItemSelected(com.actionbarsherlock.view.MenuItem item) {
        switch(item.getItemId()) {
            case android.R.id.home: {
                finish();
                break;
            }
            default:
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    final void refresh() {
        // A refresh starts only when no request is pending, then marks the state -1.
        if(listStatus == 0) {
            listStatus = -1;
            offset = 0;
            // Requests all invited users of question_id; offset is not part of this call.
            GlobalSettings.ContentApi.getInvitedUsers(this.getApplicationContext(), 
                    content_list_listener, 
                    content_list_errorListener, question_id);
        }
    }
    
    final void loadMore() {
        // Ignored while a refresh or load-more is pending.
        if(listStatus == 0) {
            listStatus = 1;
            // Moves the page start on by 20, for example from 0 to 20.
            offset += 20;
            GlobalSettings.ContentApi.getInvitedUsers(this.getApplicationContext(), 
                    content_list_listener, 
                    content_list_errorListener, question_id);
        }
    }
    
    /**
     * Each listener holds this activity so it can update its list and state.
     */
    private void initListener() {
        touchListener = new InvitedUserSwipeListener(this);
        clickListener = new InvitedUserItemClickListener(this);
        content_list_listener = new InvitedUserResponseListener(this);
        content_list_errorListener = new InvitedUserErrorListener(this);
    }
}
