/*
 * Shows one feature's posts as a pull-to-refresh, load-more list, fetched in pages of 20 through
 * GlobalSettings.ContentApi.getFeaturePostList into featureList, which the inner adapter renders
 * row by row. onCreateViewLazy reads the tab name, position and feature id from the fragment
 * arguments, builds the list view, hands this fragment to the refresh and load-more listener
 * classes, and starts a first refresh. The listStatus field gates both fetch methods: each sends
 * only while it is 0 and marks it non-zero first, so a second pull before an answer arrives does
 * nothing. Tapping a row opens a question or article detail screen for that post's id.
 */
package com.torlenor.wenba;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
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
import com.torlenor.wenba.model.ExploreNode;
import com.torlenor.wenba.model.GlobalSettings;
import com.torlenor.wenba.model.NodeList;

import zrc.widget.ZrcListView;

public class FeatureDetailLayerFragment extends LazyFragment {
    /**
     * Argument keys read in onCreateViewLazy; the caller must put these into the fragment's
     * arguments Bundle.
     */
    public static final String INTENT_STRING_TABNAME = "intent_String_tabName";
    public static final String INTENT_INT_POSITION = "intent_int_position";
    /**
     * Same string as the "intent_int_id" key that the item click handler puts into the detail
     * intent.
     */
    public static final String INTENT_INT_ID = "intent_int_id";


    /**
     * Holds the tab-name argument and is passed unchanged to every getFeaturePostList call.
     */
    private String post_type;
    private int position;
    /**
     * Feature id from the arguments, sent with every page request.
     */
    private int id;
    ZrcListView listView;
    FeatureDetailAdapter adapter;    //适配器
    Response.Listener feature_list_listener;
    Response.ErrorListener feature_list_errorListener;
    ZrcListView.OnItemClickListener clickListener;
    private LayoutInflater inflate;
    DisplayImageOptions options;
    public Context appContext;

    public GlobalSettings globalSettings = GlobalSettings.getInstance();
    /**
     * Request gate: 0 means idle, -1 a refresh in flight, 1 a load-more in flight; nothing in this
     * file sets it back to 0.
     */
    int listStatus = 0;
    /**
     * Holds ExploreNode items, which the adapter and click handler cast back by list position.
     */
    NodeList featureList = new NodeList();
    /**
     * Start index of the last page requested, moved in steps of 20 by loadMore.
     */
    private int offset = 0;

    @Override
    protected void onCreateViewLazy(Bundle savedInstanceState) {
        super.onCreateViewLazy(savedInstanceState);
        // getArguments() must be non-null here; a missing string key yields null and a missing int
        // key yields 0.
        this.post_type = this.getArguments().getString(INTENT_STRING_TABNAME);
        this.position = this.getArguments().getInt(INTENT_INT_POSITION);
        this.id = this.getArguments().getInt(INTENT_INT_ID);

        setContentView(R.layout.find_latest);

        // Inflater built on the application context and used by the adapter to create rows.
        inflate = LayoutInflater.from(getApplicationContext());
        appContext = getApplicationContext();

        listView = (ZrcListView) findViewById(R.id.zListView);

        // Shows a loading image, falls back to the placeholder on failure or an empty URI, caches
        // in memory and on disk, and rounds corners with GlobalSettings.pageSize as the radius.
        options = new DisplayImageOptions.Builder()
                    .showImageOnLoading(R.drawable.loadingimg01)
                    .showImageOnFail(R.drawable.default_placeholder_img)
                    .showImageForEmptyUri(R.drawable.default_placeholder_img)
                    .cacheInMemory(true)
                    .cacheOnDisk(true)
                    .displayer(new RoundedBitmapDisplayer(GlobalSettings.pageSize))
                    .build();

        // 设置下拉刷新的样式
        zrc.widget.SimpleHeader header = new zrc.widget.SimpleHeader(this.getActivity());
        header.setTextColor(0xff0066aa);
        header.setCircleColor(getResources().getColor(R.color.green_ac));
        listView.setHeadable(header);

        // 设置加载更多的样式
        zrc.widget.SimpleFooter footer = new zrc.widget.SimpleFooter(this.getActivity());
        footer.setCircleColor(0xff33bbee);
        listView.setFootable(footer);

        listView.setBackgroundColor(getResources().getColor(R.color.white));
        // Must run before the click listener is attached and before refresh(), since clickListener
        // and both request listeners are null until initListener assigns them.
        this.initListener();
        // 下拉刷新事件回调
        listView.setOnRefreshStartListener(new FeatureDetailRefreshListener(this));
        // 加载更多事件回调
        listView.setOnLoadMoreStartListener(new FeatureDetailLoadMoreListener(this));

        adapter = new FeatureDetailAdapter();
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(clickListener);
        // Starts the first load so the list fills without the user pulling.
        listView.refresh();
    }

    @Override
    protected void onDestroyViewLazy() {
        super.onDestroyViewLazy();
    }

