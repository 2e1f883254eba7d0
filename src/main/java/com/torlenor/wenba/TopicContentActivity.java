/*
 * Shows a pull-to-refresh, paged list of content items for the id and content type passed in the
 * launching intent, and closes when the user flicks to the right. onCreate reads the intent, picks
 * the action bar title, sets up the list's header, footer, adapter and listener objects, then asks
 * the list to refresh. refresh and loadMore send getContentList requests in pages of 20.
 * listStatus guards them, so a new request starts only while it is 0. Results arrive through
 * content_list_listener, and ContentAdapter renders contentsList row by row. onTouchEvent tracks
 * each gesture's horizontal speed and travel to decide whether to finish.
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

public class TopicContentActivity extends SherlockFragmentActivity {
    /**
     * Extra keys a caller puts on the launching intent; onCreate reads each one, and the id and
     * show-title flag default to 0 when absent.
     */
    public static final String INTENT_INT_ID = "intent_int_id";
    public static final String INTENT_STRING_TITLE = "intent_string_title";
    public static final String INTENT_STRING_SIGNATURE = "intent_string_signature";
    public static final String INTENT_STRING_PIC = "intent_string_pic";
    public static final String INTENT_STRING_TYPE = "intent_string_type";
    public static final String INTENT_INT_SHOWTITLE = "intent_int_showtitle";

    ZrcListView listView;
    ContentAdapter adapter;
    Response.ErrorListener content_list_errorListener;
    Response.Listener content_list_listener;
    ZrcListView.OnItemClickListener clickListener;
    View.OnTouchListener touchListener;
    DisplayImageOptions options;
    DisplayImageOptions optionsHeader;

    private String type;
    private int id;
    private String title;
    private String description;
    private String pic;
    private int showTitle;

    private LayoutInflater inflate;
    /**
     * Request state shared by refresh and loadMore: 0 means idle, -1 means a refresh was sent, 1
     * means a load-more was sent; while it is non-zero both methods do nothing.
     */
    int listStatus = 0;
    /**
     * Start index of the last page requested; refresh sets it back to 0 and loadMore adds 20
     * before each request.
     */
    private int offset = 0;
    /**
     * Backing data for ContentAdapter; each element is read as an ExploreNode when a row is bound.
     */
    NodeList contentsList = new NodeList();

    /**
     * Gesture state: x and y hold the touch-down position, mLastx and mLasty the latest position,
     * and isFastEnough latches once the rightward speed passes the threshold during the current
     * gesture.
     */
    float mLastx = 0.0f;
    float x = 0.0f;
    float mLasty = 0.0f;
    float y = 0.0f;
    boolean isFastEnough = false;

    /**
     * Pointer whose velocity is read, taken from the first pointer at ACTION_DOWN.
     */
    int mPointerId;
    // 计算滑动速度
    VelocityTracker mVelocityTracker;

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The tracker is obtained lazily on the first event of a gesture and released on ACTION_UP
        // or ACTION_CANCEL, so every gesture starts with fresh samples.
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
                // Resetting the latch here keeps a fast earlier gesture from counting toward this
                // one.
                isFastEnough = false;
                mPointerId = event.getPointerId(0);
                break;
            case MotionEvent.ACTION_MOVE:
                if(!isFastEnough) {
                    // Units of 1000 give pixels per second, and GlobalSettings.maxDimension caps
                    // the computed magnitude; once the flag is set, no velocity is computed again
                    // until the next down event.
                    velocityTracker.computeCurrentVelocity(1000, GlobalSettings.maxDimension);
                    // 获取X轴速度
                    final float speedX = velocityTracker.getXVelocity(mPointerId);
                    Log.d("WenBa", Float.toString(speedX));
                    // Only a positive X velocity, which means movement to the right, can set the
                    // flag; a leftward flick of any speed never does.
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
                // Closes the screen only when all three tests hold: the speed threshold was
                // reached, the rightward travel exceeds the absolute vertical drift times
                // GlobalSettings.minSamples, and it exceeds GlobalSettings.maxImageWidth divided
                // by GlobalSettings.threadCount. With a factor of 2, for example, a gesture that
                // drifts 30 pixels vertically must travel more than 60 pixels right. Leftward
                // travel gives a negative difference and fails both distance tests.
                if(isFastEnough &&
                        (mLastx - x > Math.abs((mLasty - y)* GlobalSettings.minSamples)) &&
                        (mLastx - x > (GlobalSettings.maxImageWidth / GlobalSettings.threadCount))) {
                    this.finish();
                }
                break;
            default:
                break;
        }
        // Returning true claims every event, so the activity keeps receiving the rest of each
        // gesture.
        return true;
    }

    @Override
    public void onBackPressed() {
        // Finishes directly instead of calling the superclass back handling.
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without loaded global settings the activity finishes at once and returns before any view
        // or listener is set up.
        if(!GlobalSettings.isLoaded) {
            this.finish();
            return;
        }
        if(GlobalSettings.appContext == null) {
            GlobalSettings.appContext = getApplicationContext();
        }

        setContentView(R.layout.question_detail);

        inflate = LayoutInflater.from(getApplicationContext());

        // Avatar images get rounded corners with a radius from GlobalSettings.pageSize. They show
        // a placeholder while loading, on failure and for an empty URI, and are cached both in
        // memory and on disk.
        options = new DisplayImageOptions.Builder()
        .showImageOnLoading(R.drawable.loadingimg01) // 设置图片下载期间显示的图片
        .showImageOnFail(R.drawable.default_placeholder_img) // 设置图片加载或解码过程中发生错误显示的图片
        .showImageForEmptyUri(R.drawable.default_placeholder_img) // 设置图片Uri为空或是错误的时候显示的图片
        .cacheInMemory(true) // 设置下载的图片是否缓存在内存中
        .cacheOnDisk(true) // 设置下载的图片是否缓存在SD卡中
        .displayer(new RoundedBitmapDisplayer(GlobalSettings.pageSize)) // 设置成圆角图片
        .build(); // 创建配置过得DisplayImageOption对象

        Intent i = getIntent();
        this.id = i.getIntExtra(INTENT_INT_ID, 0);
        this.title = i.getStringExtra(INTENT_STRING_TITLE);
        this.description = i.getStringExtra(INTENT_STRING_SIGNATURE);
        this.pic = i.getStringExtra(INTENT_STRING_PIC);
        this.type = i.getStringExtra(INTENT_STRING_TYPE);
        this.showTitle = i.getIntExtra(INTENT_INT_SHOWTITLE, 0);

        // An empty type falls back to "all", which the title choice below treats as its default
        // case.
        if(this.type.isEmpty()) {
            this.type = "all";
        }

        ActionBar actionBar = this.getSupportActionBar();
        actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_STANDARD);
        // A positive show-title flag puts the caller's title in the action bar. Otherwise the
        // type, compared without regard to case, picks the title, and any type other than
        // "recommend" or "article" gets all_content.
        if(this.showTitle > 0) {
            actionBar.setTitle(this.title);
        } else if(this.type.equalsIgnoreCase("recommend")) {
            actionBar.setTitle(this.getResources().getString(R.string.recommend));
        } else if(this.type.equalsIgnoreCase("article")) {
            actionBar.setTitle(this.getResources().getString(R.string.article));
        } else {
            actionBar.setTitle(this.getResources().getString(R.string.all_content));
        }
        // The home icon is hidden but the up arrow is shown and enabled; pressing it reaches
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
        listView.setOnRefreshStartListener(new TopicContentRefreshListener(this));

        // 加载更多事件回调（可选）
        listView.setOnLoadMoreStartListener(new TopicContentLoadMoreListener(this));

        // Must run before the adapter and listeners are attached below. It creates the click,
        // touch and request listener objects that those calls and the request methods use, and
        // until then those fields are null.
        this.initListener();

        adapter = new ContentAdapter();
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(clickListener);
        listView.setOnTouchListener(touchListener);

        // Starts a refresh as soon as the screen is built, so content appears without the user
        // pulling down.
        listView.refresh();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch(item.getItemId()) {
        // The up arrow closes the screen; the item is still passed to the superclass, whose result
        // is returned.
        case android.R.id.home:
            finish();
            break;
        default:
            break;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Reloads from the start: index 0, 20 items, for the current type and id. It is skipped while
     * listStatus marks a request as sent, and it sets -1 to mark this one as a refresh.
     */
    final void refresh() {
        if(this.listStatus == 0) {
            this.listStatus = -1;
            this.offset = 0;
            GlobalSettings.ContentApi.getContentList(
                    this.getApplicationContext(),
                    this.content_list_listener, this.content_list_errorListener,
                    this.type, this.id, 0, 20);
        }
    }

    /**
     * Advances offset before requesting the next 20, so after a refresh the first call asks from
     * index 20 and the next from 40. It is skipped unless listStatus is 0, and it sets 1 to mark a
     * load-more.
     */
    final void loadMore() {
        if(this.listStatus == 0) {
            this.listStatus = 1;
            this.offset += 20;
            GlobalSettings.ContentApi.getContentList(
                    this.getApplicationContext(),
                    this.content_list_listener, this.content_list_errorListener,
                    this.type, this.id, this.offset, 20);
        }
    }

    /**
     * Each listener object receives this activity; the two request listeners become the callbacks
     * that refresh and loadMore pass to getContentList.
     */
    private void initListener() {
        this.touchListener = new TopicContentTouchListener(this);

        this.clickListener = new TopicContentItemClickListener(this);

        this.content_list_listener = new TopicContentResponseListener(this);

        this.content_list_errorListener = new TopicContentErrorListener(this);
    }

    /**
     * Maps contentsList one-to-one onto list rows and uses the position as the row id; every row
     * uses the same find_list_item layout.
     */
    class ContentAdapter extends BaseAdapter {
        private ContentAdapter() {}

        @Override
        public int getCount() {
            return TopicContentActivity.this.contentsList.size();
        }

        @Override
        public Object getItem(int position) {
            return TopicContentActivity.this.contentsList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            RelativeLayout node;
            // All rows share one layout, so a recycled view is reused as is and only its contents
            // are overwritten below.
            if(convertView == null) {
                node = (RelativeLayout)TopicContentActivity.this.inflate.inflate(R.layout.find_list_item, null);
            } else {
                node = (RelativeLayout)convertView;
            }

            TextView text = (TextView)node.findViewById(R.id.textViewTitle);
            text.setText(((ExploreNode)TopicContentActivity.this.contentsList.get(position)).title);

            ImageView image = (ImageView)node.findViewById(R.id.imageUserAvatar);
            // Loads the author avatar through the shared ImageLoader with the rounded options; the
            // other branch sets the placeholder image directly.
            if(((ExploreNode)TopicContentActivity.this.contentsList.get(position)).user_info.user_avatar != "") {
                ImageLoader.getInstance().displayImage(((ExploreNode)TopicContentActivity.this.contentsList.get(position)).user_info.user_avatar, image, TopicContentActivity.this.options);
            } else {
                image.setImageResource(R.drawable.default_placeholder_img);
            }

            text = (TextView)node.findViewById(R.id.textViewDescription);
            // The description line joins the user name, time and action with single spaces.
            text.setText(((ExploreNode)TopicContentActivity.this.contentsList.get(position)).meta.user.user_name + " " + ((ExploreNode)TopicContentActivity.this.contentsList.get(position)).meta.time + " " + ((ExploreNode)TopicContentActivity.this.contentsList.get(position)).meta.action);

            image = (ImageView)node.findViewById(R.id.imageViewFocused);
            text = (TextView)node.findViewById(R.id.textViewFocused);
            // Articles hide the focus icon and count, and other types show them with
            // meta.focus_count. Both branches set visibility, because a recycled row may still
            // carry the state left by a different item.
            if(((ExploreNode)TopicContentActivity.this.contentsList.get(position)).post_type.equalsIgnoreCase("article")) {
                image.setVisibility(View.GONE);
                text.setVisibility(View.GONE);
            } else {
                image.setVisibility(View.VISIBLE);
                text.setVisibility(View.VISIBLE);
                text.setText(Integer.toString(((ExploreNode)TopicContentActivity.this.contentsList.get(position)).meta.focus_count));
            }

            text = (TextView)node.findViewById(R.id.textViewAnswered);
            text.setText(Integer.toString(((ExploreNode)TopicContentActivity.this.contentsList.get(position)).meta.answer_count));

            text = (TextView)node.findViewById(R.id.textViewViewed);
            text.setText(Integer.toString(((ExploreNode)TopicContentActivity.this.contentsList.get(position)).meta.view_count));

            return node;
        }
    }
}
