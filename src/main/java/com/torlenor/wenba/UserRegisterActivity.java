/*
 * Registration screen that later turns into a school-topic list. onCreate leaves at once unless
 * GlobalSettings is loaded; otherwise it builds the action bar, image options and all Volley
 * callbacks. onClickRegister validates the form and sends register through GlobalSettings.signer.
 * reloadLayout swaps in the topic list, and refresh and loadMore then page through school topics
 * 20 at a time, guarded by listStatus. Follow clicks are serialized by isBusy. onTouchEvent closes
 * the screen on a fast rightward swipe.
 */
package com.torlenor.wenba;

import android.annotation.TargetApi;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.torlenor.wenba.model.GlobalSettings;
import com.torlenor.wenba.model.NodeList;
import com.torlenor.wenba.model.TopicNode;

import zrc.widget.ZrcListView;

/**
 * TargetApi(16) lets the setBackground calls compile for API 16, while the adapter still checks
 * sdkVersion at runtime before calling them.
 */
@TargetApi(16)
public class UserRegisterActivity extends SherlockFragmentActivity {
	
	private LayoutInflater inflate;
	com.actionbarsherlock.view.Menu menu;
	int listStatus = 0; //0:free, -1:loading top, 1:loading bottom
	ZrcListView listView;
	/**
	 * Backing data for TopicListAdapter; every item is cast to TopicNode when read.
	 */
	NodeList topicList = new NodeList();
	TopicListAdapter adapter;
	DisplayImageOptions options;
	/**
	 * Paging start for getSchoolTopics: refresh resets it to 0, and each loadMore adds 20 before
	 * requesting, so successive loads ask for offsets 0, 20, 40 and so on.
	 */
	private int offset = 0;
	/**
	 * Set by onClick_Follow when a follow request is sent; while it is true, further follow clicks
	 * only get the api_busy toast.
	 */
	Boolean isBusy = false;
	/**
	 * The follow button last clicked, stored at the moment its request is sent.
	 */
	Button curButton;
	private int uid;
	
	/**
	 * Looked up in onClickRegister, so these two fields are null until the first register click.
	 */
	EditText etUserName;
	EditText etPassword;
	
	/**
	 * 0 while the registration form is shown, 1 after reloadLayout; onCreateOptionsMenu reads it
	 * to decide whether action_skip is visible.
	 */
	int status = 0;

	/**
	 * Volley callbacks created once in initListener and passed with each signer call: listener and
	 * errorListener for register, the topic_list pair for topic pages, and the topic_focus pair
	 * for follow requests.
	 */
	com.android.volley.Response.Listener listener;
	com.android.volley.Response.Listener topic_list_listener;
	com.android.volley.Response.Listener topic_focus_listener;
	com.android.volley.Response.ErrorListener errorListener;
	com.android.volley.Response.ErrorListener topic_list_errorListener;
	com.android.volley.Response.ErrorListener topic_focus_errorListener;
	View.OnClickListener clickButtonListener;
	View.OnTouchListener touchListener;
	
	/**
	 * Swipe state for onTouchEvent: x and y hold the ACTION_DOWN point, mLastx and mLasty the
	 * latest point, and isFastEnough latches once the horizontal speed passes the threshold.
	 */
	int mPointerId;
	VelocityTracker mVelocityTracker;
	float mLastx = 0, x = 0;
	float mLasty = 0, y = 0;
	boolean isFastEnough = false;
	
