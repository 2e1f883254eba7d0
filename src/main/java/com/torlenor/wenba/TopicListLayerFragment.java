/*
 * Fragment page that lists topics for one tab, with pull-to-refresh, load-more and per-row
 * actions. Its arguments supply a tab name and a position, and the position picks the category
 * from catNames that refresh and loadMore send to GlobalSettings.ContentApi, 20 topics at a time,
 * under the listStatus busy flag and the offset cursor. TopicListAdapter draws each TopicNode in
 * topicList and tags every clickable view with its row index. The listener objects made in
 * initListener receive this fragment, and the onClick_ methods read that tag back to open a topic,
 * follow it, or open one of its first three posts.
 */
package com.torlenor.wenba;

import android.annotation.TargetApi;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Response;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.shizhefei.fragment.LazyFragment;
import com.torlenor.wenba.model.GlobalSettings;
import com.torlenor.wenba.model.NodeList;
import com.torlenor.wenba.model.PostInfo;
import com.torlenor.wenba.model.TopicNode;

import zrc.widget.ZrcListView;

@TargetApi(android.os.Build.VERSION_CODES.JELLY_BEAN)
public class TopicListLayerFragment extends LazyFragment {

	public static final String INTENT_STRING_TABNAME = "intent_String_tabName";
	public static final String INTENT_INT_POSITION = "intent_int_position";

	public  GlobalSettings globalSettings=GlobalSettings.getInstance();

	private LayoutInflater  inflate;      
	ZrcListView listView;
	TopicListAdapter adapter;

	/**
	 * Indexed by the position argument, so a position outside 0 to 2 makes refresh and loadMore
	 * throw ArrayIndexOutOfBoundsException.
	 */
	private String[] catNames = {
			"hot", "school", "focus"
	};

	DisplayImageOptions options;

	View.OnClickListener clickHeaderListener;
	View.OnClickListener clickButtonListener;
	View.OnClickListener clickPost1Listener;
	View.OnClickListener clickPost2Listener;
	View.OnClickListener clickPost3Listener;
	ZrcListView.OnItemClickListener clickListener;

	/**
	 * The follow button tapped last, recorded by onClick_Follow.
	 */
	Button curButton;

	/**
	 * 0 means idle, -1 a refresh in flight and 1 a load-more in flight; refresh and loadMore act
	 * only at 0.
	 */
	int listStatus = 0;
	Response.Listener topic_list_listener;
	Response.ErrorListener topic_list_errorListener;

	Response.Listener topic_focus_listener;
	Response.ErrorListener topic_focus_errorListener;

	NodeList topicList = new NodeList();

	/**
	 * getView reads tabposition instead, since its own parameter named position hides this field
	 * there.
	 */
	private int position;
	private int tabposition;
	private String post_type;
	private int offset = 0;
	
	/**
	 * While true, onClick_Follow shows the busy toast and sends no request.
	 */
	Boolean isBusy = false;

	@Override
	protected void onCreateViewLazy(Bundle savedInstanceState) {
		super.onCreateViewLazy(savedInstanceState);

		// Both values come from the arguments bundle, so the fragment must be created with one
		// that holds them.
		post_type = getArguments().getString(INTENT_STRING_TABNAME);
		position = getArguments().getInt(INTENT_INT_POSITION);
		tabposition = position;

		setContentView(R.layout.find_topic);
		inflate = LayoutInflater.from(getApplicationContext());

		// listview
		listView = (ZrcListView)findViewById(R.id.zListView);

		// Topic picture options: cached in memory and on disk, rounded with
		// GlobalSettings.topicPicRadius, with placeholders while loading, on failure and for an
		// empty URI.
		options = new DisplayImageOptions.Builder()
		.showImageOnLoading(R.drawable.loadingimg01) // resource or drawable
		.showImageOnFail(R.drawable.default_placeholder_img) // resource or drawable
		.showImageForEmptyUri(R.drawable.default_placeholder_img) // resource or drawable
		.cacheInMemory(true)
		.cacheOnDisk(true)
		.displayer(new RoundedBitmapDisplayer(GlobalSettings.topicPicRadius))
		.build();

		zrc.widget.SimpleHeader header = new zrc.widget.SimpleHeader(getActivity());
		header.setTextColor(Color.rgb(0x00, 0x66, 0xAA));
		header.setCircleColor(getResources().getColor(R.color.green_ac));

		listView.setHeadable(header);

		zrc.widget.SimpleFooter footer = new zrc.widget.SimpleFooter(getActivity());
		footer.setCircleColor(Color.rgb(0x33, 0xBB, 0xEE));

		listView.setFootable(footer);


		// 设定列表下拉刷新背景色
		listView.setBackgroundColor(getResources().getColor(R.color.white));

		// Runs before the adapter is attached, because setOnItemClickListener below and the row
		// views bound by getView use the fields that initListener fills.
		this.initListener();
		listView.setOnRefreshStartListener(new TopicListLayerRefreshListener(this));
		listView.setOnLoadMoreStartListener(new TopicListLayerLoadMoreListener(this));

		// listview adapter intialization
		adapter = new TopicListAdapter();
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(clickListener);

		// Called last, once the adapter and listeners are in place.
		listView.refresh();
	}

