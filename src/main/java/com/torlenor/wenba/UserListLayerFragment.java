/*
 * Shows one tab of a numbered user list inside a lazily created fragment; each row has a rank,
 * avatar, name, signature, reputation, agree and thanks counts, up to five topic titles and a
 * follow button. onCreateViewLazy reads the tab position from the arguments, sets up the
 * pull-to-refresh list and calls listView.refresh() for the first load. refresh() and loadMore()
 * ask GlobalSettings.ContentApi.getUserList for pages of 20 users for that position, and start a
 * request only while listStatus is 0. onClickFollow sends a follow request for the uid in a
 * button's tag, one at a time through isBusy, and onClickUser opens UserDetailActivity for the uid
 * in a view's tag.
 */
package com.torlenor.wenba;

import android.annotation.TargetApi;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Response;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.shizhefei.fragment.LazyFragment;
import com.torlenor.wenba.model.GlobalSettings;
import com.torlenor.wenba.model.NodeList;
import com.torlenor.wenba.model.ReputationTopicNode;
import com.torlenor.wenba.model.UserInfo;

import zrc.widget.ZrcListView;

@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
public class UserListLayerFragment extends LazyFragment  {
	public static final String INTENT_STRING_TABNAME = "intent_String_tabName";
	/**
	 * Argument key whose int value becomes position, which is passed to every getUserList call.
	 */
	public static final String INTENT_INT_POSITION = "intent_int_position";

	
	/**
	 * List-page and follow-request callbacks; they stay null until initListener runs in
	 * onCreateViewLazy.
	 */
	Response.Listener user_list_listener;
	Response.ErrorListener user_list_errorListener;
	
	Response.Listener user_follow_listener;
	Response.ErrorListener user_follow_errorListener;
	
	public GlobalSettings globalSettings = GlobalSettings.getInstance();

	DisplayImageOptions options;
	private LayoutInflater inflate;
	ZrcListView listView;

	/**
	 * 0 is idle, -1 means a refresh is in flight and 1 means a load-more is in flight; refresh()
	 * and loadMore() start a request only at 0.
	 */
	int listStatus = 0;
	NodeList userList = new NodeList();
	
	private int offset = 0;
	private int position;
	UserListAdapter adapter;
	
	/**
	 * Set by onClickFollow when it sends a follow request; while it is true, further taps only
	 * show a busy toast. curButton remembers the button that sent the request.
	 */
	Boolean isBusy = false;
	Button curButton;
	
	@Override
	protected void onCreateViewLazy(Bundle savedInstanceState) {
			super.onCreateViewLazy(savedInstanceState);
		    Bundle bundle = getArguments();
		    // The tab position comes from the fragment arguments and is passed to each getUserList
		    // call.
		    position = bundle.getInt(INTENT_INT_POSITION);
		    
		    setContentView(R.layout.find_latest);
		    
		    inflate = LayoutInflater.from(getApplicationContext());
			listView = (ZrcListView) findViewById(R.id.zListView);
			
		
			// These avatar options match UserFollowActivity's, except that the
			// RoundedBitmapDisplayer radius comes from GlobalSettings.retryLimit.
			options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.loadingimg01)
				.showImageOnFail(R.drawable.default_placeholder_img)
				.showImageForEmptyUri(R.drawable.default_placeholder_img)
				.cacheInMemory(true)
				.cacheOnDisk(true)
				.displayer(new RoundedBitmapDisplayer(GlobalSettings.retryLimit))
				.build();	
			
	
	
			// 设置下拉刷新的样式
			zrc.widget.SimpleHeader header = new zrc.widget.SimpleHeader(getActivity()); 
			header.setTextColor(0xff0066aa);
			header.setCircleColor(getResources().getColor(R.color.green_ac));
			// 设置Header
			listView.setHeadable(header);
			
