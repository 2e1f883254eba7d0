/*
 * Shows a pull-to-refresh list of houses near the latitude and longitude passed in the launching
 * Intent, and lets the action-bar SearchView switch the same list to address search results.
 * refresh and loadMore start requests through GlobalSettings.ContentApi with the listener objects
 * created in initListener. They share listStatus, so no new request starts while it is non-zero.
 * HouseAdapter reads isSearching on every call to decide whether contentsList or resultsList backs
 * the rows. A fast rightward swipe caught in onTouchEvent closes the screen.
 */
package com.torlenor.wenba;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SearchView;
import android.widget.TextView;
import android.widget.Toast;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.torlenor.wenba.model.GlobalSettings;
import com.torlenor.wenba.model.GoogleMapNode;
import com.torlenor.wenba.model.HouseNode;
import com.torlenor.wenba.model.NodeList;
import com.torlenor.wenba.model.TagNode;

import zrc.widget.ZrcListView;

/**
 * Implements OnQueryTextListener so the action-bar SearchView reports typing and submits back to
 * this activity; it is registered at the end of onCreate.
 */
public class NearbyHouseDetailActivity extends SherlockFragmentActivity implements SearchView.OnQueryTextListener{

	/**
	 * Intent extra keys read in onCreate; a missing extra leaves the coordinate at 0.0, which is
	 * then sent to fetchNearbyHouses as it is.
	 */
	public final static String INTENT_DOUBLE_LAT = "intent_double_lat" ;
	public final static String INTENT_DOUBLE_LON = "intent_double_lon" ;
	double  lat = 0.0 ;
	double  lon = 0.0 ;
	
	 // list
	Button buttonRightArrow;
	ZrcListView listView;
	HouseAdapter adapter;
	ZrcListView.OnItemClickListener clickListener;
	
	//view status: 0 idle, -1 refreshing, 1 loading more
	int listStatus = 0;
	
	//offset
	private int offset = 0;
	
	// inflate
	private LayoutInflater inflate;
	/**
	 * Rows of nearby houses, cast to HouseNode in getView; resultsList holds search results cast
	 * to GoogleMapNode, and isSearching picks which list the adapter uses.
	 */
	NodeList contentsList = new NodeList();
	NodeList resultsList = new NodeList();
	
	  // lazy loading
	DisplayImageOptions optionsHeader;
	DisplayImageOptions options;
	
	// swipe to exit
	View.OnTouchListener touchListener;

	// search view
	SearchView searchView;
	/**
	 * Last submitted search text, stored by onQueryTextSubmit and passed to searchHouses by
	 * refresh.
	 */
	public String query = "";
	/**
	 * Set to true by a valid submit; while it is true, loadMore does nothing and refresh uses the
	 * search API.
	 */
	boolean isSearching = false;
	
	TextView tvSearchTitle;
	
	// network
	com.android.volley.Response.Listener content_list_listener;
	com.android.volley.Response.ErrorListener content_list_errorListener;
	com.android.volley.Response.Listener search_listener;
	com.android.volley.Response.ErrorListener search_errorListener;
	
    /**
     * Swipe state for onTouchEvent: x and y hold the ACTION_DOWN point, mLastx and mLasty the
     * latest point, and isFastEnough latches once any move passes the velocity limit.
     */
    VelocityTracker	mVelocityTracker;
	int mPointerId;
	float mLastx = 0 ;
	float x = 0;
	float mLasty = 0;
	float y = 0;
	boolean isFastEnough = false;