	@Override
	protected void onDestroyViewLazy() {
		super.onDestroyViewLazy();
	}
	


	private void initListener() {
		// Every listener object is handed this fragment.
		clickHeaderListener = new TopicListLayerHeaderClickListener(this);
		clickButtonListener = new TopicListLayerFollowClickListener(this);
		clickPost1Listener = new TopicListLayerPost1ClickListener(this);
		clickPost2Listener = new TopicListLayerPost2ClickListener(this);
		clickPost3Listener = new TopicListLayerPost3ClickListener(this);
		clickListener = new TopicListLayerItemClickListener(this);
		topic_list_listener = new TopicListLayerResponseListener(this);
		topic_list_errorListener = new TopicListLayerErrorListener(this);
		topic_focus_listener = new TopicListLayerFocusResponseListener(this);
		topic_focus_errorListener = new TopicListLayerFocusErrorListener(this);
	}

	final void refresh() {
		// A non-zero listStatus means a request is already running, so the call does nothing.
		if(listStatus == 0) {
			listStatus = -1;
			offset = 0;
			GlobalSettings.ContentApi.getTopicList(getApplicationContext(), topic_list_listener, topic_list_errorListener, catNames[position], 0, 20);
		}
	}

	final void loadMore() {
		if(listStatus == 0) {
			listStatus = 1;
			// The offset moves before the request: after a refresh, loadMore asks for index 20,
			// then 40.
			offset += 20;


			GlobalSettings.ContentApi.getTopicList(getApplicationContext(), topic_list_listener, topic_list_errorListener, catNames[position], offset, 20);
		}
	}

	public void onClick_Header(View v) {
		// The tag holds the row index that getView stored on the clicked view.
		int pos = (Integer) v.getTag();
		Bundle bundle = new Bundle();
		Intent intent = new Intent();
		// These keys are literal strings equal to the INTENT_ constants of TopicEssenceActivity,
		// although the intent opens TopicDetailActivity.
		bundle.putInt("intent_int_id", ((TopicNode) topicList.get(pos)).id);
		bundle.putString("intent_string_title", ((TopicNode) topicList.get(pos)).topic_title);
		bundle.putString("intent_string_signature", ((TopicNode) topicList.get(pos)).topic_description);
		bundle.putString("intent_string_pic", ((TopicNode) topicList.get(pos)).topic_pic);
		
		intent.putExtras(bundle);
		Log.d("WenBa", ((TopicNode) topicList.get(pos)).topic_title);
		intent.setClass(getActivity(),TopicDetailActivity.class);
		startActivity(intent);
	}

	public void onClick_Follow(View v) {
		// A tap during a running focus request gets only the busy toast.
		if(isBusy)
			Toast.makeText(getApplicationContext(), R.string.api_busy, Toast.LENGTH_SHORT).show();
		else {
			// The flag is set before the request is sent, and the tapped button is kept in
			// curButton.
			isBusy = true;
			curButton = (Button) v;
			int pos = (Integer) v.getTag();
			GlobalSettings.ContentApi.focusTopic(getApplicationContext(), topic_focus_listener, topic_focus_errorListener, ((TopicNode) topicList.get(pos)).id);
		}
	}