	@Override
	public boolean onTouchEvent(android.view.MotionEvent event) {
		// The tracker is obtained lazily and released on UP or CANCEL, so each gesture starts with
		// a fresh one.
		if (mVelocityTracker == null) {
			mVelocityTracker = VelocityTracker.obtain();
        }
		mVelocityTracker.addMovement(event);
		VelocityTracker velocityTracker = mVelocityTracker;
		switch (event.getAction())
		{
        	case MotionEvent.ACTION_DOWN:
        	{
        		x = event.getX();
        		y = event.getY();
        		mLastx = x;
        		mLasty = y;
        		isFastEnough = false;
        		// Only the first pointer's id is kept, so velocity is measured for that finger
        		// alone.
        		mPointerId = event.getPointerId(0);
        		break;
        	}
        	case MotionEvent.ACTION_MOVE:
        	{
        		if (!isFastEnough)
                {
        			// Units of 1000 give pixels per second, capped at GlobalSettings.maxDimension;
        			// the check is skipped after the flag is set, so one fast moment marks the
        			// whole gesture.
        			velocityTracker.computeCurrentVelocity(1000, GlobalSettings.maxDimension);
                	float velocityX = velocityTracker.getXVelocity(mPointerId);
                	Log.d("WenBa", Float.toString(velocityX));
                	// Only a positive, meaning rightward, X velocity above the threshold counts.
                	if (velocityX > GlobalSettings.minDimension)
                	{
                		isFastEnough = true;
                	}
                }
        		mLastx = event.getX();
        		mLasty = event.getY();
        		break;
        	}
        	case MotionEvent.ACTION_UP:
        	{
        		if (mVelocityTracker != null)
        		{
        			mVelocityTracker.clear();
        			// Recycling returns the tracker to the VelocityTracker pool, and nulling the
        			// field makes the next event obtain a new one.
        			mVelocityTracker.recycle();
        			mVelocityTracker = null;
        		}
        		// a fast, mostly horizontal swipe to the right closes the screen
        		if (isFastEnough)
        		{
        			// Both tests use the net movement from the down point. For a factor k =
        			// GlobalSettings.minSamples, a swipe 200 px right with 30 px of vertical drift
        			// passes the first test when 200 > 30k. The rightward distance must also
        			// exceed maxImageWidth/threadCount.
        			if (mLastx - x > Math.abs(GlobalSettings.minSamples * (mLasty - y)) && mLastx - x > GlobalSettings.maxImageWidth/GlobalSettings.threadCount)
        			{
        				this.finish();
        			}
        		}
        		break;
        	}
        	case MotionEvent.ACTION_CANCEL:
        	{
        		if (mVelocityTracker != null)
        		{
        			mVelocityTracker.clear();
        			mVelocityTracker.recycle();
        			mVelocityTracker = null;
        		}
        		break;
        	}
        	default:
        	{
        		break;
        	}
        }
		// Every touch event is reported as consumed.
		return true;
	}
	
	@Override
	public void onBackPressed()
	{
		finish();
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Without loaded global settings the screen closes immediately, and none of the views,
		// options or listeners below are set up.
		if (!GlobalSettings.isLoaded)
		{
			finish();
		}
		else
		{
			// Seeds the shared application context only if nothing has set it yet.
			if (GlobalSettings.appContext == null)
			{
				GlobalSettings.appContext = getApplicationContext();
			}
			
			setContentView(R.layout.user_register);
	        inflate = LayoutInflater.from(getApplicationContext());

			getIntent();

	        ActionBar ab = getSupportActionBar();
	        ab.setNavigationMode(ActionBar.NAVIGATION_MODE_STANDARD);
	        ab.setTitle(this.getResources().getString(R.string.user_register));
	        ab.setDisplayShowHomeEnabled(false);
	        ab.setDisplayHomeAsUpEnabled(true);
	        ab.setBackgroundDrawable(new ColorDrawable(getResources().getColor(android.R.color.transparent)));
	        ab.setHomeButtonEnabled(true);
	        
	        // Image options for topic pictures in the adapter: a loading image, a default image on
	        // failure or an empty URI, memory and disk caching, and rounded corners with radius
	        // GlobalSettings.retryLimit.
	        options = new DisplayImageOptions.Builder()
	        	.showImageOnLoading(R.drawable.loadingimg01)
	        	.showImageOnFail(R.drawable.default_placeholder_img)
	        	.showImageForEmptyUri(R.drawable.default_placeholder_img)
	        	.cacheInMemory(true)
	        	.cacheOnDisk(true)
	        	.displayer(new RoundedBitmapDisplayer(GlobalSettings.retryLimit))
	        	.build();
	        
	        // Must run before any signer call or reloadLayout, since those pass or attach the
	        // listener fields it fills.
	        initListener();
	        
			Button buttonRegister = (Button)findViewById(R.id.buttonRegister);
			buttonRegister.setOnClickListener(new UserRegisterClickListener(this));
		}
	}
	
