/*
 * Runs the add-topic page of the publish flow, where the user searches topics and picks them. The
 * text typed in is stored in GlobalSettings.textG and passed to GlobalSettings.signer.search for
 * "topics", 20 at a time. The results land in exploreList and TopicAdapter renders them in a
 * pull-to-refresh ZrcListView. Topics already chosen live in GlobalSettings.guideNodes and are
 * drawn as removable "×" buttons inside rlTopic. The buttons are built when the view is created
 * and rebuilt on every resume, because guideNodes is shared state. listStatus and offset keep
 * refresh and load-more requests from overlapping.
 */
package com.torlenor.wenba;

import android.annotation.TargetApi;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.Response;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.shizhefei.fragment.LazyFragment;
import com.torlenor.wenba.model.GlobalSettings;
import com.torlenor.wenba.model.NodeList;
import com.torlenor.wenba.model.TopicNode;

import java.util.Timer;
import java.util.TimerTask;

import zrc.widget.ZrcListView;

@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
public class PublishAddTopicFragment extends LazyFragment{
	public static final String INTENT_INT_POSITION = "intent_int_position";
	public static final String INTENT_STRING_TABNAME = "intent_String_tabName";

	ZrcListView listView ;
	EditText etInput;
	Button btnNewTopic;
	RelativeLayout lvNewTopic;
	MyLinearLayout rlTopic;
    DisplayImageOptions options;
    TimerTask task;
    
	TopicAdapter adapter;
	Drawable img; 
	public GlobalSettings globalSettings = GlobalSettings.getInstance();
    
    private LayoutInflater inflate;
    /**
     * 0 means idle; refresh sets it to -1 and loadMore sets it to 1 before sending a request.
     * Either call is ignored until it is 0 again.
     */
    int listStatus=0;
    public Timer mTimer = new Timer();
    
    View.OnClickListener buttonClickListener;
    View.OnClickListener buttonNewTopicClickListener;
    ZrcListView.OnItemClickListener clickListener;
    Response.Listener add_topic_listener;
    Response.Listener list_listener;
    Response.ErrorListener add_topic_errorListener;
    Response.ErrorListener list_errorListener;
    
    NodeList exploreList =new NodeList();
    
    String newTopic;
    NodeList buttons = new NodeList();
   
    int position;
    
