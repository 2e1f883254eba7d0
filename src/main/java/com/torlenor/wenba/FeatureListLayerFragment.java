package com.torlenor.wenba;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.Response;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.shizhefei.fragment.LazyFragment;
import com.torlenor.wenba.model.FeatureNode;
import com.torlenor.wenba.model.GlobalSettings;
import com.torlenor.wenba.model.NodeList;
import com.torlenor.wenba.model.PostInfo;

import zrc.widget.ZrcListView;

public class FeatureListLayerFragment extends LazyFragment {
    /**
     * Argument keys read in onCreateViewLazy; the caller must put these into the fragment's
     * arguments Bundle.
     */
    public static final String INTENT_STRING_TABNAME = "intent_String_tabName";
    public static final String INTENT_INT_POSITION = "intent_int_position";

    private String post_type;
    private int position;
    ZrcListView listView;
    FeatureListAdapter adapter;    //适配器
    Response.Listener feature_list_listener;
    Response.ErrorListener feature_list_errorListener;
    ZrcListView.OnItemClickListener clickListener;
    /**
     * Click listeners created once in initListener and shared by every row; each finds its row
     * through the clicked view's Integer tag.
     */
    View.OnClickListener onClickFeatureListener;
    View.OnClickListener onClickPost1Listener;
    View.OnClickListener onClickPost2Listener;
    View.OnClickListener onClickPost3Listener;

    private LayoutInflater inflate;
    DisplayImageOptions options;

    public GlobalSettings globalSettings = GlobalSettings.getInstance();
    /**
     * Request gate: 0 means idle, -1 a refresh in flight, 1 a load-more in flight; nothing in this
     * file sets it back to 0.
     */
    int listStatus = 0;
    /**
     * Holds FeatureNode items, which the adapter and click handlers cast back by position.
     */
    NodeList exploreList = new NodeList();
    private int offset = 0;

    @Override
    protected void onCreateViewLazy(Bundle savedInstanceState) {
        super.onCreateViewLazy(savedInstanceState);
        // getArguments() must be non-null; a missing string key yields null and a missing int key
        // yields 0.
        this.post_type = this.getArguments().getString(INTENT_STRING_TABNAME);
        this.position = this.getArguments().getInt(INTENT_INT_POSITION);

        setContentView(R.layout.find_latest);

        inflate = LayoutInflater.from(getApplicationContext());
        listView = (ZrcListView) findViewById(R.id.zListView);

        // Loading and fallback images, memory and disk caching, and rounded corners with
        // GlobalSettings.pageSize as the radius.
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
        // Must run before the adapter binds rows, because getView attaches the listener fields
        // that initListener assigns.
        this.initListener();
        // 下拉刷新事件回调
        listView.setOnRefreshStartListener(new FeatureListRefreshListener(this));
        // 加载更多事件回调
        listView.setOnLoadMoreStartListener(new FeatureListLoadMoreListener(this));

        adapter = new FeatureListAdapter();
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(clickListener);
        // Starts the first load so the list fills without the user pulling.
        listView.refresh();
    }

    @Override
    protected void onDestroyViewLazy() {
        super.onDestroyViewLazy();
    }

    private void initListener() {
        this.clickListener = new ZrcListView.OnItemClickListener() {

            @Override
            public void onItemClick(ZrcListView parent, View view, int position, long itemId) {
                // Only logs; navigation comes from the click areas inside each row.
                Log.d("WenBa", "clicked item " + position);
            }
        };

        this.onClickFeatureListener = new View.OnClickListener() {
            public void onClick(View v) {
                clickedFeature(v);
            }
        };

        this.onClickPost1Listener = new View.OnClickListener() {
            public void onClick(View v) {
                clickedPost1(v);
            }
        };

        this.onClickPost2Listener = new View.OnClickListener() {
            public void onClick(View v) {
                clickedPost2(v);
            }
        };

        this.onClickPost3Listener = new View.OnClickListener() {
            public void onClick(View v) {
                clickedPost3(v);
            }
        };

        this.feature_list_listener = new FeatureListResponseListener(this);
        this.feature_list_errorListener = new FeatureListErrorListener(this);
    }