    /**
     * Asks for 20 items from index 0 and resets offset, so a later loadMore continues from 20.
     */
    final void refresh() {
        if(this.listStatus == 0) {
            this.listStatus = -1;
            this.offset = 0;
            GlobalSettings.ContentApi.getFeaturePostList(this.getApplicationContext(), this.feature_list_listener, this.feature_list_errorListener, this.post_type, 0, 20, this.id, 0);
        }
    }

    /**
     * Offset is advanced before the request is sent and is not rolled back here: after a refresh
     * it is 0, the first loadMore asks for items 20 to 39, the second for 40 to 59.
     */
    final void loadMore() {
        if(this.listStatus == 0) {
            this.listStatus = 1;
            this.offset += 20;
            GlobalSettings.ContentApi.getFeaturePostList(this.getApplicationContext(), this.feature_list_listener, this.feature_list_errorListener, this.post_type, this.offset, 20, this.id, 0);
        }
    }

    private void initListener() {
        this.clickListener = new ZrcListView.OnItemClickListener() {

            @Override
            public void onItemClick(ZrcListView parent, View view, int position, long itemId) {
                Log.d("WenBa", "clicked item " + position);

                Bundle bundle = new Bundle();
                Intent intent = new Intent();
                // The match ignores case, and every type passes the post id.
                if (((ExploreNode) featureList.get(position)).post_type.equalsIgnoreCase("article")) {
                    bundle.putInt("intent_int_id", ((ExploreNode) featureList.get(position)).id);
                } else {
                    bundle.putInt("intent_int_id", ((ExploreNode) featureList.get(position)).id);
                }
                intent.putExtras(bundle);
                // Only "question" (any case) opens QuestionDetailActivity; every other type,
                // article or not, opens ArticleDetailActivity.
                if (((ExploreNode) featureList.get(position)).post_type.equalsIgnoreCase("question")) {
                    intent.setClass(FeatureDetailLayerFragment.this.getActivity(), QuestionDetailActivity.class);
                } else {
                    intent.setClass(FeatureDetailLayerFragment.this.getActivity(), ArticleDetailActivity.class);
                }
                FeatureDetailLayerFragment.this.startActivity(intent);
            }
        };

        this.feature_list_listener = new FeatureDetailResponseListener(this);
        this.feature_list_errorListener = new FeatureDetailErrorListener(this);
    }

    /**
     * Adapter over featureList; the item id is simply the position.
     */
    class FeatureDetailAdapter extends BaseAdapter {
        private FeatureDetailAdapter() {
        }

        @Override
        public int getCount() {
            return featureList.size();
        }

        @Override
        public Object getItem(int position) {
            return featureList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            RelativeLayout layout;
            // Rows are recycled, so every field below is set on each call to keep an old row's
            // data from showing through.
            if (convertView == null) {
                // 通过xml文件初始化视图
                layout = (RelativeLayout) inflate.inflate(R.layout.find_list_item, null);
            } else {
                layout = (RelativeLayout) convertView;
            }

            TextView item_title = (TextView) layout.findViewById(R.id.textViewTitle);
            item_title.setText(((ExploreNode) featureList.get(position)).title);

            ImageView user_avatar = (ImageView) layout.findViewById(R.id.imageUserAvatar);
            if (((ExploreNode) featureList.get(position)).user_info.user_avatar != ""){
                ImageLoader.getInstance().displayImage(((ExploreNode) featureList.get(position)).user_info.user_avatar, user_avatar, options);
            } else {
                user_avatar.setImageResource(R.drawable.default_placeholder_img);
            }

            TextView textViewDescription = (TextView) layout.findViewById(R.id.textViewDescription);
            // Joins user name, time and action with single spaces into one description line.
            textViewDescription.setText(((ExploreNode) featureList.get(position)).meta.user.user_name + " " + ((ExploreNode) featureList.get(position)).meta.time + " " + ((ExploreNode) featureList.get(position)).meta.action);

            ImageView imageViewFocused = (ImageView) layout.findViewById(R.id.imageViewFocused);
            TextView textViewFocused = (TextView) layout.findViewById(R.id.textViewFocused);
            // Articles hide the focus icon and count; other types show focus_count, and both
            // branches set visibility because a recycled row may carry the other state.
            if (((ExploreNode) featureList.get(position)).post_type.equalsIgnoreCase("article")) {
                imageViewFocused.setVisibility(View.GONE);
                textViewFocused.setVisibility(View.GONE);
            } else {
                imageViewFocused.setVisibility(View.VISIBLE);
                textViewFocused.setVisibility(View.VISIBLE);
                textViewFocused.setText(Integer.toString(((ExploreNode) featureList.get(position)).meta.focus_count));
            }

            TextView textViewAnswered = (TextView) layout.findViewById(R.id.textViewAnswered);
            textViewAnswered.setText(Integer.toString(((ExploreNode) featureList.get(position)).meta.answer_count));

            TextView textViewViewed = (TextView) layout.findViewById(R.id.textViewViewed);
            textViewViewed.setText(Integer.toString(((ExploreNode) featureList.get(position)).meta.view_count));

            return layout;
        }
    }
}
