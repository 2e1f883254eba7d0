/*
 * Shows a pull-to-refresh list of message items, fetched 20 at a time, and marks unread ones with
 * a background color. onCreateViewLazy reads the tab position and an id from the arguments and
 * builds the list with header, footer and adapter. It then creates the listeners in initListener
 * and starts a refresh. refresh and loadMore share listStatus and offset: each sends a request
 * only when listStatus is 0 and records which kind of request is in flight. MessageAdapter renders
 * exploreList, reading it on every call.
 */
package com.torlenor.wenba;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.Response;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.shizhefei.fragment.LazyFragment;
import com.torlenor.wenba.model.GlobalSettings;
import com.torlenor.wenba.model.MessageItem;
import com.torlenor.wenba.model.NodeList;

import zrc.widget.ZrcListView;

/* 
 * message list in MessageNoticeActivity
 */
public class MessageLayerFragment extends LazyFragment {
	
	ZrcListView listView;
	MessageAdapter adapter;
	public GlobalSettings globalSettings = GlobalSettings.getInstance();
	private LayoutInflater inflate;
	
	public static final String INTENT_INT_ID = "intent_int_id";
	public static final String INTENT_STRING_TABNAME = "intent_String_tabName";
	public static final String INTENT_INT_POSITION = "intent_int_position";
	private int position;
	/**
	 * Read from INTENT_INT_ID; a Bundle without that key gives 0, as happens with the arguments
	 * MessageNoticeActivity builds.
	 */
	public int uid = 0;
	/**
	 * 0 means idle; refresh sets it to -1 and loadMore sets it to 1. Neither method resets it, so
	 * both ignore further calls until it is set back to 0.
	 */
	int listStatus = 0;
	NodeList exploreList = new NodeList();
	/*
	 * 请求列表成功的监听接口
	 */
	Response.Listener explore_list_listener;	
	/*
	 * 请求列表错误的监听接口
	 */
	Response.ErrorListener explore_list_errorListener;
	/*
	 * 点击列表的监听接口
	 */
	ZrcListView.OnItemClickListener clickListener;
	DisplayImageOptions options;
	/**
	 * Start index of the last requested page; loadMore moves it forward by the page size of 20
	 * before it sends the request.
	 */
	private int offset = 0;
	
	
    @Override
    protected void onCreateViewLazy(Bundle savedInstanceState) {
        super.onCreateViewLazy(savedInstanceState);
        this.position = this.getArguments().getInt(INTENT_INT_POSITION);
        this.uid = this.getArguments().getInt(INTENT_INT_ID);
        
        setContentView( R.layout.find_latest );
        inflate = LayoutInflater.from(getApplicationContext());
        
        listView = (ZrcListView) this.findViewById(R.id.zListView);
        
        // Avatar options: a loading image, a placeholder for a failed load or an empty URI, memory
        // and disk caching, and rounded corners with GlobalSettings.pageSize passed as the radius.
        options  = new DisplayImageOptions.Builder()
        .showImageOnLoading(R.drawable.loadingimg01)
		.showImageOnFail(R.drawable.default_placeholder_img)
			.showImageForEmptyUri(R.drawable.default_placeholder_img)
			.cacheInMemory(true)
			.cacheOnDisk(true)
			.displayer(new RoundedBitmapDisplayer(GlobalSettings.pageSize))
        .build();
		
		zrc.widget.SimpleHeader wmfDrawable = new zrc.widget.SimpleHeader(getActivity());
		wmfDrawable.setTextColor(0xff0066aa);
		wmfDrawable.setCircleColor(this.getResources().getColor(R.color.green_ac ));
		listView.setHeadable(wmfDrawable);
		zrc.widget.SimpleFooter wmfDrawable2 = new zrc.widget.SimpleFooter(getActivity());
		wmfDrawable2.setCircleColor(0xff33bbee);
		listView.setFootable(wmfDrawable2);
		
		listView.setBackgroundColor(this.getResources().getColor( R.color.white ));

        // Creates the click and response listeners before they are handed to the list view and,
        // through refresh and loadMore, to the requests.
        initListener();
       
        // 头部刷新监听和尾部刷新监听
        listView.setOnRefreshStartListener(new MessageLayerRefreshListener(this));

        listView.setOnLoadMoreStartListener(new MessageLayerLoadMoreListener(this));
        
        // The adapter and click listener are attached before the closing listView.refresh(), so
        // the list can show results from the first request.
        adapter = new MessageAdapter();
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(clickListener);
        // 刷新数据
        listView.refresh();

    }
    