    /**
     * The view's tag is the row position stored by getView; the feature's id and title go to the
     * detail screen, and the first post's question_id is logged only when the feature has posts.
     */
    public void clickedFeature(View view) {
        Log.d("WenBa", "clickedFeature");
        int position = (Integer)view.getTag();
        Bundle bundle = new Bundle();
        Intent intent = new Intent();
        bundle.putInt("intent_int_id", ((FeatureNode) exploreList.get(position)).id);
        bundle.putString("intent_String_tabname", ((FeatureNode) exploreList.get(position)).title);
        intent.putExtras(bundle);
        if (((FeatureNode) exploreList.get(position)).posts.size() > 0) {
            Log.d("WenBa", Integer.toString(((PostInfo) ((FeatureNode) exploreList.get(position)).posts.get(0)).question_id));
        }
        intent.setClass(this.getActivity(), FeatureDetailActivity.class);
        this.startActivity(intent);
    }

    /**
     * Reads post index 0; getView attaches this listener only when the feature has at least one
     * post, so the index exists for the row as bound.
     */
    public void clickedPost1(View view) {
        Log.d("WenBa", "clickedPost1");
        int position = (Integer)view.getTag();
        Bundle bundle = new Bundle();
        Intent intent = new Intent();
        bundle.putInt("intent_int_id", ((PostInfo) ((FeatureNode) exploreList.get(position)).posts.get(0)).question_id);
        intent.putExtras(bundle);
        Log.d("WenBa", Integer.toString(((PostInfo) ((FeatureNode) exploreList.get(position)).posts.get(0)).question_id));
        // Only "question" (any case) opens QuestionDetailActivity; every other post type opens
        // ArticleDetailActivity.
        if (((PostInfo) ((FeatureNode) exploreList.get(position)).posts.get(0)).post_type.equalsIgnoreCase("question")) {
            intent.setClass(this.getActivity(), QuestionDetailActivity.class);
        } else {
            intent.setClass(this.getActivity(), ArticleDetailActivity.class);
        }
        this.startActivity(intent);
    }

    /**
     * Same as clickedPost1 but for post index 1, attached only when the feature has at least two
     * posts.
     */
    public void clickedPost2(View view) {
        Log.d("WenBa", "clickedPost2");
        int position = (Integer)view.getTag();
        Bundle bundle = new Bundle();
        Intent intent = new Intent();
        bundle.putInt("intent_int_id", ((PostInfo) ((FeatureNode) exploreList.get(position)).posts.get(1)).question_id);
        intent.putExtras(bundle);
        Log.d("WenBa", Integer.toString(((PostInfo) ((FeatureNode) exploreList.get(position)).posts.get(1)).question_id));
        if (((PostInfo) ((FeatureNode) exploreList.get(position)).posts.get(1)).post_type.equalsIgnoreCase("question")) {
            intent.setClass(this.getActivity(), QuestionDetailActivity.class);
        } else {
            intent.setClass(this.getActivity(), ArticleDetailActivity.class);
        }
        this.startActivity(intent);
    }

    /**
     * Same as clickedPost1 but for post index 2, attached only when the feature has at least three
     * posts.
     */
    public void clickedPost3(View view) {
        Log.d("WenBa", "clickedPost3");
        int position = (Integer)view.getTag();
        Bundle bundle = new Bundle();
        Intent intent = new Intent();
        bundle.putInt("intent_int_id", ((PostInfo) ((FeatureNode) exploreList.get(position)).posts.get(2)).question_id);
        intent.putExtras(bundle);
        Log.d("WenBa", Integer.toString(((PostInfo) ((FeatureNode) exploreList.get(position)).posts.get(2)).question_id));
        if (((PostInfo) ((FeatureNode) exploreList.get(position)).posts.get(2)).post_type.equalsIgnoreCase("question")) {
            intent.setClass(this.getActivity(), QuestionDetailActivity.class);
        } else {
            intent.setClass(this.getActivity(), ArticleDetailActivity.class);
        }
        this.startActivity(intent);
    }