	public void onClick_Post1(View v) {
		int pos = (Integer) v.getTag();
		Bundle bundle = new Bundle();
		Intent intent = new Intent();
		// The first post's question_id is sent whatever the post type.
		bundle.putInt("intent_int_id", ((PostInfo) ((TopicNode) topicList.get(pos)).posts.get(0)).question_id);
		intent.putExtras(bundle);
		Log.d("WenBa", ((TopicNode) topicList.get(pos)).topic_title);
		intent.setClass(getActivity(),TopicDetailActivity.class);
		// The type decides the target and replaces the TopicDetailActivity class set just above:
		// "question" in any letter case opens QuestionDetailActivity, and anything else opens
		// ArticleDetailActivity.
		if (((PostInfo) ((TopicNode) topicList.get(pos)).posts.get(0)).post_type.equalsIgnoreCase("question")){
			intent.setClass(getActivity(),QuestionDetailActivity.class);
		}else{
			intent.setClass(getActivity(),ArticleDetailActivity.class);
		}
		startActivity(intent);
	}

	public void onClick_Post2(View v) {
		int pos = (Integer) v.getTag();
		Bundle bundle = new Bundle();
		Intent intent = new Intent();
		// Same flow as onClick_Post1 for the second post; getView attaches this listener only when
		// the topic has at least two posts.
		bundle.putInt("intent_int_id", ((PostInfo) ((TopicNode) topicList.get(pos)).posts.get(1)).question_id);
		intent.putExtras(bundle);
		Log.d("WenBa", ((TopicNode) topicList.get(pos)).topic_title);
		intent.setClass(getActivity(),TopicDetailActivity.class);
		if (((PostInfo) ((TopicNode) topicList.get(pos)).posts.get(1)).post_type.equalsIgnoreCase("question")){
			intent.setClass(getActivity(),QuestionDetailActivity.class);
		}else{
			intent.setClass(getActivity(),ArticleDetailActivity.class);
		}
		startActivity(intent);
	}

	public void onClick_Post3(View v) {
		int pos = (Integer) v.getTag();
		Bundle bundle = new Bundle();
		Intent intent = new Intent();
		// Same flow for the third post; its listener is attached only when the topic has at least
		// three posts.
		bundle.putInt("intent_int_id", ((PostInfo) ((TopicNode) topicList.get(pos)).posts.get(2)).question_id);
		intent.putExtras(bundle);
		Log.d("WenBa", ((TopicNode) topicList.get(pos)).topic_title);
		intent.setClass(getActivity(),TopicDetailActivity.class);
		if (((PostInfo) ((TopicNode) topicList.get(pos)).posts.get(2)).post_type.equalsIgnoreCase("question")){
			intent.setClass(getActivity(),QuestionDetailActivity.class);
		}else{
			intent.setClass(getActivity(),ArticleDetailActivity.class);
		}
		startActivity(intent);
	}


	/**
	 * Draws topicList, casting each entry to TopicNode, and reuses recycled rows, so every view
	 * below is set again on each call.
	 */
	class TopicListAdapter extends BaseAdapter {

		private TopicListAdapter() {}

		@Override
		public int getCount() {
			return topicList.size();
		}

