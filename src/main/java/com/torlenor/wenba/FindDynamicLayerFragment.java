/*
 * Shows a pull-to-refresh, load-more list of activity entries for the find screen's dynamic tab.
 * onCreateViewLazy reads the tab arguments and builds the list view with its header, footer,
 * listener objects and adapter. It then starts a refresh. refresh() and loadMore() request pages
 * of 20 through GlobalSettings.ContentApi, with explore_list_listener and
 * explore_list_errorListener as the callbacks. DynamicListAdapter renders whatever exploreList
 * holds. listStatus and offset are the state shared between these calls, and outside debug mode
 * onResumeLazy puts a not-logged-in screen in the layoutDynamic container.
 */
package com.torlenor.wenba;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.android.volley.Response;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.shizhefei.fragment.LazyFragment;
import com.torlenor.wenba.model.DynamicNode;
import com.torlenor.wenba.model.GlobalSettings;
import com.torlenor.wenba.model.NodeList;

import zrc.widget.ZrcListView;

public class FindDynamicLayerFragment extends LazyFragment {

    /**
     * Argument keys read in onCreateViewLazy; the literal keys written into the NotLoginFragment
     * bundle in onResumeLazy have the same text as the first two.
     */
    public static final String INTENT_STRING_TABNAME = "intent_String_tabName";
    public static final String INTENT_INT_POSITION = "intent_int_position";
    public static final String INTENT_INT_ID = "intent_int_id";
    /**
     * manager is assigned only in onCreateViewLazy, and ft holds the last transaction begun from
     * it in onResumeLazy.
     */
    private FragmentTransaction ft;
    private FragmentManager manager;
    public GlobalSettings globalSettings = GlobalSettings.getInstance();
    ZrcListView listView;
    DynamicListAdapter adapter;
    ZrcListView.OnItemClickListener clickListener;
    private LayoutInflater inflate;
    private String post_type;
    private int position;
    public int uid = 0;
    DisplayImageOptions options;
    /**
     * Request gate: only 0 lets refresh or loadMore start a request; -1 marks a refresh in flight
     * and 1 a load-more in flight. Neither method sets it back to 0, so further calls do nothing
     * until something else resets it.
     */
    int listStatus = 0;
    /**
     * Backing data for DynamicListAdapter; getView casts every entry it reads to DynamicNode.
     */
    NodeList exploreList = new NodeList();
    /**
     * Start index of the page last requested: refresh sets it to 0 and each loadMore adds 20
     * before sending its request.
     */
    private int offset = 0;
    // 监听器
    Response.Listener explore_list_listener;
    /**
     * Error callback for every loadDynamicList request; it is created in initListener together
     * with the success listener declared above.
     */
    Response.ErrorListener explore_list_errorListener;

    @Override
    protected void onResumeLazy() {
        super.onResumeLazy();

        // Outside debug mode the layoutDynamic container is replaced by NotLoginFragment, and the
        // change is pushed on the back stack. manager is set in onCreateViewLazy, so that method
        // must have run first or beginTransaction is called on null.
        if (!GlobalSettings.isDebug) {
            getActivity().invalidateOptionsMenu();
            // 如果没有登录，显示不需要登录界面
            NotLoginFragment nologin = new NotLoginFragment();
            // 传递参数
            Bundle bundle = new Bundle();
            bundle.putString("intent_String_tabName", "");
            bundle.putInt("intent_int_position", 0);
            nologin.setArguments(bundle);

            ft = manager.beginTransaction();
            ft.replace(R.id.layoutDynamic, nologin);
            ft.addToBackStack(null);
            ft.commit();
        }
    }