    /**
     * Asks for 20 features from index 0 and resets offset, so a later loadMore continues from 20.
     */
    final void refresh() {
        if(this.listStatus == 0) {
            this.listStatus = -1;
            this.offset = 0;
            GlobalSettings.ContentApi.getFeatureList(this.getApplicationContext(), this.feature_list_listener, this.feature_list_errorListener, 0, 20);
        }
    }

    /**
     * Offset is advanced before the request is sent and is not rolled back here: after a refresh
     * it is 0, the first loadMore asks from 20, the second from 40.
     */
    final void loadMore() {
        if(this.listStatus == 0) {
            this.listStatus = 1;
            this.offset += 20;
            GlobalSettings.ContentApi.getFeatureList(this.getApplicationContext(), this.feature_list_listener, this.feature_list_errorListener, this.offset, 20);
        }
    }

    /**
     * Adapter over exploreList; the item id is simply the position.
     */
    class FeatureListAdapter extends BaseAdapter {
        private FeatureListAdapter() {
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
        public View getView(int position, View convertView, ViewGroup parent) {
            LinearLayout layout;
            // Rows are recycled, so every slot below is either filled or cleared on each call.
            if (convertView == null) {
                // 通过xml文件初始化视图
                layout = (LinearLayout) inflate.inflate(R.layout.feature_list_item, null);
            } else {
                layout = (LinearLayout) convertView;
            }

            TextView item_title = (TextView) layout.findViewById(R.id.textViewTitle);
            item_title.setText(((FeatureNode) exploreList.get(position)).title);

            // Tagging with the position lets the single shared listener find which feature was
            // tapped.
            RelativeLayout layoutFeature = (RelativeLayout) layout.findViewById(R.id.layoutFeature);
            layoutFeature.setTag(position);
            layoutFeature.setOnClickListener(onClickFeatureListener);

            // Each post slot is filled only when the feature has that many posts: with two posts,
            // slots 1 and 2 get text and listeners while slot 3 is blanked.
            if (((FeatureNode) exploreList.get(position)).posts.size() > 0) {
                TextView textViewPost1 = (TextView) layout.findViewById(R.id.textViewPost1);
                textViewPost1.setText(((PostInfo) ((FeatureNode) exploreList.get(position)).posts.get(0)).question_content);

                LinearLayout linearLayout1 = (LinearLayout) layout.findViewById(R.id.linearLayout1);
                linearLayout1.setTag(position);
                linearLayout1.setOnClickListener(onClickPost1Listener);
            } else {
                ((TextView) layout.findViewById(R.id.textViewPost1)).setText("");
                // Removing the listener keeps a recycled row from opening a post that belonged to
                // its previous feature.
                layout.findViewById(R.id.linearLayout1).setOnClickListener(null);
            }

            if (((FeatureNode) exploreList.get(position)).posts.size() > 1) {
                TextView textViewPost2 = (TextView) layout.findViewById(R.id.textViewPost2);
                textViewPost2.setText(((PostInfo) ((FeatureNode) exploreList.get(position)).posts.get(1)).question_content);

                LinearLayout linearLayout2 = (LinearLayout) layout.findViewById(R.id.linearLayout2);
                linearLayout2.setTag(position);
                linearLayout2.setOnClickListener(onClickPost2Listener);
            } else {
                ((TextView) layout.findViewById(R.id.textViewPost2)).setText("");
                layout.findViewById(R.id.linearLayout2).setOnClickListener(null);
            }

            // The third slot needs more than two posts, matching clickedPost3's use of index 2.
            if (((FeatureNode) exploreList.get(position)).posts.size() > 2) {
                TextView textViewPost3 = (TextView) layout.findViewById(R.id.textViewPost3);
                textViewPost3.setText(((PostInfo) ((FeatureNode) exploreList.get(position)).posts.get(2)).question_content);

                LinearLayout linearLayout3 = (LinearLayout) layout.findViewById(R.id.linearLayout3);
                linearLayout3.setTag(position);
                linearLayout3.setOnClickListener(onClickPost3Listener);
            } else {
                ((TextView) layout.findViewById(R.id.textViewPost3)).setText("");
                layout.findViewById(R.id.linearLayout3).setOnClickListener(null);
            }
            return layout;
        }
    }
}
