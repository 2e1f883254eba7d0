/*
 * A lazily created fragment that lists notices in a pull-to-refresh list, paging 20 at a time
 * through GlobalSettings.signer.getNoticeList. onCreateViewLazy reads the position and user id
 * arguments, styles the list, creates the callbacks in initListener and only then attaches the
 * adapter and starts the first refresh. refresh and loadMore share listStatus and offset in the
 * same way: a request starts only while listStatus is 0. NoticeItemAdapter renders exploreList,
 * drawing each notice as one HTML-styled sentence and shading unread rows.
 */
package com.torlenor.wenba;

import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.Response;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.shizhefei.fragment.LazyFragment;
import com.torlenor.wenba.model.GlobalSettings;
import com.torlenor.wenba.model.NodeList;
import com.torlenor.wenba.model.NoticeItem;

import zrc.widget.ZrcListView;

@SuppressWarnings("rawtypes")
public class NoticeLayerFragment extends LazyFragment{
	/**
	 * Argument keys read in onCreateViewLazy, which needs getArguments to be non-null.
	 */
	public static final String INTENT_STRING_TABNAME = "intent_String_tabName";
    public static final String INTENT_INT_POSITION = "intent_int_position";
    public static final String INTENT_INT_ID = "intent_int_id";
    private int position;
    
    public GlobalSettings globalSettings = GlobalSettings.getInstance();
	private LayoutInflater inflate;
	DisplayImageOptions options;
		
	/**
	 * Filled from the INTENT_INT_ID argument in onCreateViewLazy and 0 until then.
	 */
	public int uid = 0;
    /**
     * 0 means idle, -1 a refresh is in flight and 1 a load-more is in flight.
     */
    int listStatus=0;
	/**
	 * Backing data of NoticeItemAdapter; entries are cast to NoticeItem when a row is drawn.
	 */
	NodeList exploreList = new NodeList();
	ZrcListView listView;
	
	NoticeItemAdapter adapter;
    ZrcListView.OnItemClickListener clickListener;

	/**
	 * Reads exploreList on every call and keeps no copy.
	 */
	class NoticeItemAdapter extends BaseAdapter {  
		private NoticeItemAdapter() {
		}
		
		@Override
        public int getCount() {  
            return exploreList.size();  
        }  
 
        @Override  
        public Object getItem(int position) {  
            return exploreList.get(position);  
        }  
 
        @Override  
        public long getItemId(int position) {  
            return position;  
        }  
 
        @Override
        
        public View getView(final int position, View view, ViewGroup parent) {  
        	RelativeLayout itemLayout;
        	// Any non-null recycled view is reused and cast to RelativeLayout.
        	if (view == null){
        		itemLayout = (RelativeLayout)inflate.inflate(R.layout.user_dynamic_item, null);  	
        	}
        	else
        		itemLayout = (RelativeLayout)view;
        	
        	
        	TextView textView;
        	textView = (TextView) itemLayout.findViewById(R.id.textViewUserName);
            
            CharSequence color1 = "#336699"; 
            // Builds one HTML string from four font-colored segments (starter, description, title
            // and extra description), each followed by a non-breaking space; starter "A" and
            // description "liked" begin as <font color='#336699'>A&nbsp;</font><font
            // color='#999999'>liked&nbsp;</font>.
            CharSequence username = "<font color='" + color1 + "'>" +
            		((NoticeItem) exploreList.get(position)).action_starter+"&nbsp;"+"</font>";
            CharSequence color2 = "#999999"; 
            username = new StringBuilder(username)
                    .append("<font color='"+color2+"'>")
                    .append(((NoticeItem) exploreList.get(position)).action_description)
                    .append("&nbsp;"+"</font>").toString();
            CharSequence color3 = "black"; 
            username = new StringBuilder(username)
                    .append("<font color='"+color3+"'>")
                    .append(((NoticeItem) exploreList.get(position)).action_title)
                    .append("&nbsp;"+"</font>").toString();
            CharSequence color4 = "#999999"; 
            username = new StringBuilder(username)
                    .append("<font color='"+color4+"'>")
                    .append(((NoticeItem) exploreList.get(position)).action_description_ext)
                    .append("&nbsp;"+"</font>").toString();
            
            // Parsed with Html.fromHtml so a single TextView shows the colored segments as one
            // sentence.
            textView.setText(Html.fromHtml(username.toString()), TextView.BufferType.SPANNABLE);   

        	textView = (TextView) itemLayout.findViewById(R.id.textViewTime);
        	textView.setText(((NoticeItem) exploreList.get(position)).time);
       	
        	// A read_flag of 0 gives the unread background and any other value gives white; both
        	// branches set a color, so recycled rows never keep the previous row's shading.
        	if (((NoticeItem) exploreList.get(position)).read_flag==0)
        		itemLayout.setBackgroundColor(getResources().getColor(R.color.message_unread));
        	else
        		itemLayout.setBackgroundColor(getResources().getColor(R.color.white));
        	return itemLayout;
        }  	
	}
	
