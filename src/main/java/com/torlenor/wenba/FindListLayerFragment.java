/*
 * Shows one tab of explore posts in a pull-to-refresh ZrcListView, and builds that view lazily
 * when the fragment's view is first created. The tab's post type comes from the fragment arguments
 * and goes with every explore-list request. refresh and loadMore share listStatus and offset, so
 * only one request starts at a time and pages advance by 20 items. Item clicks, responses, errors
 * and the list's refresh and load-more starts are handled by separate listener objects that each
 * receive this fragment. The adapter renders whatever exploreList holds.
 */
package com.torlenor.wenba;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.android.volley.Response;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.shizhefei.fragment.LazyFragment;
import com.torlenor.wenba.model.ExploreNode;
import com.torlenor.wenba.model.GlobalSettings;
import com.torlenor.wenba.model.NodeList;

import zrc.widget.ZrcListView;
import zrc.widget.SimpleFooter;
import zrc.widget.SimpleHeader;

public class FindListLayerFragment extends LazyFragment{
	public final static String INTENT_INT_POSITION = "intent_int_position";
	public final static String INTENT_STRING_TABNAME = "intent_String_tabName";
	private int position;
	private String post_type;
	private LayoutInflater inflate;
	private int offset = 0;
	protected void onCreateViewLazy(Bundle savedInstanceState){
		super.onCreateViewLazy(savedInstanceState);
		// The creator must set arguments that hold INTENT_STRING_TABNAME and INTENT_INT_POSITION;
		// getInt falls back to 0 if the position key is missing.
		Bundle bundle = getArguments();
		post_type = bundle.getString(INTENT_STRING_TABNAME);
		position = bundle.getInt(INTENT_INT_POSITION);
		
		setContentView(R.layout.find_latest);
		
		inflate = LayoutInflater.from(getApplicationContext());
		listView = (ZrcListView) findViewById(R.id.zListView);
        
        // Avatars show a loading image, use a placeholder when loading fails or the URI is empty,
        // are cached in memory and on disk, and get rounded corners with GlobalSettings.pageSize
        // as the radius.
        options = new DisplayImageOptions.Builder()
		.showImageOnLoading(R.drawable.loadingimg01)
		.showImageOnFail(R.drawable.default_placeholder_img)
		.showImageForEmptyUri(R.drawable.default_placeholder_img)
		.cacheInMemory(true).cacheOnDisk(true)
		.displayer(new RoundedBitmapDisplayer(GlobalSettings.pageSize))
		.build();
        
		SimpleHeader h = new SimpleHeader(getActivity());
		h.setTextColor(0xFF0066AA);
		h.setCircleColor(getResources().getColor(R.color.green_ac));

		listView.setHeadable(h);

		SimpleFooter f = new SimpleFooter(getActivity());
		f.setCircleColor(0xFF33BBEE);
        listView.setFootable(f);
        listView.setBackgroundColor(getResources().getColor(R.color.white));
        
        // The listeners must exist before the list and the requests use them: clickListener is
        // attached a few lines below, and every request passes explore_list_listener and
        // explore_list_errorListener.
        initListener();
		listView.setOnRefreshStartListener(new FindListRefreshListener(this));
	
		listView.setOnLoadMoreStartListener(new FindListLoadMoreListener(this));
		

        adapter = new ExploreListAdapter();
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(clickListener);
        listView.setRefreshFail();
        listView.refresh();
        
        
	}
	