    @Override
    protected void onCreateViewLazy(Bundle savedInstanceState) {
        super.onCreateViewLazy(savedInstanceState);

        // 传递过来的参数
        Bundle bundle = getArguments();
        // Absent keys give null for the tab name and 0 for the ints, the Bundle defaults;
        // getArguments() itself must be non-null, as in the bundles FindFirstLayer builds.
        post_type = bundle.getString(INTENT_STRING_TABNAME);
        position = bundle.getInt(INTENT_INT_POSITION);
        uid = bundle.getInt(INTENT_INT_ID);
        setContentView(R.layout.find_dynamic);

        // Inflater used by DynamicListAdapter.getView each time a new row has to be created.
        inflate = LayoutInflater.from(getApplicationContext());

        // 绑定Layout里面的ListView
        listView = (ZrcListView) findViewById(R.id.zListView);

        // Options shared by every avatar: a loading image, a placeholder for failure or an empty
        // URI, memory and disk caching, and a RoundedBitmapDisplayer that takes
        // GlobalSettings.pageSize as its radius argument.
        options = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.loadingimg01)
                .showImageOnFail(R.drawable.default_placeholder_img)
                .showImageForEmptyUri(R.drawable.default_placeholder_img).cacheInMemory(true).cacheOnDisk(true)
                .displayer(new RoundedBitmapDisplayer(GlobalSettings.pageSize)).build();

        // *****设置下拉刷新样式*****
        zrc.widget.SimpleHeader header = new zrc.widget.SimpleHeader(getActivity());
        header.setTextColor(0xFF0066AA);
        header.setCircleColor(getResources().getColor(R.color.green_ac));
        listView.setHeadable(header);

        zrc.widget.SimpleFooter footer = new zrc.widget.SimpleFooter(getActivity());
        footer.setCircleColor(0xFF33BBEE);
        listView.setFootable(footer);
        listView.setBackgroundColor(getResources().getColor(R.color.white));

        // 点击事件绑定
        initListener();

        // onResumeLazy uses this manager. initListener has just created clickListener; it has to
        // exist before setOnItemClickListener below, or a null listener would be installed.
        manager = getFragmentManager();

        // 下拉刷新事件回调
        listView.setOnRefreshStartListener(new FindDynamicRefreshListener(FindDynamicLayerFragment.this));

        // 加载更多事件回调
        listView.setOnLoadMoreStartListener(new FindDynamicLoadMoreListener(FindDynamicLayerFragment.this));

        adapter = new DynamicListAdapter();
        listView.setAdapter(adapter);

        listView.setOnItemClickListener(clickListener);