		@Override
		public Object getItem(int position) {
			return topicList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			LinearLayout layout = null;
			if(null == convertView) {
				layout = (LinearLayout)inflate.inflate(R.layout.topic_list_item, null);
			} else {
				layout = (LinearLayout)convertView;
			}

			final ImageView imageView = (ImageView)layout.findViewById(R.id.imageViewPic);

			// Pictures load through the shared ImageLoader; the else branch puts the placeholder
			// back on a recycled row.
			if(((TopicNode) topicList.get(position)).topic_pic != "") {
				ImageLoader imageLoader = ImageLoader.getInstance();
				imageLoader.displayImage(((TopicNode) topicList.get(position)).topic_pic, imageView, options);
			} else {
				imageView.setImageResource(R.drawable.default_placeholder_img);
			}

			// The picture, the title, the counts and their labels all carry the row index and open
			// the topic detail through clickHeaderListener.
			imageView.setTag(position);
			imageView.setOnClickListener(clickHeaderListener);

			final TextView textViewTitle = (TextView)layout.findViewById(R.id.textViewTitle);
			textViewTitle.setText(((TopicNode) topicList.get(position)).topic_title);
			textViewTitle.setTag(position);
			textViewTitle.setOnClickListener(clickHeaderListener);

			// Follow button group
			final Button button = (Button)layout.findViewById(R.id.buttonFollow);
			// is_focused 0 shows the green follow style with a plus icon; any other value shows
			// the gray followed style with no icon.
			if(((TopicNode) topicList.get(position)).is_focused == 0) {
				Drawable drawable= getResources().getDrawable(R.drawable.button_icon_plus);
				// setCompoundDrawables draws nothing unless the drawable has bounds, so they are
				// set to its minimum size.
				drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
				button.setCompoundDrawables(drawable,null,null,null);
				button.setText(R.string.button_follow);
				// View.setBackground exists only from JELLY_BEAN on, so older versions use
				// setBackgroundDrawable.
				if (GlobalSettings.sdkVersion < Build.VERSION_CODES.JELLY_BEAN){
					button.setBackgroundDrawable(getResources().getDrawable(R.drawable.button_green_border));
				}else{
					button.setBackground(getResources().getDrawable(R.drawable.button_green_border));	
				}
			} else {
				button.setCompoundDrawables(null,null,null,null);
				button.setText(R.string.button_followed);
				if (GlobalSettings.sdkVersion < Build.VERSION_CODES.JELLY_BEAN){
					button.setBackgroundDrawable(getResources().getDrawable(R.drawable.button_gray99_border));
				}else{
					button.setBackground(getResources().getDrawable(R.drawable.button_gray99_border));	
				}
			}

			button.setTag(position);
			button.setOnClickListener(clickButtonListener);

			final TextView textViewQuestion = (TextView)layout.findViewById(R.id.textViewQuestion);
			textViewQuestion.setText(getResources().getString(R.string.question_colon));
			textViewQuestion.setTag(position);
			textViewQuestion.setOnClickListener(clickHeaderListener);
			final TextView textViewQuestionCount = (TextView)layout.findViewById(R.id.textViewQuestionCount);
			textViewQuestionCount.setText(Integer.toString(((TopicNode) topicList.get(position)).discuss_count));
			textViewQuestionCount.setTag(position);
			textViewQuestionCount.setOnClickListener(clickHeaderListener);
			final TextView textViewFocus = (TextView)layout.findViewById(R.id.textViewFocus);
			textViewFocus.setText(getResources().getString(R.string.follow_colon));
			textViewFocus.setTag(position);
			textViewFocus.setOnClickListener(clickHeaderListener);
			final TextView textViewFocusCount = (TextView)layout.findViewById(R.id.textViewFocusCount);
			textViewFocusCount.setText(Integer.toString(((TopicNode) topicList.get(position)).focus_count));
			textViewFocusCount.setTag(position);
			textViewFocusCount.setOnClickListener(clickHeaderListener);

			// Tab 2 hides the post previews and view3, and shows view5 only on the first row.
			if (tabposition==2){
				LinearLayout  layoutposts = (LinearLayout)layout.findViewById(R.id.linearLayoutPosts);
				layoutposts.setVisibility(View.GONE);
				layout.findViewById(R.id.view3).setVisibility(View.GONE);
				layout.findViewById(R.id.view5).setVisibility(position!=0 ? View.GONE : View.VISIBLE);

			} else {

				// A post view gets text and a listener only when that post exists (a recycled row
				// is cleared first). This keeps the posts.get(0..2) calls in onClick_PostN within range.
				for (int id : new int[] {R.id.textViewPost1, R.id.textViewPost2, R.id.textViewPost3}) {
					((TextView)layout.findViewById(id)).setText("");
					layout.findViewById(id).setOnClickListener(null);
				}
				// Each post view is filled only when the topic holds enough posts; for example, a
				// topic with two posts fills Post1 and Post2 and leaves Post3 empty with no
				// listener.
				if (((TopicNode) topicList.get(position)).posts.size() >0 ) {
					final TextView textViewPost1 = (TextView)layout.findViewById(R.id.textViewPost1);
					textViewPost1.setText(((PostInfo) ((TopicNode) topicList.get(position)).posts.get(0)).question_content);
					textViewPost1.setTag(position);
					textViewPost1.setOnClickListener(clickPost1Listener);
				}
				if (((TopicNode) topicList.get(position)).posts.size() >1 ) {
					final TextView textViewPost2 = (TextView)layout.findViewById(R.id.textViewPost2);
					textViewPost2.setText(((PostInfo) ((TopicNode) topicList.get(position)).posts.get(1)).question_content);
					textViewPost2.setTag(position);
					textViewPost2.setOnClickListener(clickPost2Listener);
				}

				if (((TopicNode) topicList.get(position)).posts.size() >2 ) {
					final TextView textViewPost3 = (TextView)layout.findViewById(R.id.textViewPost3);
					textViewPost3.setText(((PostInfo) ((TopicNode) topicList.get(position)).posts.get(2)).question_content);
					textViewPost3.setTag(position);
					textViewPost3.setOnClickListener(clickPost3Listener);
				}
			}
			return layout;
		}

	}
}