	/**
	 * Consumes every touch event by returning true, and closes the activity on a fast swipe to the
	 * right. The tracker is obtained lazily and recycled on ACTION_UP or ACTION_CANCEL, so each
	 * gesture starts a fresh one on its next event.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent ev) {
	
		if (mVelocityTracker == null) {
			mVelocityTracker = VelocityTracker.obtain();
		}
		mVelocityTracker.addMovement(ev);
		final VelocityTracker velocityTracker = mVelocityTracker;
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN: {
			// Both the start and the latest point are reset, so a gesture never measures from an
			// earlier one.
			mLastx = x = ev.getX();
			mLasty = y = ev.getY();
			isFastEnough = false;
			mPointerId = ev.getPointerId(0);
			break;
		}
		case MotionEvent.ACTION_MOVE: {

			if (!isFastEnough) {
				// Units of 1000 give pixels per second, capped at GlobalSettings.maxDimension.
				// Only a positive (rightward) x velocity above GlobalSettings.minDimension sets
				// the flag, and once set it stays set for the gesture.
				velocityTracker.computeCurrentVelocity(1000,GlobalSettings.maxDimension);
				final float vx = velocityTracker.getXVelocity(mPointerId);
				Log.d("WenBa", Float.toString(vx));
				if (vx > GlobalSettings.minDimension) {
					isFastEnough = true;
				}
			}
			
			mLastx = ev.getX();
			mLasty = ev.getY();
			
			break;
		}
		case MotionEvent.ACTION_UP: {
			// The tracker is released before the swipe test, which needs only the stored points.
			if (mVelocityTracker != null) {
				mVelocityTracker.clear();
				mVelocityTracker.recycle();
				mVelocityTracker = null;
			}
			if (isFastEnough) {
				// Worked case: down at (100, 300) and up at (400, 320) give dx 300 and dy 20. The
				// screen closes only if 300 exceeds |GlobalSettings.minSamples * 20| and also
				// exceeds GlobalSettings.maxImageWidth / GlobalSettings.threadCount. A leftward
				// swipe gives a negative dx and never passes.
				if ((mLastx - x) > Math.abs(GlobalSettings.minSamples*(mLasty - y))
						&& (mLastx - x) > (GlobalSettings.maxImageWidth/GlobalSettings.threadCount)) {
					finish();
				}
			}
			break;
		}
		case MotionEvent.ACTION_CANCEL: {
			if (mVelocityTracker != null) {
				mVelocityTracker.clear();
				mVelocityTracker.recycle();
				mVelocityTracker = null;
			}
			break;
		}
		}
		return true;
	}
	
	/**
	 * Back simply finishes this activity instead of calling super.onBackPressed.
	 */
	@Override
	public void onBackPressed() {
		finish();
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);	
		
		// Without loaded global settings the activity closes at once. Returning here skips all
		// view and listener setup, so the fields set below stay null.
		if (!GlobalSettings.isLoaded){
			finish();
			return;
		}
		
		if (GlobalSettings.appContext == null){
			GlobalSettings.appContext = this.getApplicationContext();
		}
		
		setContentView(R.layout.question_detail);
		inflate = LayoutInflater.from(getApplicationContext());
		