        // Starts the list's refresh as soon as the header, footer, listeners and adapter are all
        // in place.
        listView.refresh();
    }

    @Override
    protected void onDestroyViewLazy() {
        super.onDestroyViewLazy();
    }
    
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
    	super.setUserVisibleHint(isVisibleToUser);
    	// Acts only on becoming visible. It restores the find action bar: list navigation, no home
    	// or up, the find title and a transparent background. It then clears
    	// GlobalSettings.isUpdating and rebuilds the options menu.
    	if (isVisibleToUser) {
            ActionBar actionBar = ((SherlockFragmentActivity) getActivity()).getSupportActionBar();
            actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_LIST);
            actionBar.setDisplayShowHomeEnabled(false);
            actionBar.setTitle(R.string.tabbar_find);
            actionBar.setDisplayHomeAsUpEnabled(false);
            actionBar.setBackgroundDrawable(new ColorDrawable(getResources().getColor(android.R.color.transparent)));

            GlobalSettings.isUpdating = false;

            getActivity().invalidateOptionsMenu();
        }
    }

    /**
     * Each of the three callbacks receives this fragment, so they can reach its package-private
     * fields such as exploreList, adapter and listStatus.
     */
    private void initListener() {

        // 每个条目绑定事件
        clickListener = new FindDynamicItemClickListener(FindDynamicLayerFragment.this);
        explore_list_listener = new FindDynamicResponseListener(FindDynamicLayerFragment.this);
        explore_list_errorListener = new FindDynamicErrorListener(FindDynamicLayerFragment.this);
    }

    // 刷新内容
    final void refresh() {
        // 保证加载各个接口的时候，不会冲突
        if (listStatus == 0) {
            // -1 marks a refresh in progress. offset goes back to 0, so the next loadMore
            // continues from 20.
            listStatus = -1;

            offset = 0;

            // 调用api接口
            GlobalSettings.ContentApi.loadDynamicList(getApplicationContext(), explore_list_listener, explore_list_errorListener,
                    0, 20);
        }
    }

    // 加载更多
    final void loadMore() {
        // 保证加载各个接口的时候，不会冲突
        if (listStatus == 0) {
            // Example: after a refresh offset is 0, so the first loadMore requests offset 20 with
            // count 20, and the next one requests 40. The offset advances before the request is
            // sent.
            listStatus = 1;

            offset += 20;

            // 调用api接口
            GlobalSettings.ContentApi.loadDynamicList(getApplicationContext(), explore_list_listener, explore_list_errorListener,
                    offset, 20);

        }
    }

    /**
     * Adapter over exploreList; its private constructor is called only from this fragment.
     */
    class DynamicListAdapter extends BaseAdapter {
        private DynamicListAdapter() {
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
            // The row position itself serves as the item id.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // 重用convertView
            RelativeLayout itemLayout = null;
            // A row is inflated only when no recycled view is offered; otherwise the recycled
            // RelativeLayout is refilled, so every field below must be set on each call.
            if (convertView == null) {
                itemLayout = (RelativeLayout) inflate.inflate(R.layout.find_dynamic_item, null);
            } else {
                itemLayout = (RelativeLayout) convertView;
            }
            // 标题
            ((TextView) itemLayout.findViewById(R.id.textViewTitle)).setText(((DynamicNode) exploreList.get(position)).title);

            // 绑定异步image
            ImageView useravatarImage = (ImageView) itemLayout.findViewById(R.id.imageUserAvatar);
            // The avatar loads asynchronously through ImageLoader with the rounded options; the
            // else branch sets the placeholder image directly.
            if (((DynamicNode) exploreList.get(position)).user_info.user_avatar != "") {
                ImageLoader.getInstance()
                        .displayImage(((DynamicNode) exploreList.get(position)).user_info.user_avatar, useravatarImage, options);
            } else {
                useravatarImage.setImageResource(R.drawable.default_placeholder_img);
            }
            

            // 内容描述
            ((TextView) itemLayout.findViewById(R.id.textViewDescription)).setText(((DynamicNode) exploreList.get(position)).last_action_str
                    + " " + ((DynamicNode) exploreList.get(position)).time);
            // 内容
            TextView contentTextView = (TextView) itemLayout.findViewById(R.id.textViewContent);
            // 回复信息的显示模块，由内容和底部的赞和评论构成
            LinearLayout answerLayout = (LinearLayout) itemLayout.findViewById(R.id.layoutAnswerInfo);

            // 判断是否为空
            if (((DynamicNode) exploreList.get(position)).answer_info != null) {
                // Both branches set the text and visibility because a recycled row may still show
                // the previous entry's answer. When answer_info is null, the content and the
                // like/comment block are hidden.
                contentTextView.setText(((DynamicNode) exploreList.get(position)).answer_info.content);
                contentTextView.setVisibility(View.VISIBLE);
                answerLayout.setVisibility(View.VISIBLE);
                
                // 赞的数量设置
                ((TextView) itemLayout.findViewById(R.id.textViewAgreedCount)).setText(String.valueOf(((DynamicNode) exploreList
                        .get(position)).answer_info.agree_count));
                // 评论的数量设置
                ((TextView) itemLayout.findViewById(R.id.textViewCommentedCount)).setText(String.valueOf(((DynamicNode) exploreList
                        .get(position)).answer_info.comment_count));
                
            } else {
                contentTextView.setText("");
                contentTextView.setVisibility(View.GONE);
                answerLayout.setVisibility(View.GONE);
            }

            return itemLayout;
        }
    }

}