	/**
	 * Adapter over topicList. Rows are recycled, and the image, title, button and description
	 * views are each tagged with the row position so click handlers can find the TopicNode.
	 */
	class TopicListAdapter extends BaseAdapter{
        
        public int getCount(){
            return topicList.size();
        }
        public Object getItem(int position){
            return topicList.get(position);
        }
        public long getItemId(int position){
            return position;
        }
        public View getView(int position, View view, ViewGroup parent){
        	LinearLayout v;
            // Reuses the recycled row when one is given and inflates school_list_item only for new
            // rows.
            if (view == null)
            {
                v = (LinearLayout) inflate.inflate(R.layout.school_list_item, null);
            }
            else
            {
                v = (LinearLayout) view;
            }
           
            //picture
            ImageView imageView = (ImageView)v.findViewById(R.id.imageViewPic);
            if (((TopicNode)topicList.get(position)).topic_pic != "")
            {
            	ImageLoader.getInstance().displayImage(((TopicNode)topicList.get(position)).topic_pic, imageView, options);
            }
            else
            {
            	imageView.setImageResource(R.drawable.default_placeholder_img);
            }
            imageView.setTag(position);
           
            //title
            TextView textView = (TextView)v.findViewById(R.id.textViewTitle);
            textView.setText(((TopicNode)topicList.get(position)).topic_title);
            textView.setTag(position);
            
            Button button = (Button)v.findViewById(R.id.buttonFollow);
            // is_focused 0 shows a plus icon, the follow text and a green border; any other value
            // clears the icon and shows the followed text with a gray border. Both branches set
            // icon, text and background, because a recycled row keeps the previous row's state.
            if (((TopicNode)topicList.get(position)).is_focused == 0)
            {
                Drawable d = (Drawable)getResources().getDrawable(R.drawable.button_icon_plus);
                // setCompoundDrawables draws only with bounds already set, so they are set here
                // from the drawable's minimum size.
                d.setBounds(0, 0, d.getMinimumWidth(), d.getMinimumHeight());
                button.setCompoundDrawables(d, null, null, null);
            	button.setText(R.string.button_follow);
            	if (GlobalSettings.sdkVersion < 16)
            		button.setBackgroundDrawable((Drawable)getResources().getDrawable(R.drawable.button_green_border));
            	else
            		button.setBackground((Drawable)getResources().getDrawable(R.drawable.button_green_border));
            }
            else
            {
            	button.setCompoundDrawables(null, null, null, null);
            	button.setText(R.string.button_followed);
            	if (GlobalSettings.sdkVersion < 16)
            		button.setBackgroundDrawable((Drawable)getResources().getDrawable(R.drawable.button_gray99_border));
            	else
            		button.setBackground((Drawable)getResources().getDrawable(R.drawable.button_gray99_border));
            }
            button.setTag(position);
            // The position tag set just above is what onClick_Follow reads to pick the topic.
            button.setOnClickListener(clickButtonListener);
            
            //desc
            TextView descText = (TextView)v.findViewById(R.id.textViewDescription);
            descText.setText(((TopicNode)topicList.get(position)).topic_description);
            descText.setTag(position);
            
            return v;
        }
    }
	
	/**
	 * Keeps the menu for reloadLayout, which dereferences it. The action_skip item gets setVisible(false)
	 * unless status is 1.
	 */
	@Override
	public boolean onCreateOptionsMenu(com.actionbarsherlock.view.Menu menuSet) {
		menu = menuSet;
		getSupportMenuInflater().inflate(R.menu.choose_school, menu);
		com.actionbarsherlock.view.MenuItem menuItem = menu.findItem(R.id.action_skip);
		
		if (status != 1)
			menuItem.setVisible(false);
	    return true;
	};

