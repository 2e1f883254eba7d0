/*
 * Lets the user search for users to invite to answer a question, and tracks the users already
 * invited in invitedList. onCreate reads the question id and title from the launching intent, puts
 * a search field and submit button in the action bar, and binds a pull-to-refresh list to an
 * adapter over contentsList. It then requests the question's invited users. Typing restarts a 200
 * ms timer, and submitting searches at once; both store the query and call refresh. Like loadMore,
 * refresh starts a paged users search only while listStatus is 0. A fast rightward swipe, the back
 * key or the home button finishes the screen.
 */
package com.torlenor.wenba;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SearchView;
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

import java.util.Timer;
import java.util.TimerTask;

import zrc.widget.ZrcListView;

/**
 * Implements SearchView.OnQueryTextListener so the action-bar search field drives the user search.
 * Touches that reach the activity itself feed the swipe-to-close check in onTouchEvent.
 */
@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
public class InviteAnswerActivity extends SherlockFragmentActivity implements SearchView.OnQueryTextListener {
    /**
     * Intent extra keys; a caller must use these exact strings. A missing question id reads as 0.
     */
    public static final String INTENT_STRING_TITLE = "intent_string_title";
    public static final String INTENT_INT_QUESTIONID = "intent_int_questionid";
    
    Drawable img;
    private String title;
    private LayoutInflater inflate;
    DisplayImageOptions options;
    DisplayImageOptions optionsHeader;
    
    SearchView searchView;
    MyLinearLayout rlTopic;
    private RelativeLayout rlInvited;

    Button buttonRightArrow;
    
    View.OnClickListener submitClickListener, buttonClickListener;
    
    /**
     * Request state: 0 is idle, -1 means a refresh was started and 1 means a load-more was
     * started. refresh and loadMore only send while it is 0.
     */
    int listStatus = 0;
    ZrcListView listView;
    InviteUserAdapter adapter;
    /**
     * Start index of the next page. refresh resets it to 0, and each loadMore adds the page size
     * of 20, so successive pages start at 0, 20, 40.
     */
    private int offset = 0;
    int question_id = 0;
    
    /**
     * Search results shown by the adapter. Every element is cast to UserInfo when read.
     */
    NodeList contentsList = new NodeList();
    /**
     * Users already invited. find, listToString and updateLayout read it.
     */
    NodeList invitedList = new NodeList();
    
    /**
     * Replaced with a new Timer on every query change or submit, because a cancelled Timer cannot
     * schedule further tasks.
     */
    public Timer mTimer = new Timer();
    TimerTask task;
    
    /**
     * Latest search text. While it is empty, refresh sends nothing.
     */
    String query = "";
    NodeList buttons = new NodeList();
    
    View.OnTouchListener touchListener;
    ZrcListView.OnItemClickListener clickListener;
    Listener<JSONObject> content_list_listener, invited_list_listener, send_listener;
    ErrorListener content_list_errorListener, invited_list_errorListener, send_errorListener;
    
    /**
     * Obtained lazily on the first touch event and recycled on ACTION_UP or ACTION_CANCEL, so each
     * gesture gets a fresh tracker.
     */
    VelocityTracker mVelocityTracker;
    int mPointerId;
    
    /**
     * x and y hold where the gesture started. mLastx and mLasty hold the latest ACTION_MOVE
     * position, which is what ACTION_UP measures against.
     */
    float mLastx = 0, x = 0, mLasty = 0, y = 0;
    /**
     * Latched true once a move exceeds the velocity threshold. It stays true until the next
     * ACTION_DOWN.
     */
    boolean isFastEnough = false;
    
