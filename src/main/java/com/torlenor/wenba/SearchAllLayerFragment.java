/*
 * Shows one tab's search results as a pull-to-refresh, load-more list of title, image and
 * description rows. Its search type and tab index come from the arguments that SearchActivity
 * sets, and are read once the lazy view is created. refresh and loadMore call
 * GlobalSettings.ContentApi.search with the query, type, offset and a page size of 20, and pass
 * the response and error listeners made in initListener. The listView items are drawn by
 * ResultListAdapter from exploreList, and a new query arrives either through onQueryTextSubmit or
 * when the page becomes visible.
 */
package com.torlenor.wenba;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SearchView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.shizhefei.fragment.LazyFragment;
import com.torlenor.wenba.model.GlobalSettings;
import com.torlenor.wenba.model.NodeList;
import com.torlenor.wenba.model.SearchNode;

import zrc.widget.ZrcListView;

public class SearchAllLayerFragment extends LazyFragment implements SearchView.OnQueryTextListener {

	public static final String INTENT_STRING_TYPE = "intent_String_type";
	public static final String INTENT_INT_POSITION = "intent_int_position";
	
	public GlobalSettings globalSettings = GlobalSettings.getInstance();
	private FragmentTransaction ft;
	private LayoutInflater inflate;

	private FragmentManager manager;
	/**
	 * Stays -1 until onCreateViewLazy reads the arguments, so SearchActivity cannot match this
	 * fragment to the current tab before then.
	 */
	public int position=-1;
	ZrcListView listView;
	/**
	 * 0 means no request is pending, -1 that a refresh was started, and 1 that a load-more was
	 * started.
	 */
	int listStatus = 0;
	ResultListAdapter adapter;
	
	ZrcListView.OnItemClickListener clickListener;
	
	NodeList exploreList=new NodeList();
	/**
	 * Start index of the last requested page of 20 results.
	 */
	private int offset = 0;

    DisplayImageOptions options;
    
    DisplayImageOptions optionsUser;
	
    private String search_type;
    
    /**
     * Set directly by SearchActivity for every tab, as well as from GlobalSettings.searchQuery
     * when the page becomes visible.
     */
    public String query = "";

	@Override
	protected void onResumeLazy() {
		super.onResumeLazy();
	}
	
	/**
	 * The pager may call this before the lazy view exists. The listener check skips the refresh
	 * until initListener has run, while the query is still copied.
	 */
	@Override
	public void setUserVisibleHint(boolean isVisibleToUser)   
	{
		super.setUserVisibleHint(isVisibleToUser);
		if(isVisibleToUser)   
	    {
			query = GlobalSettings.searchQuery;
			if(explore_list_listener != null)
				refresh();
	    }
	}
	
	/**
	 * Runs on the first lazy display. initListener must run before the refresh and load-more
	 * listeners and the item click listener are attached, because those fields are null until
	 * then.
	 */
	@Override
	protected void onCreateViewLazy(Bundle savedInstanceState) {
		super.onCreateViewLazy(savedInstanceState);

		Bundle args = getArguments();
		search_type = args.getString(INTENT_STRING_TYPE);
		position = args.getInt(INTENT_INT_POSITION);
		
		setContentView(R.layout.find_dynamic);

		inflate = LayoutInflater.from(getApplicationContext());
		
		listView = (ZrcListView) findViewById(R.id.zListView);

		// The two image option sets differ only in the corner setting passed to
		// RoundedBitmapDisplayer; getView uses optionsUser for rows whose type is "users" and
		// options for every other row.
		options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.loadingimg01)
				.showImageOnFail(R.drawable.default_placeholder_img)
				.showImageForEmptyUri(R.drawable.default_placeholder_img)
				.cacheInMemory(true).cacheOnDisk(true)
				.displayer(new RoundedBitmapDisplayer(GlobalSettings.retryLimit))
				.build();

