/*
 * Shows a topic page: a header row with the topic picture, title and description from the
 * launching intent, then a fixed summary row, then a pull-to-refresh, paged list of the topic's
 * content. onCreate reads the intent, sets a fixed action bar title, sets up the list's header,
 * footer, adapter and listener objects, and asks the list to refresh. refresh and loadMore request
 * type "all" content for topic_id in pages of 20, guarded by listStatus so a new request starts
 * only while it is 0. DetailAdapter shifts content rows down by two to make room for the fixed
 * rows. onTouchEvent finishes the screen on a fast, mostly horizontal rightward swipe.
 */
package com.torlenor.wenba;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.actionbarsherlock.view.MenuItem;
import com.android.volley.Response;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.torlenor.wenba.model.ExploreNode;
import com.torlenor.wenba.model.GlobalSettings;
import com.torlenor.wenba.model.NodeList;

import zrc.widget.ZrcListView;

public class TopicDetailActivity extends SherlockFragmentActivity {
    /**
     * Extra keys a caller puts on the launching intent; the id defaults to 0 when absent, and the
     * three strings fill the header row.
     */
    public static final String INTENT_INT_ID = "intent_int_id";
    public static final String INTENT_STRING_TITLE = "intent_string_title";
    public static final String INTENT_STRING_SIGNATURE = "intent_string_signature";
    public static final String INTENT_STRING_PIC = "intent_string_pic";

    ZrcListView listView;
    DetailAdapter adapter;
    Response.ErrorListener content_list_errorListener;
    Response.Listener content_list_listener;
    ZrcListView.OnItemClickListener clickListener;
    View.OnTouchListener touchListener;
    DisplayImageOptions options;
    /**
     * Options for the topic picture in the header row, built separately from the avatar options so
     * its corner radius can differ.
     */
    DisplayImageOptions optionsHeader;

    /**
     * Topic data copied from the intent in onCreate; title, description and pic are shown only in
     * the header row, and topic_id selects the content requested.
     */
    int topic_id;
    String title;
    String description;
    String pic;

    /**
     * Arrow button from the most recently bound header row; it is reassigned each time row 0 is
     * bound and stays null until then.
     */
    Button buttonRightArrow;

    private LayoutInflater inflate;
    /**
     * Request state shared by refresh and loadMore: 0 means idle, -1 a refresh was sent, 1 a
     * load-more was sent; while it is non-zero both methods do nothing.
     */
    int listStatus = 0;
    /**
     * Start index of the last page requested; refresh sets it to 0 and loadMore adds 20 before
     * each request.
     */
    private int offset = 0;
    NodeList contentsList = new NodeList();

    /**
     * Gesture state: x and y are the touch-down position, mLastx and mLasty the latest position,
     * and isFastEnough latches once the rightward speed passes the threshold in the current
     * gesture.
     */
    float mLastx = 0.0f;
    float x = 0.0f;
    float mLasty = 0.0f;
    float y = 0.0f;
    boolean isFastEnough = false;

    int mPointerId;
    // 计算滑动速度
    VelocityTracker mVelocityTracker;

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The tracker is obtained lazily and released on ACTION_UP or ACTION_CANCEL, so each
        // gesture starts with fresh samples.
        if (mVelocityTracker == null) {
            mVelocityTracker = VelocityTracker.obtain();
        }
        mVelocityTracker.addMovement(event);