    /**
     * Binds contentsList rows to the user_follow_item layout, filling in name, avatar and
     * signature.
     */
    class InviteUserAdapter extends BaseAdapter
    {
        private InviteUserAdapter() {}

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
            // The row position doubles as the item id, so ids are not stable across list changes.
            return arg0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup arg2) {
            RelativeLayout layout;
            
            // Reuses a recycled row when the list offers one and inflates a new one only
            // otherwise. Either way the row must be a RelativeLayout.
            if(convertView == null) {
                layout = (RelativeLayout) inflate.inflate(R.layout.user_follow_item, null);
            } 
            else {
                layout = (RelativeLayout) convertView;
            }

            TextView txtViewUserName = (TextView) layout.findViewById(R.id.textViewUserName);
            txtViewUserName.setText(((UserInfo) contentsList.get(position)).user_name);
            
            ImageView imgViewUserAvatar = (ImageView) layout.findViewById(R.id.imageUserAvatar);
            // An empty avatar shows the placeholder directly instead of passing through the image
            // loader.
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
        
        // Created here rather than in ACTION_DOWN, because the tracker is nulled after each
        // gesture ends.
        if(mVelocityTracker == null) {  
            mVelocityTracker = VelocityTracker.obtain();  
        }  
        // Every event, including ACTION_DOWN, is added so the velocity covers the whole gesture.
        mVelocityTracker.addMovement(event);
        
        VelocityTracker tracker = mVelocityTracker;
        
        switch(event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mLastx = x = event.getX();
                mLasty = y = event.getY();
                isFastEnough = false;
                
                // Remembers the first pointer's id so velocity is read for the same finger during
                // ACTION_MOVE.
                mPointerId = event.getPointerId(0);
                break;
            case MotionEvent.ACTION_UP: {
                
                // The tracker is returned to the pool and nulled so the next gesture starts with
                // no old movement.
                if(mVelocityTracker != null) {
                    mVelocityTracker.clear();
                    mVelocityTracker.recycle();
                    mVelocityTracker = null;
                }
                
                // The gesture closes the screen only if it was fast and the horizontal distance
                // meets two tests. It must exceed the vertical drift scaled by
                // GlobalSettings.minSamples. It must also exceed maxImageWidth divided by
                // threadCount. A leftward move gives a negative difference and never passes.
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
                if(!isFastEnough) {
                    // Units of 1000 give pixels per second, capped at GlobalSettings.maxDimension.
                    tracker.computeCurrentVelocity(1000, GlobalSettings.maxDimension);
                    float xVelocity = tracker.getXVelocity(mPointerId);
                    Log.d("WenBa", Float.toString(xVelocity));
                    // The cutoff is GlobalSettings.minDimension. Only positive x velocity, meaning
                    // rightward movement, can set the flag.
                    if(xVelocity > GlobalSettings.minDimension) isFastEnough = true;
                }
                
                // Updated on every move so ACTION_UP compares the last move position with the
                // start.
                mLastx = event.getX();
                mLasty = event.getY();
                break;
            }
        }
        
        // Consumes every touch event, so nothing falls through to the default activity handling.
        return true;
    }
    
    @Override
    public void onBackPressed() {
        finish();
    }
    
    @Override
    protected void onDestroy() {
        // Cancels any pending delayed search so it cannot run after the activity is gone.
        mTimer.cancel();
        super.onDestroy();
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        // finish() does not end onCreate, so the else branch is what skips all setup when settings
        // are not loaded.
        if(!GlobalSettings.isLoaded) {
            finish();
        }
        else {
            // Stores the application context globally only if nothing set it yet.
            if(GlobalSettings.appContext == null) {
                GlobalSettings.appContext = this.getApplicationContext();
            }

            setContentView(R.layout.invite_answer);

            // This inflater, built from the application context, is the one the adapter uses for
            // rows.
            inflate = LayoutInflater.from(this.getApplicationContext());
            
            // Row avatars are drawn rounded, with GlobalSettings.pageSize passed to
            // RoundedBitmapDisplayer. optionsHeader below is the same but without the rounded
            // displayer.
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
            
            Intent intent = getIntent();
            question_id = intent.getIntExtra(INTENT_INT_QUESTIONID,  0);
            title = intent.getStringExtra(INTENT_STRING_TITLE);
            
            ActionBar actionBar = getSupportActionBar();
            actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_STANDARD);
            actionBar.setTitle(title);
            actionBar.setDisplayShowHomeEnabled(false);
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setBackgroundDrawable(new ColorDrawable(getResources().getColor(android.R.color.transparent)));
            actionBar.setHomeButtonEnabled(true);
            actionBar.setDisplayShowCustomEnabled(true);
            LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);  
            View customNav = inflater.inflate(R.layout.invite_answer_bar, null);
            // The custom bar view spans the full width, with its height wrapped to content.
            actionBar.setCustomView(customNav, new ActionBar.LayoutParams(
                    ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.WRAP_CONTENT));
            
            searchView  = (SearchView) customNav.findViewById(R.id.search_view);
            searchView.setOnQueryTextListener(this);
            // Looks up the platform id of the SearchView's inner text field by name, so its hint
            // color can be changed.
            int id = searchView.getContext().getResources()
                    .getIdentifier("android:id/search_src_text", null, null);
            TextView textView = (TextView) searchView.findViewById(id);
            
            textView.setHintTextColor(getResources().getColor(R.color.white_hint));
            
            Button buttonSubmit = (Button) customNav.findViewById(R.id.buttonSubmit);
            buttonRightArrow = (Button) findViewById(R.id.buttonRightArrow);
            // The right-arrow button gets an OpenInvitedUsersListener that holds this activity.
            buttonRightArrow.setOnClickListener(new OpenInvitedUsersListener(this));

            rlInvited = (RelativeLayout) findViewById(R.id.layoutTopic);
            rlTopic = (MyLinearLayout) findViewById(R.id.layoutInvited);

            listView = (ZrcListView) findViewById(R.id.zListView);
            
            listView.setRefreshFail();  
            
            zrc.widget.SimpleHeader header = new zrc.widget.SimpleHeader(this);  
            header.setTextColor(0xFF0066AA);  
            header.setCircleColor(getResources().getColor(R.color.green_ac));
            listView.setHeadable(header);
            
            zrc.widget.SimpleFooter footer = new zrc.widget.SimpleFooter(this);  
            footer.setCircleColor(0xFF33BBEE);
            listView.setFootable(footer);
            