		optionsUser = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.loadingimg01)
				.showImageOnFail(R.drawable.default_placeholder_img)
				.showImageForEmptyUri(R.drawable.default_placeholder_img)
				.cacheInMemory(true).cacheOnDisk(true)
				.displayer(new RoundedBitmapDisplayer(GlobalSettings.pageSize))
				.build();
		
		zrc.widget.SimpleHeader head = new zrc.widget.SimpleHeader(getActivity());
		head.setTextColor(0xFF0066AA);
		head.setCircleColor(getResources().getColor(R.color.green_ac));
		listView.setHeadable(head);

		zrc.widget.SimpleFooter footer = new zrc.widget.SimpleFooter(getActivity());
		footer.setCircleColor(0xFF33BBEE);
		listView.setFootable(footer);

		listView.setBackgroundColor(getResources().getColor(R.color.white));
		
		initListener();
		
		manager = this.getFragmentManager();
		
		listView.setOnRefreshStartListener(new SearchAllLayerRefreshListener(this));
		listView.setOnLoadMoreStartListener(new SearchAllLayerLoadMoreListener(this));
		
		adapter = new ResultListAdapter();
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(clickListener);
	}

	@Override
	protected void onDestroyViewLazy() {
		super.onDestroyViewLazy();
	}

	private void initListener() {
		clickListener = new SearchAllLayerItemClickListener(this);
		explore_list_listener = new SearchResponseListener(this);
		explore_list_errorListener = new SearchErrorListener(this);
	}
	
	com.android.volley.Response.Listener explore_list_listener;
	com.android.volley.Response.ErrorListener explore_list_errorListener;
	
	/**
	 * Starts only when listStatus is 0, so a call made while any request is pending is dropped. It
	 * resets offset to 0 and asks for results 0 to 19.
	 */
	final void refresh(){
		if(listStatus==0){
			listStatus = -1;
			offset = 0;
			
			GlobalSettings.ContentApi.search(getApplicationContext(),
					explore_list_listener,
					explore_list_errorListener, query, search_type, offset, 20);
		}
	}
	
	/**
	 * The offset grows before the request, so after a refresh the first load-more asks from 20 and
	 * the second from 40, always 20 at a time.
	 */
	final void loadMore(){
		if(listStatus==0){
			listStatus = 1;
			offset += 20;  
			
			GlobalSettings.ContentApi.search(getApplicationContext(),
					explore_list_listener,
					explore_list_errorListener, query, search_type, offset, 20);
		}
	}
	
	class ResultListAdapter extends BaseAdapter {

		private ResultListAdapter() {}

		@Override
		public int getCount() {
			return exploreList.size();
		}

		@Override
		public Object getItem(int pos) {
			return exploreList.get(pos);
		}

		@Override
		public long getItemId(int pos) {
			return pos;
		}

		/**
		 * Rows reuse convertView when given. Each row shows the node's title and description, and
		 * its image is loaded only when avatar is not the empty string.
		 */
		@Override
		public View getView(int pos, View convertView, ViewGroup parent) {

			RelativeLayout itemLayout;

			if (convertView == null) {
				itemLayout = (RelativeLayout) inflate.inflate(R.layout.user_follow_item,
						null);
			} else {
				itemLayout = (RelativeLayout) convertView;
			}

			TextView userName_text = (TextView) itemLayout
					.findViewById(R.id.textViewUserName);
			ImageView avatarImageV = (ImageView) itemLayout
					.findViewById(R.id.imageUserAvatar);
			TextView signature_text = (TextView) itemLayout
					.findViewById(R.id.textViewSignature);

			userName_text.setText(((SearchNode) exploreList.get(pos)).title);
			// An empty avatar hides the image view, and the visibility is set in both branches
			// because a reused row may carry the previous node's state.
			if (!"".equals(((SearchNode) exploreList.get(pos)).avatar)) {
				if (((SearchNode) exploreList.get(pos)).type.equalsIgnoreCase(
						"users")) {
					ImageLoader.getInstance().displayImage(
							((SearchNode) exploreList.get(pos)).avatar,
							avatarImageV, optionsUser);
				} else {
					ImageLoader.getInstance().displayImage(
							((SearchNode) exploreList.get(pos)).avatar,
							avatarImageV, options);
				}
				avatarImageV.setVisibility(View.VISIBLE);
			} else {
				avatarImageV.setVisibility(View.GONE);
			}
			signature_text.setText(((SearchNode) exploreList.get(pos)).description);
			return itemLayout;
		}

	}

	/**
	 * Called directly by SearchActivity for the visible page. It replaces the query and refreshes
	 * from offset 0, but the refresh is dropped while an earlier request is pending.
	 */
	@Override
	public boolean onQueryTextSubmit(String query) {
		this.query = query;
		refresh();
		return true;
	}

	@Override
	public boolean onQueryTextChange(String arg0) {
		return true;
	}
	
}