    @Override
    protected void onDestroyViewLazy() {
        super.onDestroyViewLazy();
    }
    
    private void initListener(){
    	
		this.clickListener = new MessageItemClickListener(this);
		
		this.explore_list_listener = new MessageListResponseListener(this);
		this.explore_list_errorListener = new MessageListErrorListener(this);
    }
    final void refresh(){
		if(this.listStatus == 0){
			this.listStatus = -1;
			// A refresh always restarts at offset 0; for example, after two loadMore calls have
			// moved it to 40, this still sends offset 0 with count 20.
			this.offset = 0;
		    GlobalSettings.ContentApi.requestMessageList(
		    		                     this.getApplicationContext(),
		    	                         this.explore_list_listener,
										 this.explore_list_errorListener,
										 this.offset,
										 20
		                                );		    
		 }
	}
    final void loadMore(){
		if(this.listStatus == 0){
			this.listStatus = 1;
			// The offset advances before the request: the first loadMore after a refresh asks for
			// offset 20, the next one for 40.
			this.offset += 20;
		    GlobalSettings.ContentApi.requestMessageList(
		    		                     this.getApplicationContext(),
		    	                         this.explore_list_listener,
										 this.explore_list_errorListener,
										 this.offset,
										 20
		                                );		    
		 }
	}
    class MessageAdapter extends BaseAdapter {
		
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
		public View getView(final int position, View convertView, ViewGroup parent) {

			RelativeLayout itemBox = null;
			// Recycled rows arrive through convertView, so every field below is set on each call,
			// in both branches of each test, to clear the previous item's values.
			if (convertView == null) {
				itemBox = (RelativeLayout)inflate.inflate( R.layout.message_item  , null);
			} else {
				itemBox = (RelativeLayout)convertView;
			}

		    TextView textViewUserName = (TextView)itemBox.findViewById(R.id.textViewUserName);
		    textViewUserName.setText(((MessageItem) exploreList.get(position)).user_name);
		    ImageView imageUserAvatar = (ImageView)itemBox.findViewById(R.id.imageUserAvatar);
		    // An empty avatar string skips the image loader and shows the placeholder directly.
		    if(!"".equals(((MessageItem) exploreList.get(position)).user_avatar)){
				ImageLoader.getInstance().displayImage(
						                                ((MessageItem) exploreList.get(position)).user_avatar,
						                                imageUserAvatar,
						                                options
				                                      );
					
			}
			else{
				imageUserAvatar.setImageResource(R.drawable.default_placeholder_img);
			}
			
			TextView textViewMessage = (TextView)itemBox.findViewById(R.id.textViewMessage);
			textViewMessage.setText(((MessageItem) exploreList.get(position)).last_message);
			
			TextView textViewTime = (TextView)itemBox.findViewById(R.id.textViewTime);
			textViewTime.setText(((MessageItem) exploreList.get(position)).time);
			
			// Unread items get R.color.message_unread and read ones get white, set both ways so
			// recycled rows do not keep the old color.
			if( !((MessageItem) exploreList.get(position)).read_flag ){
				itemBox.setBackgroundColor(getResources().getColor(R.color.message_unread));
			}else{
				itemBox.setBackgroundColor(getResources().getColor(R.color.white));
			}
			
			return itemBox;
		}
		
	}
}