    @Override
    protected void onDestroyViewLazy() {
        super.onDestroyViewLazy();
    }
	/**
	 * When this tab becomes visible, it resets the shared action bar to list navigation with no
	 * home icon or up arrow, the find title and a transparent background. It then clears
	 * GlobalSettings.isUpdating and invalidates the options menu so the activity rebuilds it. The
	 * host must be a SherlockFragmentActivity or the cast fails.
	 */
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		if(isVisibleToUser){
			ActionBar bar=((SherlockFragmentActivity)getActivity()).getSupportActionBar();
			bar.setNavigationMode(ActionBar.NAVIGATION_MODE_LIST);
			bar.setDisplayShowHomeEnabled(false);
			bar.setTitle(R.string.tabbar_find);
			bar.setDisplayHomeAsUpEnabled(false);
			ColorDrawable color = new ColorDrawable(
					getResources().getColor(
							android.R.color.transparent));
			bar.setBackgroundDrawable(color);	
			GlobalSettings.isUpdating = false;
			getActivity().invalidateOptionsMenu();
			
		}
	}
   
	ZrcListView listView;
	DisplayImageOptions options;
	NodeList exploreList = new NodeList();
	public GlobalSettings globalSettings = GlobalSettings.getInstance();
	ExploreListAdapter adapter;
	ZrcListView.OnItemClickListener clickListener;
	Response.ErrorListener explore_list_errorListener;
	Response.Listener explore_list_listener;
	private void initListener() {
		clickListener = new FindListItemClickListener(this);
	
		explore_list_listener = new FindListResponseListener(this);

		explore_list_errorListener = new FindListErrorListener(this);
	}

	// 0: idle, -1: refreshing, 1: loading more
	int listStatus = 0;
	/**
	 * Starts a request only when the list is idle. It marks the list as refreshing, rewinds offset
	 * and asks for the first 20 items. listStatus must return to 0 before any later refresh or
	 * loadMore can run.
	 */
	final void refresh(){
		if(listStatus == 0){
			listStatus = -1;
			offset = 0;
			GlobalSettings.ContentApi.requestExploreList(getApplicationContext(),
					explore_list_listener, explore_list_errorListener, post_type,
					0, 20, 0, 0);
		}
	}
	


	/**
	 * Asks for the next page of 20 items. After a refresh the first call requests offset 20, the
	 * next one offset 40, and so on. Like refresh, it does nothing unless listStatus is 0.
	 */
	final void loadMore() {
		if (listStatus == 0) {
			listStatus = 1;
			offset += 20;
			GlobalSettings.ContentApi.requestExploreList(getApplicationContext(),
					explore_list_listener, explore_list_errorListener, post_type,
					offset, 20, 0, 0);
		}
	}

	/**
	 * Turns exploreList entries, each cast to ExploreNode, into find_list_item rows.
	 */
	class ExploreListAdapter extends BaseAdapter {

		private ExploreListAdapter() {}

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
			// The position doubles as the ID, so an item's ID changes whenever entries before it
			// are added or removed.
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			RelativeLayout eie;
			// Reuses a recycled row when the list supplies one. Every field below is written
			// again, so nothing from the row's previous item stays visible.
			if (convertView == null) {
				eie = (RelativeLayout) inflate.inflate(
						R.layout.find_list_item, null);
			} else {
				eie = (RelativeLayout) convertView;
			}
			
			((TextView)eie.findViewById(R.id.textViewTitle)).setText(((ExploreNode) exploreList.get(position)).title);
			ImageView avatar = (ImageView)eie.findViewById(R.id.imageUserAvatar);
			if(((ExploreNode) exploreList.get(position)).user_info.user_avatar != ""){
				ImageLoader.getInstance().displayImage(((ExploreNode) exploreList.get(position)).user_info.user_avatar,avatar, options);
			}
			else
				avatar.setImageResource(R.drawable.default_placeholder_img);
			
			((TextView)eie.findViewById(R.id.textViewDescription)).setText(((ExploreNode) exploreList.get(position)).meta.user.user_name+" "+
					((ExploreNode) exploreList.get(position)).meta.time+" "+((ExploreNode) exploreList.get(position)).meta.action);

			// Articles hide the focus icon and count, and other post types show them with
			// focus_count. Both branches set visibility because a recycled row may still carry the
			// other state.
			ImageView isQuestion = (ImageView) eie.findViewById(R.id.imageViewFocused);
			TextView isQuestionText = (TextView) eie.findViewById(R.id.textViewFocused);
			if(((ExploreNode) exploreList.get(position)).post_type.equalsIgnoreCase("article")){
				isQuestion.setVisibility(View.GONE);
				isQuestionText.setVisibility(View.GONE);
			}
			else{
				isQuestion.setVisibility(View.VISIBLE);
				isQuestionText.setVisibility(View.VISIBLE);
				isQuestionText.setText(Integer.toString(((ExploreNode) exploreList.get(position)).meta.focus_count));
			}
			

			
			((TextView)eie.findViewById(R.id.textViewAnswered)).setText(Integer.toString(((ExploreNode) exploreList.get(position)).meta.answer_count));
			((TextView)eie.findViewById(R.id.textViewViewed)).setText(Integer.toString(((ExploreNode) exploreList.get(position)).meta.view_count));		
			
			return eie;
		}

	}


}