	@Override
	public boolean onOptionsItemSelected(com.actionbarsherlock.view.MenuItem item) {
	    // action_skip and home both finish the screen; neither case returns early, so
	    // super.onOptionsItemSelected still runs.
	    switch (item.getItemId()) {
	    	case R.id.action_skip:
	    		finish();
	    		break;
	        case android.R.id.home:
	            finish();
	    }
	    return super.onOptionsItemSelected(item);
	}
	
	/**
	 * Needs onCreateOptionsMenu to have run first, or menu is null. status is set before
	 * invalidateOptionsMenu so that the rebuilt menu does not apply setVisible(false) to action_skip again.
	 */
	public void reloadLayout()
	{
		status = 1;
		// Replaces the registration form with the topic list layout, so the form's EditTexts are
		// no longer on screen afterwards.
		setContentView(R.layout.find_topic);
		ActionBar ab = getSupportActionBar();
        ab.setTitle(R.string.choose_school);
        menu.findItem(R.id.action_skip).setVisible(true);
        invalidateOptionsMenu();
        listView = (ZrcListView) findViewById(R.id.zListView);
		
		zrc.widget.SimpleHeader header = new zrc.widget.SimpleHeader(this);
	    header.setTextColor(-16750934);
	    header.setCircleColor(getResources().getColor(R.color.green_ac));
	    listView.setHeadable(header);

	    // 设置加载更多的样式（可选）
	    zrc.widget.SimpleFooter footer = new zrc.widget.SimpleFooter(this);
	    footer.setCircleColor(-13386770);
	    listView.setFootable(footer);
	    
	    listView.setBackgroundColor(getResources().getColor(R.color.white));
	    // Pull-to-refresh and load-more starts go to listener objects constructed with this
	    // activity.
	    listView.setOnRefreshStartListener(new UserRegisterRefreshListener(this));
	    listView.setOnLoadMoreStartListener(new UserRegisterLoadMoreListener(this));

	    // A new adapter is created on each reloadLayout, bound to the same topicList.
	    adapter = new TopicListAdapter();
	    listView.setAdapter(adapter);

	    // 第一次加载调用刷新
	    listView.refresh();
	    // The swipe touch listener is attached to the list as well, because the list takes the
	    // touches in this layout.
	    listView.setOnTouchListener(touchListener);
	}
	
	/**
	 * Creates all eight callbacks, each constructed with this activity.
	 */
	private void initListener()
	{
		touchListener = new UserRegisterSwipeTouchListener(this);
		clickButtonListener = new UserRegisterTopicFollowClickListener(this);
		listener = new LoginResponseListener(this);
		errorListener = new UserRegisterToastErrorListener(this);
		topic_list_listener = new UserRegisterTopicListResponseListener(this);
		topic_list_errorListener = new UserRegisterTopicListErrorListener(this);
		topic_focus_listener = new FollowResponseListener(this);
		topic_focus_errorListener = new UserRegisterErrorListener(this);
	}
	
	/**
	 * Starts from the first page: only when idle, it marks the top as loading, resets offset to 0
	 * and requests 20 school topics for GlobalSettings.userInfo.uid.
	 */
	final void refresh()
	{
		if (listStatus == 0)
		{
			listStatus = -1;
			offset = 0;
			GlobalSettings.signer.getSchoolTopics(getApplicationContext(), topic_list_listener, topic_list_errorListener, GlobalSettings.userInfo.uid, offset, 20);
		}
	}
	/**
	 * Requests the next 20 topics when idle. For example, after a refresh at offset 0, two
	 * loadMore calls request offsets 20 and then 40. offset is advanced before the request is
	 * sent.
	 */
	final void loadMore()
	{
		if (listStatus == 0)
		{
			listStatus = 1;
			offset += 20;
			GlobalSettings.signer.getSchoolTopics(getApplicationContext(), topic_list_listener, topic_list_errorListener, GlobalSettings.userInfo.uid, offset, 20);
		}
	}
	