			// 设置加载更多的样式
			zrc.widget.SimpleFooter footer = new zrc.widget.SimpleFooter(getActivity());
			footer.setCircleColor(0xff33bbee);
			// 设置Footer
			listView.setFootable(footer);
			listView.setBackgroundColor(getResources().getColor(R.color.white));
			
			// Listeners must exist before the list view's refresh() call below starts loading.
			initListener();
			
			// 下拉刷新事件回调
			listView.setOnRefreshStartListener(new UserListLayerRefreshListener(this));
	
	
			// 加载更多事件回调
			listView.setOnLoadMoreStartListener(new UserListLayerLoadMoreListener(this));
			
	
			
			// The adapter is set only after inflate, options and the listeners exist, since the
			// rows it builds use them.
			adapter = new UserListAdapter();
			listView.setAdapter(adapter);
	
			
			// 开始自动刷新
			listView.refresh();
		}
	
	public void onClickFollow(View v)
	{
		// Only one follow request runs at a time: a tap while isBusy is true shows the api_busy
		// toast and sends nothing, and every later tap ends here until isBusy goes back to false.
		if( isBusy ) {
			Toast toast = Toast.makeText(getApplicationContext(), R.string.api_busy,Toast.LENGTH_SHORT);				
			toast.show();
		}else{
			isBusy = true;
			curButton = (Button)v;
			// The tag must be an Integer uid, which getView sets on buttonFollow; the cast fails
			// for any other tag, and the unboxing fails for null.
			int uid = (Integer)v.getTag();
			GlobalSettings.ContentApi.followUser(getApplicationContext(), user_follow_listener, user_follow_errorListener, uid);
		}
	}	
	public void onClickUser(View v)
	{
		int uid = (Integer)v.getTag();
		Bundle bundle = new Bundle();
		Intent intent = new Intent();
			
		// This key text matches UserFollowActivity.INTENT_INT_UID.
		bundle.putInt("intent_int_uid", uid);
		intent.setClass(getApplicationContext(), UserDetailActivity.class);
		intent.putExtras(bundle);
		startActivity(intent);		
	}

	@Override
	protected void onDestroyViewLazy()
	{
		super.onDestroyViewLazy();
	}
	
	private void initListener(){
		user_list_listener = new UserListLayerResponseListener(this);
		user_list_errorListener = new UserListLayerErrorListener(this);

		user_follow_listener = new UserFollowToggleResponseListener(this);
		user_follow_errorListener = new UserListLayerFollowErrorListener(this);
	}
	
    
    final void refresh(){
        // Starts only when idle: marks -1, resets offset to 0 and asks for the first 20 users of
        // this tab.
        if (listStatus == 0) {
            listStatus = -1;

            offset = 0;
            GlobalSettings.ContentApi.getUserList(getApplicationContext(), user_list_listener, user_list_errorListener, position, 0, 20);
        }
    }
    
    final void loadMore(){
    	if (listStatus == 0) {
            listStatus = 1;
            // The offset grows by 20 before each request, so successive load-more calls ask for
            // offsets 20, 40 and 60, each 20 users long.
            offset += 20;
            GlobalSettings.ContentApi.getUserList(getApplicationContext(), user_list_listener, user_list_errorListener, position, offset, 20);    		
        }
    }    

	class UserListAdapter extends BaseAdapter
	{
		/**
		 * The enclosing fragment, the same object as UserListLayerFragment.this.
		 */
		UserListLayerFragment fragment = UserListLayerFragment.this;
		private UserListAdapter() {}
		   
		public int getCount() {
		      return userList.size();
		}
		public Object getItem(int position) {
		       return userList.get(position);
		}
		public long getItemId(int position) {
		       return position;
		}
		@SuppressWarnings("deprecation")
		public View getView(int position, View convertView, ViewGroup parent) {
			LinearLayout layout = null;
		    if(convertView == null){
		    	// New rows are inflated with no parent and recycled rows are reused, so every
		    	// branch below sets each view's state both ways.
		    	layout = (LinearLayout)inflate.inflate(R.layout.user_list_item, null); 
		    }else{
		    	layout = (LinearLayout)convertView;
		    }
		    
		    TextView textView = (TextView)layout.findViewById(R.id.textViewGroup);
		    // The rank label is position + 1 and is blank from the hundredth row on; ranks 1 to 9
		    // get a leading space to line up with two-digit ones. Position 4 shows " 5", position
		    // 42 shows "43" and position 99 shows nothing.
		    if(position < 99)
		    {
		    	if(position < 9){
		    		textView.setText(" " + Integer.toString(position+1));
		    	}else{
		    		textView.setText(Integer.toString(position+1));
		    	}
		    }else{
		    	textView.setText("");
		    }

		    ImageView imageView = (ImageView)layout.findViewById(R.id.imageViewAvatar);
		    
		    // An avatar URL is loaded with the rounded, cached options; otherwise the placeholder
		    // also clears an image left from a recycled row.
		    if(((UserInfo)userList.get(position)).user_avatar != ""){
		    	ImageLoader.getInstance().displayImage(((UserInfo)userList.get(position)).user_avatar, imageView, options);
		    }else{
				imageView.setImageResource(R.drawable.default_placeholder_img);			    
		    }
		    
		    textView = (TextView)layout.findViewById(R.id.textViewUserName);
		    textView.setText(((UserInfo)userList.get(position)).user_name);
		    
		    Button button = (Button)layout.findViewById(R.id.buttonFollow);
		    // This uid tag is what onClickFollow reads.
		    button.setTag(((UserInfo)userList.get(position)).uid);
		    // An is_focused of 0 draws the follow state with a plus icon and a green border; any
		    // other value draws the followed state in gray with no icon.
		    if(((UserInfo)userList.get(position)).is_focused == 0){
		    	Drawable imgFollow = getResources().getDrawable(R.drawable.button_icon_plus);
		    	// setCompoundDrawables uses the drawable's own bounds, so they are set to its
		    	// minimum size first; without them the icon has no size.
		    	imgFollow.setBounds(0, 0, imgFollow.getMinimumWidth(), imgFollow.getMinimumHeight());  
		    	button.setCompoundDrawables(imgFollow, null, null, null);  
		    	button.setText(R.string.button_follow);
		    	// setBackground exists only from JELLY_BEAN on, so older versions use the
		    	// deprecated setBackgroundDrawable; the @TargetApi and @SuppressWarnings
		    	// annotations cover these calls.
		    	if(GlobalSettings.sdkVersion < Build.VERSION_CODES.JELLY_BEAN){
		    		button.setBackgroundDrawable(getResources().getDrawable(R.drawable.button_green_border));
		    	}else{
		    		button.setBackground(getResources().getDrawable(R.drawable.button_green_border));	    		
		    	}
		    }else{
		    	// Clearing the icon matters for recycled rows that last showed the follow state.
		    	button.setCompoundDrawables(null, null, null, null);
		    	button.setText(R.string.button_followed);
		    	button.setBackgroundColor(getResources().getColor(R.color.gray_99));
		    	if(GlobalSettings.sdkVersion < Build.VERSION_CODES.JELLY_BEAN){
		    		button.setBackgroundDrawable(getResources().getDrawable(R.drawable.button_gray99_border));
		    	}else{
		    		button.setBackground(getResources().getDrawable(R.drawable.button_gray99_border));	    		
		    	}
		    }
		    button.setOnClickListener(new UserListLayerFollowClickListener(this));
		    
		    
		    textView = (TextView)layout.findViewById(R.id.textViewSignature);
		    textView.setText(((UserInfo)userList.get(position)).signature);
		    
		    textView = (TextView)layout.findViewById(R.id.textViewReputationCount);
		    textView.setText(Integer.toString(((UserInfo)userList.get(position)).reputation));
		    textView = (TextView)layout.findViewById(R.id.textViewReputation);
		    textView.setText(getResources().getString(R.string.reputation));
		    
		    textView = (TextView)layout.findViewById(R.id.textViewAgreeCount);
		    textView.setText(Integer.toString(((UserInfo)userList.get(position)).agree_count));
		    textView = (TextView)layout.findViewById(R.id.textViewAgree);
		    textView.setText(getResources().getString(R.string.agree));
		    
		    textView = (TextView)layout.findViewById(R.id.textViewThanksCount);
		    textView.setText(Integer.toString(((UserInfo)userList.get(position)).thanks_count));
		    textView = (TextView)layout.findViewById(R.id.textViewThanks);
		    textView.setText(getResources().getString(R.string.thanks));
		    
		    textView = (TextView)layout.findViewById(R.id.textViewReputationTopic);
		    textView.setText(getResources().getString(R.string.reputation_topic));
		    
		    button = (Button)layout.findViewById(R.id.button1);
	    	// button1 to button5 show the first five reputation topic titles in order, each cast
	    	// to ReputationTopicNode; a button with no topic is made INVISIBLE, which keeps its
	    	// space. With two topics, button1 and button2 show titles and button3 to button5 are
	    	// hidden.
	    	if(((UserInfo)userList.get(position)).reputation_topics.size() > 0)
	    	{
	    		button.setText(((ReputationTopicNode)((UserInfo)userList.get(position)).reputation_topics.get(0)).topic_title);
	    		button.setVisibility(View.VISIBLE);
	    	}else{
	    		button.setVisibility(View.INVISIBLE);	    		
	    	}
		    button = (Button)layout.findViewById(R.id.button2);
	    	if(((UserInfo)userList.get(position)).reputation_topics.size()>1)
	    	{
	    		button.setText(((ReputationTopicNode)((UserInfo)userList.get(position)).reputation_topics.get(1)).topic_title);
	    		button.setVisibility(View.VISIBLE);
	    	}else{
	    		button.setVisibility(View.INVISIBLE);	    		
	    	}
		    
		    button = (Button)layout.findViewById(R.id.button3);
	    	if(((UserInfo)userList.get(position)).reputation_topics.size()>2)
	    	{
	    		button.setText(((ReputationTopicNode)((UserInfo)userList.get(position)).reputation_topics.get(2)).topic_title);
	    		button.setVisibility(View.VISIBLE);
	    	}else{
	    		button.setVisibility(View.INVISIBLE);	    		
	    	}
		    
		    button = (Button)layout.findViewById(R.id.button4);
	    	if(((UserInfo)userList.get(position)).reputation_topics.size()>3)
	    	{
	    		button.setText(((ReputationTopicNode)((UserInfo)userList.get(position)).reputation_topics.get(3)).topic_title);
	    		button.setVisibility(View.VISIBLE);
	    	}else{
	    		button.setVisibility(View.INVISIBLE);	    		
	    	}
		    
		    button = (Button)layout.findViewById(R.id.button5);
	    	if(((UserInfo)userList.get(position)).reputation_topics.size()>4)
	    	{
	    		button.setText(((ReputationTopicNode)((UserInfo)userList.get(position)).reputation_topics.get(4)).topic_title);
	    		button.setVisibility(View.VISIBLE);
	    	}else{
	    		button.setVisibility(View.INVISIBLE);	    		
	    	}
		    
		    
		    LinearLayout linearLayoutDes = (LinearLayout)layout.findViewById(R.id.linearLayoutDes);
		    // Both the description area and the user area carry the row's uid as their tag, which
		    // is what onClickUser reads.
		    linearLayoutDes.setTag(((UserInfo)userList.get(position)).uid);
		    linearLayoutDes.setOnClickListener(new UserListLayerUserClickListener(this));		    


		    RelativeLayout layoutUser = (RelativeLayout)layout.findViewById(R.id.layoutUser);
		    layoutUser.setTag(((UserInfo)userList.get(position)).uid);
		    layoutUser.setOnClickListener(new UserListLayerUserNameClickListener(this));		    
		    
		    return layout;
		}
	}
}