            listView.setBackgroundColor(getResources().getColor(R.color.white));
            listView.setOnRefreshStartListener(new RefreshListener(this));
            listView.setOnLoadMoreStartListener(new LoadMoreListener(this));
            
            // Must run before the setters below; otherwise the list and submit button would
            // receive null listeners.
            initListener();
           
            adapter = new InviteUserAdapter();
            listView.setAdapter(adapter);

            listView.setOnItemClickListener(clickListener);
            listView.setOnTouchListener(touchListener);
            buttonSubmit.setOnClickListener(submitClickListener);
            
            // invitedList is still empty here, so this hides the invited panel until data arrives.
            updateLayout();
            // Requests the users already invited to this question, with invited_list_listener
            // receiving the response.
            GlobalSettings.ContentApi.getInvitedUsers(this.getApplicationContext(), 
                    invited_list_listener, 
                    invited_list_errorListener, question_id);
        }
    }
    
    @Override
    public boolean onOptionsItemSelected(com.actionbarsherlock.view.MenuItem item) {
        switch(item.getItemId()) {
            case android.R.id.home: {
                // Home finishes the screen, and the item is still passed to the superclass
                // afterwards.
                finish();
                break;
            }
            default:
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    final void refresh() {
        // Starts only when idle and when there is a query. For example, clearing the search box
        // leaves the current results in place.
        if(listStatus == 0 && !query.isEmpty()) {
            listStatus = -1;
            offset = 0;
            // Asks for the first 20 matches of type "users" for the current query.
            GlobalSettings.ContentApi.search(this.getApplicationContext(), 
                    content_list_listener, 
                    content_list_errorListener,
                    query, "users", offset, 20);
        }
    }
    
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Re-runs the search after a configuration change, subject to the same idle and non-empty
        // checks.
        refresh();
    }
    
    final void loadMore() {
        // Unlike refresh, this does not check that the query is non-empty.
        if(listStatus == 0) {
            listStatus = 1;
            // Moves to the next page before sending. From offset 20 the request asks for items 40
            // to 59.
            offset += 20;
            GlobalSettings.ContentApi.search(this.getApplicationContext(), 
                    content_list_listener, 
                    content_list_errorListener,
                    query, "users", offset, 20);
        }
    }
    
    final void hideKeyboard() {
        // Does nothing when no view holds focus, since there is no window token to hide the
        // keyboard from.
        View view = getCurrentFocus();
        if (view != null) {
            getApplicationContext();
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }
    
    /**
     * Returns the index of the first invited user with the same uid, or -1. For uids [5, 9] and
     * uid 9 it returns 1.
     */
    public int find(UserInfo userinfo) {
        for(int i = 0; i < invitedList.size(); i++) {
            if(((UserInfo) invitedList.get(i)).uid == userinfo.uid) {
                return i;
            }
        }
        
        return -1;
    }

    /**
     * Joins invited uids with commas and no spaces, so uids 5, 9, 12 give "5,9,12" and an empty
     * list gives "".
     */
    public String listToString() {
        String str = "";
        if(invitedList.size() > 0) {
            str = Integer.toString(((UserInfo) invitedList.get(0)).uid);
        }
        
        for(int i = 1; i < invitedList.size(); i++) {
            str = str + "," + Integer.toString(((UserInfo) invitedList.get(i)).uid);
        }
        
        return str;
    }
    
    /**
     * Each listener is constructed with this activity, so it can reach its lists and methods.
     */
    private void initListener() {
        touchListener = new InviteAnswerSwipeListener(this);
        submitClickListener = new SendInviteClickListener(this);
        buttonClickListener = new RemoveInvitedClickListener(this);
        clickListener = new ContactItemClickListener(this);
        content_list_listener = new ContactListResponseListener(this);
        content_list_errorListener = new ContactListErrorListener(this);
        invited_list_listener = new InvitedListResponseListener(this);
        invited_list_errorListener = new InviteAnswerErrorListener(this);
        send_listener = new InviteResultListener(this);
        send_errorListener = new InviteErrorListener(this);
    }
    
    /**
     * The invited panel shows only while at least one user is invited.
     */
    public void updateLayout() {
        if(invitedList.size() > 0) {
            rlInvited.setVisibility(View.VISIBLE);
        }
        else {
            rlInvited.setVisibility(View.GONE);
        }
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        // Drops any pending delayed search from typing, so the same query is not sent twice.
        mTimer.cancel();
        mTimer.purge();
        mTimer = new Timer();

        this.query = query;
        refresh();
        
        // Returning true tells the SearchView the submit was handled.
        return true;
    }

    // Searches 200 ms after the last change of the query text.
    @Override
    public boolean onQueryTextChange(String newText) {
        // Each keystroke cancels the previous timer. Typing "a", "ab" and "abc" within 200 ms
        // leaves only the task for "abc".
        mTimer.cancel();
        mTimer.purge();
        mTimer = new Timer();

        query = newText;
        task = new RefreshTask(this);
        mTimer.schedule(task, 200);
        return true;
    }
}