	/**
	 * Reads the row position from the button tag set in getView. Unless a follow is already
	 * pending, it marks the activity busy, stores the button and sends focusTopic with that
	 * topic's id.
	 */
	public void onClick_Follow(View v)
	{
		int position = (Integer)v.getTag();
		if (isBusy)
		{
			Toast.makeText(getApplicationContext(), R.string.api_busy, Toast.LENGTH_SHORT).show();
		}
		else
		{
			isBusy = true;
			curButton = (Button)v;
			GlobalSettings.signer.focusTopic(getApplicationContext(), topic_focus_listener, topic_focus_errorListener, ((TopicNode)topicList.get(position)).id);
		}
	}
	
	/**
	 * TextUtils.isEmpty treats null and "" as empty, so both fail without running the pattern;
	 * otherwise the whole text must match Patterns.EMAIL_ADDRESS.
	 */
	public final static boolean isValidEmail(CharSequence target) {
	    if (TextUtils.isEmpty(target)) {
	        return false;
	    } else {
	        return Patterns.EMAIL_ADDRESS.matcher(target).matches();
	    }
	}
	
	/**
	 * Checks the fields in order: username, nickname, password match, password length, then email.
	 * It stops at the first failure with a toast and puts focus on that field; register is sent
	 * only when every check passes.
	 */
	public void onClickRegister(View clickView)
	{
		etUserName = (EditText)findViewById(R.id.editTextUserName);
		EditText etNickname = (EditText)findViewById(R.id.editTextNickname);
    	etPassword = (EditText)findViewById(R.id.editTextPassword);
    	EditText etConfirmPassword = (EditText)findViewById(R.id.editTextConfirmPassword);
    	EditText etEmail = (EditText)findViewById(R.id.editTextEmail);
    	
    	// The score is the character count plus whatever countOfChinese returns for the same text,
    	// and it must fall within 3..255; for example, a 2-character name for which countOfChinese
    	// returns 2 scores 4 and passes.
    	int usernameLen = etUserName.getText().toString().length() + UserLoginLayer.countOfChinese(etUserName.getText().toString());
    	if (usernameLen < 3 || usernameLen > 255)
    	{
    		Toast.makeText(getApplicationContext(), R.string.userlogin_username_input, Toast.LENGTH_SHORT).show();
    		etUserName.requestFocus();
    	}
    	else
    	{
    		int nicknameLen = etNickname.getText().toString().length() + UserLoginLayer.countOfChinese(etNickname.getText().toString());
    		if (nicknameLen < 3 || nicknameLen > 255)
        	{
        		Toast.makeText(getApplicationContext(), R.string.userregister_nickname_input, Toast.LENGTH_SHORT).show();
        		etNickname.requestFocus();
        	}
    		else if (etPassword.getText().toString().length() != etConfirmPassword.getText().toString().length() || !etPassword.getText().toString().equals(etConfirmPassword.getText().toString()))
    		{
        		Toast.makeText(getApplicationContext(), R.string.userregister_password_input, Toast.LENGTH_SHORT).show();
        		etPassword.requestFocus();
        	}
    		else
    		{
        		// Unlike the names, the password length counts plain characters with no
        		// countOfChinese adjustment, and it must be 6..15.
        		int passwordLen = etPassword.getText().toString().length();
        		if (passwordLen < 6 || passwordLen > 15)
        		{
        			Toast.makeText(getApplicationContext(), R.string.userlogin_password_input, Toast.LENGTH_SHORT).show();
            		etPassword.requestFocus();
        		}
        		else 
        		{
        			
            		if (isValidEmail(etEmail.getText().toString()) == false)
            		{
            			Toast.makeText(getApplicationContext(), R.string.userregister_email_input, Toast.LENGTH_SHORT).show();
                		etEmail.requestFocus();
            		}
            		else
            		{
            			// Sends the raw field texts through GlobalSettings.signer with the
            			// register callbacks from initListener; etUserName and etPassword keep
            			// their views after the call.
            			GlobalSettings.signer.register(getApplicationContext(), listener, errorListener, etUserName.getText().toString(), etNickname.getText().toString(), etPassword.getText().toString(), etEmail.getText().toString());
            		}
        		}
        	}
    	}
	}

}