	@Override
	protected void onCreateViewLazy(Bundle savedInstanceState) {
		super.onCreateViewLazy(savedInstanceState);
		
        position = getArguments().getInt(INTENT_INT_POSITION);
        uid = getArguments().getInt(INTENT_INT_ID);
		// Arguments are read before the layout is set, so a missing bundle fails before any view
		// exists.
		setContentView(R.layout.find_latest);
		
		inflate = LayoutInflater.from(getApplicationContext()); 
		
        listView = (ZrcListView) findViewById(R.id.zListView);
		
		options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.loadingimg01)
				.showImageOnFail(R.drawable.default_placeholder_img)
				.showImageForEmptyUri(R.drawable.default_placeholder_img)
				.cacheInMemory(true)
				.cacheOnDisk(true)
				.displayer(new RoundedBitmapDisplayer(GlobalSettings.pageSize))
				.build();
		
		
		// 下拉加载样式(可选）
		zrc.widget.SimpleHeader header = new zrc.widget.SimpleHeader(getActivity());
		header.setTextColor(0xff0066aa);
		header.setCircleColor(getResources().getColor(R.color.green_ac));
		listView.setHeadable(header);

		// 无限加载样式(可选）
		zrc.widget.SimpleFooter footer = new zrc.widget.SimpleFooter(getActivity());
		footer.setCircleColor(0xff33bbee);
		listView.setFootable(footer);
	
		//添加背景
    	listView.setBackgroundColor(getResources().getColor(R.color.white));

		//initialize listener
		initListener();
		
		
		// 下拉刷新回调监听器
		listView.setOnRefreshStartListener( new NoticeLayerRefreshListener(this) );
		// Both listeners receive this fragment, through which they can reach refresh and loadMore.
		listView.setOnLoadMoreStartListener(new NoticeLayerLoadMoreListener(this) );
		adapter = new NoticeLayerFragment.NoticeItemAdapter();
		listView.setAdapter(adapter);
		listView.setOnItemClickListener( clickListener );
       
		// Starts the first load only after the adapter and click listener are attached.
		listView.refresh();
		

       }
	
	@Override	
    protected void onDestroyViewLazy() {
		super.onDestroyViewLazy();
		
	}

	@SuppressWarnings({ "unused", "unchecked" })
	private void initListener(){
		clickListener = new NoticeLayerItemClickListener(this);	
		
		explore_list_listener = new NoticeLayerResponseListener(this);
		explore_list_errorListener = new NoticeLayerErrorListener(this);
	}

    
	/**
	 * Start index of the last requested page: 0 after refresh and 20 higher after each loadMore.
	 */
	private int offset=0;
	
	Response.Listener explore_list_listener;
	Response.ErrorListener explore_list_errorListener;
    
	/**
	 * Requests the first 20 notices and marks a refresh in flight; calls while any request is
	 * pending are ignored.
	 */
	final void refresh(){
		if (listStatus==0){
			listStatus = -1;
			offset=0;
			GlobalSettings.signer.getNoticeList(getApplicationContext(),
						explore_list_listener, explore_list_errorListener, 0, 20);
		}
	}
	
	/**
	 * Advances offset before requesting, so three loadMore calls after a refresh leave it at 60
	 * and ask for notices 60 to 79.
	 */
	final void loadMore(){
		if (listStatus==0){
			listStatus = 1;
			offset+=20;
			GlobalSettings.signer.getNoticeList(getApplicationContext(),
						explore_list_listener, explore_list_errorListener, offset, 20);
		}
	}	

}