    /**
     * The index of the first result of the last search page requested: 0 after a refresh, then 20,
     * 40 and so on.
     */
    private int offset=0;
     
    
    
    
    @Override 
    protected void onResumeLazy(){
    	
    	super.onResumeLazy();
    	
    	if (etInput != null) {

    		etInput.setText(GlobalSettings.textG);
    	
    	}
    	  
    	if (rlTopic != null) {

    		// Existing chip buttons and views are dropped first so that a resume does not add a
    		// second copy of each selected topic.
    		buttons.clear();

    		rlTopic.removeAllViews();

    		for (int i = 0; i < GlobalSettings.guideNodes.size(); i++) {

    			Button btn = new Button(this.getApplicationContext());

    			btn.setText(((TopicNode) GlobalSettings.guideNodes.get(i)).topic_title + "  \u00D7"); //×
    			btn.setTextColor(getResources().getColor(R.color.blue_99));
    			btn.setTextSize(12);
    			// The tag is the topic's id, not its position, so the click listener can identify
    			// the topic after other chips are removed.
    			btn.setTag(((TopicNode) GlobalSettings.guideNodes.get(i)).id);

    			// View.setBackground exists only from API 16, so older devices use the deprecated
    			// setBackgroundDrawable.
    			if (GlobalSettings.sdkVersion < Build.VERSION_CODES.JELLY_BEAN) {

    				btn.setBackgroundDrawable(getResources().getDrawable(R.drawable.button_bluefb_border));

    			}else {

    				btn.setBackground(getResources().getDrawable(R.drawable.button_bluefb_border));

    			}

    			btn.setOnClickListener(buttonClickListener);

    			// Width wraps the title and height is a fixed 50 pixels.
    			LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, 50);
    			btn.setLayoutParams(layoutParams);

    			buttons.append(btn);
    			rlTopic.addView(btn);
    			 
    		}
    		 
    		// With no topics selected, the search results are also cleared and the adapter
    		// notified, so the list shows as empty.
    		if (GlobalSettings.guideNodes.size() == 0) {

    			rlTopic.removeAllViews();
    			buttons.clear();

    			exploreList.clear();
    			adapter.notifyDataSetChanged();

    		}
    		 
    		updateLayout();

    	}
    	 
    }
	
    /**
     * Does nothing if no view in the activity has focus.
     */
    final void hideKeyboard(){
    	
    	View v = getActivity().getCurrentFocus();

		if (v != null) {

			InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(getApplicationContext().INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(v.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
		}
    }
     
	@Override
	protected void onCreateViewLazy(Bundle savedInstanceState) {
		super.onCreateViewLazy(savedInstanceState);
		
		position=this.getArguments().getInt(INTENT_INT_POSITION);
	
    	this.setContentView(R.layout.publish_add_topic);
    	inflate=LayoutInflater.from(getApplicationContext());
    	

		etInput= (EditText) this.findViewById(R.id.editTextInput);
	    rlTopic = (MyLinearLayout) this.findViewById(R.id.layoutTopic);
		lvNewTopic = (RelativeLayout) this.findViewById(R.id.layoutAdd);
		btnNewTopic = (Button) this.findViewById(R.id.buttonNewTopic);
        listView = (ZrcListView) this.findViewById(R.id.zListView);
        // Images are cached in memory and on disk. Separate drawables cover the loading, failed
        // and empty-URI cases.
        options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.loadingimg01)
				.showImageOnFail(R.drawable.default_placeholder_img)
				.showImageForEmptyUri(R.drawable.default_placeholder_img)
				.cacheInMemory(true)
				.cacheOnDisk(true)
			    .displayer(new RoundedBitmapDisplayer(GlobalSettings.retryLimit))
				.build();
        
        zrc.widget.SimpleHeader Loading= new zrc.widget.SimpleHeader(this.getActivity());
        Loading.setTextColor(0xFF0066AA);
        Loading.setCircleColor(this.getResources().getColor(R.color.green_ac));
        
        
        listView.setHeadable(Loading); 
 
        
        zrc.widget.SimpleFooter FootLoading= new zrc.widget.SimpleFooter(this.getActivity());
        FootLoading.setCircleColor(0xFF33BBEE);
        listView.setFootable(FootLoading);
 
        listView.setBackgroundColor(this.getResources().getColor(R.color.white));
        
        initListener();
        
        btnNewTopic.setOnClickListener(buttonNewTopicClickListener);
        
        // The watcher, refresh listener and load-more listener all get this fragment, so they can
        // call refresh(), loadMore() and the handler below.
        etInput.addTextChangedListener(new TopicTextWatcher(this));
        
        listView.setOnRefreshStartListener(new TopicRefreshListener(this));

    	listView.setOnLoadMoreStartListener(new TopicLoadMoreListener(this));
		
    	img = getResources().getDrawable(R.drawable.button_icon_delete);
    	// This is important, without it the image will not be drawn.
    	img.setBounds(0, 0, img.getMinimumWidth(), img.getMinimumHeight());
    	
    	// exploreList is a field that lives with the fragment, so the adapter always reads the
    	// current results.
    	adapter =new TopicAdapter();
        listView.setAdapter(adapter);
  
 
        listView.setOnItemClickListener(clickListener);
        
		// This is the same chip-building loop as in onResumeLazy, run once for topics already
		// chosen before the view existed.
		for (int i = 0; i < GlobalSettings.guideNodes.size(); i++) {

			Button btn = new Button(this.getApplicationContext());

			btn.setText(((TopicNode) GlobalSettings.guideNodes.get(i)).topic_title + "  \u00D7"); //×
			btn.setTextColor(getResources().getColor(R.color.blue_99));
			btn.setTextSize(12);
			btn.setTag(((TopicNode) GlobalSettings.guideNodes.get(i)).id);

			if (GlobalSettings.sdkVersion < Build.VERSION_CODES.JELLY_BEAN) {

				btn.setBackgroundDrawable(getResources().getDrawable(R.drawable.button_bluefb_border));

			}else {

				btn.setBackground(getResources().getDrawable(R.drawable.button_bluefb_border));

			}
            
			btn.setOnClickListener(buttonClickListener);
			LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, 50);
			btn.setLayoutParams(layoutParams);

			buttons.append(btn);
			rlTopic.addView(btn);
			 
			
		}

		updateLayout();
		
 
	}
	 

	@Override
	protected void onDestroyViewLazy() {
		super.onDestroyViewLazy();

	}

	@Override
	public void onDestroy() {
		// Stops the shared timer when the fragment itself is destroyed, not only its view.
		mTimer.cancel();
		super.onDestroy();
	}
	

	/**
	 * Reads exploreList directly, so every change to that list has to be followed by
	 * notifyDataSetChanged. The item id is simply the position.
	 */
	class TopicAdapter extends BaseAdapter{
		
		private TopicAdapter() {}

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
			 
			LinearLayout linearLayout = null;
			
			// Recycled rows are reused, and each field is set again so a reused row does not keep
			// an earlier topic's picture or text.
			if(convertView==null){	

				linearLayout =(LinearLayout) inflate.inflate(R.layout.add_topic_item, null);
			}else{
				
				linearLayout =(LinearLayout) convertView;
			}
			
			ImageView img = null;

			img = (ImageView) linearLayout.findViewById(R.id.imageViewPic);

			if (img != null) {

		    	    // Rows with a picture URL load it through ImageLoader using the shared
		    	    // options; the others show the placeholder drawable.
		    	    if (((TopicNode) exploreList.get(position)).topic_pic != "") {

						ImageLoader.getInstance().displayImage(((TopicNode) exploreList.get(position)).topic_pic, img, options);

					}else {

						img.setImageResource(R.drawable.default_placeholder_img);

					}

			}

			
			TextView tvTitle =(TextView) linearLayout.findViewById(R.id.textViewTitle);
            tvTitle.setText(((TopicNode) exploreList.get(position)).topic_title);
			 
            TextView tvDescription =(TextView) linearLayout.findViewById(R.id.textViewDescription);
            tvDescription.setText(((TopicNode) exploreList.get(position)).topic_description);
 
			return linearLayout;
		}
		
	}

	public void updateLayout() {
		
		// The chip area takes up no space when nothing is selected, because GONE is used rather
		// than INVISIBLE.
		if (GlobalSettings.guideNodes.size() > 0) {
			
			rlTopic.setVisibility(View.VISIBLE);
			
		}else {
			
			rlTopic.setVisibility(View.GONE);
			
		}
		
	}
	 

	/**
	 * Must run before onCreateViewLazy attaches buttonNewTopicClickListener and clickListener to
	 * views. The two response and error listener pairs are the ones passed to the signer's search
	 * and add-topic calls.
	 */
	private void initListener() {
		
		buttonNewTopicClickListener=new PublishAddTopicSubmitListener(this);
		buttonClickListener=new TopicTagRemoveListener(this);
		clickListener=new ExploreTopicItemClickListener(this);
		
		list_listener = new TopicListResponseListener(this);
		list_errorListener = new TopicListErrorListener(this);
		add_topic_listener = new TopicAddResponseListener(this);
		add_topic_errorListener = new TopicAddErrorListener(this);
		 

	 
		

	}

	final void refresh(){
		
		// Message 2 is sent on every call, even when no search follows.
		mHandler.sendEmptyMessage(2);

		// The input is saved to shared state first, so loadMore and a later resume use the same
		// query.
		GlobalSettings.textG = etInput.getText().toString();

		// An empty query never reaches the server, and a refresh is skipped while another request
		// is still in flight.
		if (GlobalSettings.textG.isEmpty() == false && listStatus == 0) {

			listStatus = -1;
			offset=0;
			GlobalSettings.signer.search(getApplicationContext(), list_listener, list_errorListener, GlobalSettings.textG, "topics", 0, 20);

		}
	}
	
	final void loadMore(){
		
		if (listStatus == 0) {

			listStatus = 1;
			// offset is raised before the request. After a refresh at 0, the first load-more asks
			// for offset 20 with count 20, then offset 40, and so on.
			offset += 20;
			GlobalSettings.signer.search(getApplicationContext(), list_listener, list_errorListener, GlobalSettings.textG, "topics", offset, 20);

		}

	}

	/**
	 * This runs as a field initializer when the fragment is constructed, so the handler exists
	 * before any lifecycle method can post to it.
	 */
	public Handler mHandler = new TopicVisibilityHandler(this);

}