        // 获取滑动速率
        final VelocityTracker velocityTracker = mVelocityTracker;

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                x = mLastx = event.getX();
                y = mLasty = event.getY();
                // Clearing the latch here stops a fast earlier gesture from counting toward this
                // one.
                isFastEnough = false;
                mPointerId = event.getPointerId(0);
                break;
            case MotionEvent.ACTION_MOVE:
                if(!isFastEnough) {
                    // Pixels per second, with the magnitude capped by GlobalSettings.maxDimension;
                    // once the flag is set, the velocity is not computed again until the next down
                    // event.
                    velocityTracker.computeCurrentVelocity(1000, GlobalSettings.maxDimension);
                    // 获取X轴速度
                    final float speedX = velocityTracker.getXVelocity(mPointerId);
                    Log.d("WenBa", Float.toString(speedX));
                    // Only a positive X velocity, movement to the right, can set the flag.
                    if(speedX > GlobalSettings.minDimension) {
                        isFastEnough = true;
                    }
                }
                mLastx = event.getX();
                mLasty = event.getY();
                break;
            case MotionEvent.ACTION_CANCEL:
                // 清除速率
                if (mVelocityTracker != null) {
                    mVelocityTracker.clear();
                    mVelocityTracker.recycle();
                    mVelocityTracker = null;
                }
                break;
            case MotionEvent.ACTION_UP:
                // 清除速率
                if (mVelocityTracker != null) {
                    mVelocityTracker.clear();
                    mVelocityTracker.recycle();
                    mVelocityTracker = null;
                }
                // Finishes only if the speed threshold was reached and the rightward travel beats
                // both the vertical drift times GlobalSettings.minSamples and
                // GlobalSettings.maxImageWidth divided by GlobalSettings.threadCount. With a
                // factor of 3, a 20-pixel vertical drift needs more than 60 pixels of rightward
                // travel. Any leftward travel is negative and fails both tests.
                if(isFastEnough &&
                        (mLastx - x > Math.abs((mLasty - y)* GlobalSettings.minSamples)) &&
                        (mLastx - x > (GlobalSettings.maxImageWidth / GlobalSettings.threadCount))) {
                    this.finish();
                }
                break;
            default:
                break;
        }
        // Claims every event so the rest of each gesture keeps arriving here.
        return true;
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without loaded global settings the activity finishes and returns before any view or
        // listener exists.
        if(!GlobalSettings.isLoaded) {
            this.finish();
            return;
        }
        if(GlobalSettings.appContext == null) {
            GlobalSettings.appContext = getApplicationContext();
        }

        setContentView(R.layout.question_detail);

        inflate = LayoutInflater.from(getApplicationContext());

        // Avatar options for content rows: corner radius from GlobalSettings.pageSize,
        // placeholders for loading, failure and empty URI, and caching in memory and on disk.
        options = new DisplayImageOptions.Builder()
        .showImageOnLoading(R.drawable.loadingimg01) // 设置图片下载期间显示的图片
        .showImageOnFail(R.drawable.default_placeholder_img) // 设置图片加载或解码过程中发生错误显示的图片
        .showImageForEmptyUri(R.drawable.default_placeholder_img) // 设置图片Uri为空或是错误的时候显示的图片
        .cacheInMemory(true) // 设置下载的图片是否缓存在内存中
        .cacheOnDisk(true) // 设置下载的图片是否缓存在SD卡中
        .displayer(new RoundedBitmapDisplayer(GlobalSettings.pageSize)) // 设置成圆角图片
        .build(); // 创建配置过得DisplayImageOption对象

        // Same placeholders and caching as the avatar options, but the corner radius comes from
        // GlobalSettings.retryLimit.
        optionsHeader = new DisplayImageOptions.Builder()
        .showImageOnLoading(R.drawable.loadingimg01) // 设置图片下载期间显示的图片
        .showImageOnFail(R.drawable.default_placeholder_img) // 设置图片加载或解码过程中发生错误显示的图片
        .showImageForEmptyUri(R.drawable.default_placeholder_img) // 设置图片Uri为空或是错误的时候显示的图片
        .cacheInMemory(true) // 设置下载的图片是否缓存在内存中
        .cacheOnDisk(true) // 设置下载的图片是否缓存在SD卡中
        .displayer(new RoundedBitmapDisplayer(GlobalSettings.retryLimit)) // 设置成圆角图片
        .build(); // 创建配置过得DisplayImageOption对象

        Intent i = getIntent();
        this.topic_id = i.getIntExtra(INTENT_INT_ID, 0);
        this.title = i.getStringExtra(INTENT_STRING_TITLE);
        this.description = i.getStringExtra(INTENT_STRING_SIGNATURE);
        this.pic = i.getStringExtra(INTENT_STRING_PIC);

        ActionBar actionBar = this.getSupportActionBar();
        actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_STANDARD);
        // Unlike the content list screen, the title is a fixed string resource and does not depend
        // on the intent.
        actionBar.setTitle(this.getResources().getString(R.string.find_action_bar_event));
        // The home icon is hidden while the up arrow stays shown and enabled; it reaches
        // onOptionsItemSelected as android.R.id.home.
        actionBar.setDisplayShowHomeEnabled(false);
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setBackgroundDrawable(new ColorDrawable(getResources().getColor(android.R.color.transparent)));
        actionBar.setHomeButtonEnabled(true);

        listView = (ZrcListView) this.findViewById(R.id.zListView);

        // 设置下拉刷新的样式（可选，但如果没有Header则无法下拉刷新）
        zrc.widget.SimpleHeader header = new zrc.widget.SimpleHeader(this);
        header.setTextColor(0xFF0066AA);
        header.setCircleColor(this.getResources().getColor(R.color.green_ac));
        listView.setHeadable(header);

        // 设置加载更多的样式（可选）
        zrc.widget.SimpleFooter footer = new zrc.widget.SimpleFooter(this);
        footer.setCircleColor(0xFF33BBEE);
        listView.setFootable(footer);

        this.listView.setBackgroundColor(this.getResources().getColor(R.color.white));

        // 下拉刷新事件回调（可选）
        listView.setOnRefreshStartListener(new TopicDetailRefreshListener(this));

        // 加载更多事件回调（可选）
        listView.setOnLoadMoreStartListener(new TopicDetailLoadMoreListener(this));

        // Creates the click, touch and request listener objects, so it must come before they are
        // attached below and before any request is sent.
        this.initListener();

        adapter = new DetailAdapter();
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(clickListener);
        listView.setOnTouchListener(touchListener);

        // Starts a refresh at once so the topic's content loads without the user pulling down.
        listView.refresh();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch(item.getItemId()) {
        // The up arrow closes the screen, and the item is still handed to the superclass.
        case android.R.id.home:
            finish();
            break;
        default:
            break;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Reloads the first 20 items of type "all" for topic_id from index 0. It is skipped unless
     * listStatus is 0, and it sets -1 to mark a refresh.
     */
    final void refresh() {
        if(this.listStatus == 0) {
            this.listStatus = -1;
            this.offset = 0;
            GlobalSettings.ContentApi.getContentList(
                    this.getApplicationContext(),
                    this.content_list_listener, this.content_list_errorListener,
                    "all", this.topic_id, 0, 20);
        }
    }

    /**
     * Moves offset forward by 20 and then asks for 20 more, so the first call after a refresh
     * starts at index 20. It is skipped unless listStatus is 0, and it sets 1 to mark a load-more.
     */
    final void loadMore() {
        if(this.listStatus == 0) {
            this.listStatus = 1;
            this.offset += 20;
            GlobalSettings.ContentApi.getContentList(
                    this.getApplicationContext(),
                    this.content_list_listener, this.content_list_errorListener,
                    "all", this.topic_id, this.offset, 20);
        }
    }

    /**
     * Every listener object receives this activity; the two request listeners are the callbacks
     * passed to getContentList by refresh and loadMore.
     */
    private void initListener() {
        this.touchListener = new TopicDetailTouchListener(this);

        this.clickListener = new TopicDetailItemClickListener(this);

        this.content_list_listener = new TopicDetailResponseListener(this);

        this.content_list_errorListener = new TopicDetailErrorListener(this);
    }

    // 前两行为话题头部和简介，其后为内容列表
    class DetailAdapter extends BaseAdapter {
        /**
         * The row id is simply the position, header rows included.
         */
        private DetailAdapter() {}

        @Override
        public int getCount() {
            // Two fixed rows always come first, so 3 content items give 5 rows and an empty list
            // still shows the header and summary.
            return 2 + TopicDetailActivity.this.contentsList.size();
        }

        @Override
        public Object getItem(int position) {
            // Positions 0 and 1 have no data item and return null; position 5, for example, maps
            // to contentsList index 3.
            if(position > 1) {
                return TopicDetailActivity.this.contentsList.get(position - 2);
            } else {
                return null;
            }
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            RelativeLayout node;
            if(position == 0) {
                // Rows are tagged "0", "1" or "2" for header, summary and content. A recycled view
                // is reused only when its tag matches the layout this position needs; otherwise a
                // fresh view is inflated and tagged.
                if(convertView != null && convertView instanceof RelativeLayout && convertView.getTag().toString().equalsIgnoreCase("0")) {
                    node = (RelativeLayout)convertView;
                } else {
                    node = (RelativeLayout)TopicDetailActivity.this.inflate.inflate(R.layout.topic_detail_header, null);
                    node.setTag("0");
                }

                ImageView image = (ImageView)node.findViewById(R.id.imageViewPic);
                // The topic picture is loaded with optionsHeader; the other branch puts the
                // placeholder in place directly.
                if(TopicDetailActivity.this.pic != "") {
                    ImageLoader.getInstance().displayImage(TopicDetailActivity.this.pic, image, TopicDetailActivity.this.optionsHeader);
                } else {
                    image.setImageResource(R.drawable.default_placeholder_img);
                }

                TextView text = (TextView)node.findViewById(R.id.textViewDescription);
                text.setText(TopicDetailActivity.this.description);

                text = (TextView)node.findViewById(R.id.textViewTitle);
                text.setText(TopicDetailActivity.this.title);

                // Rebinding the header row replaces the activity's button reference with the one
                // in this row.
                TopicDetailActivity.this.buttonRightArrow = (Button)node.findViewById(R.id.buttonRightArrow);
            } else if(position == 1) {
                // The summary row is only inflated and tagged; nothing in it is filled from data
                // here.
                if(convertView != null && convertView instanceof RelativeLayout && convertView.getTag().toString().equalsIgnoreCase("1")) {
                    node = (RelativeLayout)convertView;
                } else {
                    node = (RelativeLayout)TopicDetailActivity.this.inflate.inflate(R.layout.topic_detail_summary, null);
                    node.setTag("1");
                }
            } else {
                if(convertView != null && convertView instanceof RelativeLayout && convertView.getTag().toString().equalsIgnoreCase("2")) {
                    node = (RelativeLayout)convertView;
                } else {
                    node = (RelativeLayout)TopicDetailActivity.this.inflate.inflate(R.layout.find_list_item, null);
                    node.setTag("2");
                }

                // Content rows read contentsList at position - 2, so every lookup below uses the
                // same shifted index.
                TextView text = (TextView)node.findViewById(R.id.textViewTitle);
                text.setText(((ExploreNode)TopicDetailActivity.this.contentsList.get(position - 2)).title);

                ImageView image = (ImageView)node.findViewById(R.id.imageUserAvatar);
                // Author avatars use the avatar options, not the header ones; the other branch
                // sets the placeholder directly.
                if(((ExploreNode)TopicDetailActivity.this.contentsList.get(position - 2)).user_info.user_avatar != "") {
                    ImageLoader.getInstance().displayImage(((ExploreNode)TopicDetailActivity.this.contentsList.get(position - 2)).user_info.user_avatar, image, TopicDetailActivity.this.options);
                } else {
                    image.setImageResource(R.drawable.default_placeholder_img);
                }

                text = (TextView)node.findViewById(R.id.textViewDescription);
                // Joins user name, time and action with single spaces, as in the plain content
                // list.
                text.setText(((ExploreNode)TopicDetailActivity.this.contentsList.get(position - 2)).meta.user.user_name + " " + ((ExploreNode)TopicDetailActivity.this.contentsList.get(position - 2)).meta.time + " " + ((ExploreNode)TopicDetailActivity.this.contentsList.get(position - 2)).meta.action);

                image = (ImageView)node.findViewById(R.id.imageViewFocused);
                text = (TextView)node.findViewById(R.id.textViewFocused);
                // Articles hide the focus icon and count, and other types show them with
                // meta.focus_count; both branches set visibility because a recycled content row
                // may hold another item's state.
                if(((ExploreNode)TopicDetailActivity.this.contentsList.get(position - 2)).post_type.equalsIgnoreCase("article")) {
                    image.setVisibility(View.GONE);
                    text.setVisibility(View.GONE);
                } else {
                    image.setVisibility(View.VISIBLE);
                    text.setVisibility(View.VISIBLE);
                    text.setText(Integer.toString(((ExploreNode)TopicDetailActivity.this.contentsList.get(position - 2)).meta.focus_count));
                }

                text = (TextView)node.findViewById(R.id.textViewAnswered);
                text.setText(Integer.toString(((ExploreNode)TopicDetailActivity.this.contentsList.get(position - 2)).meta.answer_count));

                text = (TextView)node.findViewById(R.id.textViewViewed);
                text.setText(Integer.toString(((ExploreNode)TopicDetailActivity.this.contentsList.get(position - 2)).meta.view_count));
            }

            return node;
        }
    }
}