	    // RoundedBitmapDisplayer takes GlobalSettings.pageSize as its corner radius; optionsHeader
	    // below is the same setup without rounding.
	    options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.loadingimg01)
				.showImageOnFail(R.drawable.default_placeholder_img)
				.showImageForEmptyUri(R.drawable.default_placeholder_img)
				.cacheInMemory(true).cacheOnDisk(true)
				.displayer(new RoundedBitmapDisplayer(GlobalSettings.pageSize))
				.build();	
		
	    optionsHeader = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.loadingimg01)
				.showImageOnFail(R.drawable.default_placeholder_img)
				.showImageForEmptyUri(R.drawable.default_placeholder_img)
				.cacheInMemory(true).cacheOnDisk(true)
				.build();	
	    
		Intent intent = getIntent();
		lat	 = intent.getDoubleExtra(NearbyHouseDetailActivity.INTENT_DOUBLE_LAT, 0.0);
		lon	 = intent.getDoubleExtra(NearbyHouseDetailActivity.INTENT_DOUBLE_LON, 0.0);

		ActionBar actionBar = getSupportActionBar();
		actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_STANDARD);
		actionBar.setTitle("");
		actionBar.setDisplayShowHomeEnabled(false);
		actionBar.setDisplayHomeAsUpEnabled(false);
		actionBar.setBackgroundDrawable(new ColorDrawable(getResources().getColor(
				android.R.color.transparent)));
		actionBar.setHomeButtonEnabled(true);
		actionBar.setDisplayShowCustomEnabled(true);
		
		// The search bar layout becomes the action bar's custom view, stretched to full width.
		// searchView and tvSearchTitle are looked up inside it, not in the content view.
		LayoutInflater layoutinflater = (LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view  = layoutinflater.inflate(R.layout.house_search_bar, null);
		actionBar.setCustomView(view, new ActionBar.LayoutParams(ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.WRAP_CONTENT));
		searchView = (SearchView)view.findViewById(R.id.search_view);
		// The SearchView's inner text field is reached by its framework id so that its hint colour
		// can be set to white_hint.
		int id = searchView.getContext().getResources().getIdentifier("android:id/search_src_text", null, null);
		TextView searchText = (TextView) searchView.findViewById(id);
		searchText.setHintTextColor(getResources().getColor(R.color.white_hint));
		
		tvSearchTitle = (TextView) view.findViewById(R.id.textViewSearchTitle);
		
		listView = (ZrcListView) findViewById(R.id.zListView);
		listView.setRefreshFail();
		
		// header
		zrc.widget.SimpleHeader refreshView = new zrc.widget.SimpleHeader(this);

		refreshView.setTextColor(0xff0066aa);
		refreshView.setCircleColor(getResources().getColor(R.color.green_ac));
		listView.setHeadable(refreshView);

		// footer
		zrc.widget.SimpleFooter loadMoreView = new zrc.widget.SimpleFooter(this);
		loadMoreView.setCircleColor(0xff33bbee);
		listView.setFootable(loadMoreView);
		
		listView.setBackgroundColor(getResources().getColor(R.color.white));
		
		// Pull-to-refresh and load-more gestures are reported to these listener objects, which
		// each receive this activity.
		listView.setOnRefreshStartListener(new HouseRefreshListener(this));
		listView.setOnLoadMoreStartListener(new HouseLoadMoreListener(this));
		
		// initListener must run first, because the click and touch listeners passed next are null
		// until it does. The same holds for the Volley listeners that refresh hands to ContentApi.
		initListener();
		adapter = new HouseAdapter();
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(clickListener);
		listView.setOnTouchListener(touchListener);
		// Starts the first load as soon as the screen is built.
		listView.refresh();
		
		searchView.setOnQueryTextListener(this);
		searchView.setOnSearchClickListener(new HouseSearchClickListener(this));

		searchView.setOnCloseListener(new HouseSearchCloseListener(this));
		

		
	} // onCreate
	
	
	/**
	 * Home finishes the activity, and the item is still passed on to super.
	 */
	@Override
	public boolean onOptionsItemSelected(com.actionbarsherlock.view.MenuItem item) {
		
		   switch (item.getItemId()) {
		
			case android.R.id.home:
				finish();
	            break;
	        default:
	           break;
		}
		
		return super.onOptionsItemSelected(item);
		
	}
	

	
	/**
	 * Refresh the list
	 */
	final void refresh(){

		// change the listStatus
		if (listStatus == 0) {
			
			// -1 marks a refresh in flight. Until listStatus reads 0 again, later refresh and
			// loadMore calls are ignored.
			listStatus = -1;

			// The page offset restarts at 0, so a following loadMore asks for offset 20.
			offset = 0 ;
			if (isSearching){
				// Search requests carry only the query text, with no offset and no coordinates.
				GlobalSettings.ContentApi.searchHouses(getApplicationContext(), search_listener, search_errorListener, query);
				
			}else{
				// First page: offset 0, 20 items, around lat and lon.
				GlobalSettings.ContentApi.fetchNearbyHouses(getApplicationContext(), content_list_listener, content_list_errorListener, lat, lon, 0, 20);				
			}			
		}
	
	}
	
	@Override
	public void onConfigurationChanged(Configuration newConfig){
		super.onConfigurationChanged(newConfig);
		
		// Reloads the first page on a configuration change; a request already in flight makes this
		// call do nothing.
		refresh();		
	}
	/**
	 * Load more content and update the list
	 */
	final void loadMore() {
 
		// Search results get no further pages here, so load-more is ignored during a search.
		if (isSearching){
			return;
		}
		// change the listStatus
		if (listStatus == 0) {
			listStatus = 1;
			// The offset is raised before the request: the first load-more asks for items 20 to
			// 39, the next for 40 to 59.
			offset += 20 ;
			GlobalSettings.ContentApi.fetchNearbyHouses(getApplicationContext(), content_list_listener, content_list_errorListener, lat, lon, offset, 20);
		}
	}


	
	/**
	 * Creates each listener object once, each holding this activity. refresh and loadMore pass the
	 * content pair for nearby houses and the search pair for searches.
	 */
	private void initListener(){
		
		touchListener = new HouseDetailTouchListener(this);
			
	    clickListener = new HouseItemClickListener(this);
	    
		content_list_listener = new HouseResponseListener(this);
		content_list_errorListener = new HouseFetchErrorListener(this);
		
	    search_listener = new HouseMapResponseListener(this);
		search_errorListener = new HouseErrorListener(this);
	    
	}
	// event
	@Override
	public boolean onQueryTextChange(String newText) {

		// Any edit to the search text empties the results at once. isSearching is left as it is,
		// so a list in search mode shows no rows.
		resultsList.clear();
		adapter.notifyDataSetChanged();
		// Returning false leaves the text change to the SearchView's default handling.
		return false;
	}
	
	@Override
	public boolean onQueryTextSubmit(String query) {
		
		
		
		// Queries under two characters are refused with a toast, and the state is left unchanged.
		if (query.length()<2){
			Toast.makeText(getApplicationContext(), R.string.input_too_short, Toast.LENGTH_SHORT).show();
			return false;
		}
		// isSearching is set before refresh() so refresh picks the search API. While a request is
		// already running, the submit is not taken and the list stays as it is.
		if (listStatus != 0) {
			return false;
		}
		isSearching = true;
		// The field is set before refresh, which reads it for searchHouses.
		this.query = query;
		// Redraws at once from resultsList, which the text changes made while typing have already
		// emptied.
		adapter.notifyDataSetChanged();
		refresh();


			
		return true;
	}

	// list adapter
	class HouseAdapter extends BaseAdapter {

		/**
		 * The private constructor means only this activity creates the adapter.
		 */
		private HouseAdapter() {}

		@Override
		public int getCount() {
			// Count and items follow isSearching at call time, so any change to it must be
			// followed by notifyDataSetChanged, as onQueryTextSubmit does.
			return ((isSearching) ? resultsList.size() : contentsList.size());
		}

		@Override
		public Object getItem(int position) {
			return ((isSearching) ? resultsList.get(position) : contentsList.get(position));
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			RelativeLayout itemLayout;
			
			if (!isSearching) {
				// Row views are tagged "0" for house rows and "1" for search rows. A recycled view
				// of the other kind fails the tag test and a new one is inflated; for example,
				// after a submit, a house row offered as convertView is not reused for a search
				// row.
				if (null == convertView || !convertView.getTag().toString().equals("0")) {
					itemLayout = (RelativeLayout)inflate.inflate(R.layout.nearby_house_item, null);
					itemLayout.setTag("0");
				}else{
					itemLayout = (RelativeLayout) convertView;
				}
				
				((TextView) itemLayout.findViewById(R.id.textViewTitle)).setText(((HouseNode) contentsList.get(position)).title);
				((TextView) itemLayout.findViewById(R.id.textViewTime)).setText(((HouseNode) contentsList.get(position)).time);		
				((TextView) itemLayout.findViewById(R.id.textViewDistance)).setText(((HouseNode) contentsList.get(position)).distance);				
				
				// top ? 
				ImageView imageTop = (ImageView)itemLayout.findViewById(R.id.imageViewTop);
				// Rows are recycled, so the pin image is set to visible or invisible every time;
				// INVISIBLE keeps its space in the layout.
				if (((HouseNode) contentsList.get(position)).sticky > 0){
					imageTop.setVisibility(View.VISIBLE);
				}else{
					imageTop.setVisibility(View.INVISIBLE);
				}
				
				// tags
				LinearLayout layoutTags = (LinearLayout) itemLayout.findViewById(R.id.layoutTags);
				// Clears the tags left from the row this view showed before.
				layoutTags.removeAllViews(); // remove all
				for (int i = 0; i < ((HouseNode) contentsList.get(position)).tags.size(); i++) {
					BorderedTextView tv = new BorderedTextView(getApplicationContext());
					tv.setText(" "+ ((TagNode) ((HouseNode) contentsList.get(position)).tags.get(i)).tag_name + " ");
					// One border per side, all drawn in the tag's colour.
					BorderSide borderTop = new BorderSide(1);
					BorderSide borderRight = new BorderSide(2);
					BorderSide borderBottom = new BorderSide(4);
					BorderSide borderLeft = new BorderSide(8);
					int tagColor = ((TagNode) ((HouseNode) contentsList.get(position)).tags.get(i)).getColor();
					// the plain grey tag colour is shown as gray_d4
					if (tagColor == 0xff636363) {
						tagColor = getResources().getColor(R.color.gray_d4);
					}
					borderTop.setColor(tagColor);
					borderRight.setColor(tagColor);
					borderBottom.setColor(tagColor);
					borderLeft.setColor(tagColor);
					tv.setBorders(new BorderSide[]{borderTop, borderRight, borderBottom,
							borderLeft});
					tv.setTextColor(tagColor);
					tv.setPadding(5, 5, 5, 5);
					// getDimension returns pixels, and dividing by density before applying SP
					// units gives the dimension's dp value as sp. For example, 12dp on a density-2
					// screen is 24px, and 24 / 2 = 12sp.
					tv.setTextSize(
							TypedValue.COMPLEX_UNIT_SP,
							getResources().getDimension(
									R.dimen.small_fontsize)
									/ getResources().getDisplayMetrics().density);
					LinearLayout.LayoutParams  lp = new LinearLayout.LayoutParams (android.view.ViewGroup.LayoutParams.WRAP_CONTENT, android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
					lp.setMargins(0, 5, 10, 0);
					tv.setLayoutParams(lp);
					layoutTags.addView(tv);
				}
				
				// highlight ? 
				if (((HouseNode) contentsList.get(position)).highlight > 0){
					// The background is set in both branches, so a recycled highlighted row does
					// not keep its colour.
					itemLayout.setBackgroundColor(getResources().getColor(R.color.house_highlight));
				}else{
					itemLayout.setBackgroundColor(getResources().getColor(R.color.white));
				}
				
				return itemLayout;
			} else {
				
				if (null == convertView || !convertView.getTag().toString().equals("1")) {
					itemLayout = (RelativeLayout) inflate.inflate(R.layout.nearby_house_search_item, null);
					itemLayout.setTag("1");
				}else{
					itemLayout = (RelativeLayout) convertView;
				}
				
				((TextView) itemLayout.findViewById(R.id.textViewTitle)).setText(((GoogleMapNode) resultsList.get(position)).formatted_address);
				
				
				
				// Search rows carry only each GoogleMapNode's formatted_address, shown in
				// textViewTitle.
				return itemLayout;
			}
		}
	}


	
}
