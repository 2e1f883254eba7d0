/*
 * Hosts a four-tab search screen whose search box sends each submitted query to the pages under
 * it, and which closes itself on a fast rightward swipe. onCreate builds the custom action bar,
 * the tab indicator and the pager, whose adapter creates one SearchAllLayerFragment per tab and
 * records each in currentFragmentLayers. onQueryTextSubmit saves the query in
 * GlobalSettings.searchQuery, gives it to every recorded fragment and starts a search only on the
 * visible page. onTouchEvent tracks position and velocity from down to up to detect the closing
 * swipe.
 */
package com.torlenor.wenba;

import android.app.FragmentManager;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.SearchView;
import android.widget.TextView;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.shizhefei.view.indicator.ScrollIndicatorView;
import com.torlenor.wenba.model.GlobalSettings;
import com.torlenor.wenba.model.NodeList;

public class SearchActivity extends SherlockFragmentActivity implements SearchView.OnQueryTextListener{
	private ViewPager viewPager;
	private ScrollIndicatorView indicator;
	private com.shizhefei.view.indicator.IndicatorViewPager indicatorViewPager;
	private FragmentTransaction ft;
	private LayoutInflater inflate;

	private FragmentManager manager;
    /**
     * Tab titles in page order; getCount returns this array's length, and getFragmentForPage maps
     * the same indices to the search types "", "topics", "contents" and "users".
     */
    private int[] tabsNameRes=new int[]{
    		R.string.all, R.string.find_action_bar_event,
    		R.string.content, R.string.find_action_bar_user};
    SearchView searchView;
    
    /**
     * Fragments made by TabPagerAdapter, held so onQueryTextSubmit can push a new query into pages
     * that are not visible.
     */
    NodeList currentFragmentLayers = new NodeList();
    
    View.OnTouchListener touchListener;
    
    /**
     * x and y keep the ACTION_DOWN point, and mLastx and mLasty keep the latest ACTION_MOVE point,
     * so on ACTION_UP their difference is the whole swipe distance.
     */
    float mLastx = 0;
    float x = 0;
    float mLasty = 0;
    float y = 0;
    /**
     * Latched to true by the first ACTION_MOVE whose horizontal velocity exceeds
     * GlobalSettings.minDimension, and reset only on the next ACTION_DOWN.
     */
    boolean isFastEnough = false;
    int mPointerId;
    VelocityTracker mVelocityTracker;
    /**
     * Returns true for every event so the activity keeps receiving the MOVE and UP events of a
     * gesture it has started tracking. The tracker is obtained lazily and recycled on UP or
     * CANCEL, so each gesture starts with a fresh one.
     */
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
    	if(mVelocityTracker==null)
    		mVelocityTracker = VelocityTracker.obtain();
    	mVelocityTracker.addMovement(ev);
    	
    	VelocityTracker inVelocityTracker = mVelocityTracker; 
    	final int action = ev.getAction();
    	// Masking drops the pointer index bits, so multi-touch actions still reduce to the plain
    	// action codes below.
    	final int actionCode=action&MotionEvent.ACTION_MASK;
    	switch(actionCode){
		case MotionEvent.ACTION_DOWN:{ 			
			x=ev.getX();
			y=ev.getY();
			mLastx=x;
			mLasty=y;
			isFastEnough = false;
			// Velocity is read for this first pointer only, on each later move.
			mPointerId=ev.getPointerId(0);
			break;
		}
		case MotionEvent.ACTION_UP:{
			if(mVelocityTracker!=null){
                mVelocityTracker.clear();
                mVelocityTracker.recycle();
                mVelocityTracker=null;
            }
			
			// a fast, mostly horizontal swipe to the right closes the screen
			if(((isFastEnough&&(mLastx-x)>Math.abs(GlobalSettings.minSamples*(mLasty-y)))&&(mLastx-x)>(GlobalSettings.maxImageWidth/GlobalSettings.threadCount))){
				SearchActivity.this.finish();
			}
			break;
		}
		case MotionEvent.ACTION_MOVE:{
        	
        	if(!isFastEnough){
		        // Units of 1000 give pixels per second, capped at GlobalSettings.maxDimension. The
		        // check stops once the flag is set, so later slow moves do not clear it.
		        inVelocityTracker.computeCurrentVelocity(1000, GlobalSettings.maxDimension); 
			    final float xVelocity=inVelocityTracker.getXVelocity(mPointerId);
			    Log.d("WenBa", Float.toString(xVelocity));
			    if (xVelocity > GlobalSettings.minDimension){
			    	isFastEnough = true;
			    }
		    }
			
        	mLastx=ev.getX();
        	mLasty=ev.getY();
			break;
		}
		case MotionEvent.ACTION_CANCEL:{
			if(mVelocityTracker!=null){
                mVelocityTracker.clear();
                mVelocityTracker.recycle();
                mVelocityTracker=null;
            }
			break;
		}
    	}
    	return true;
    }
    
    @Override
	public void onBackPressed() {
		finish();
		return;
	}
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// When the shared settings are not loaded, the screen closes before any view is built.
		if(!GlobalSettings.isLoaded){
			finish();
			return;
		}
		
		if(GlobalSettings.appContext==null){
			GlobalSettings.appContext=getApplicationContext();
		}
		setContentView(R.layout.message_notice_activity);
		
		inflate=LayoutInflater.from(getApplicationContext());
		
		ActionBar actionBar = getSupportActionBar();
		
		actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_STANDARD);
		actionBar.setTitle("");
		actionBar.setDisplayShowHomeEnabled(false);
		actionBar.setDisplayHomeAsUpEnabled(true);

		actionBar.setBackgroundDrawable(new ColorDrawable(getResources().getColor(android.R.color.transparent)));// background of actionbar
		actionBar.setHomeButtonEnabled(true);
		actionBar.setDisplayShowCustomEnabled(true);
		
		LayoutInflater inflater = (LayoutInflater)getSystemService(LAYOUT_INFLATER_SERVICE);
		View v = inflater.inflate(R.layout.search_activity_bar, null);
        ActionBar.LayoutParams layoutparam = new ActionBar.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        actionBar.setCustomView(v, layoutparam);
        
        searchView = (SearchView)v.findViewById(R.id.search_view);
        
		// The query text field inside the platform SearchView is found by resource name so its
		// hint color can be changed.
		int id = searchView.getContext().getResources().getIdentifier("android:id/search_src_text", null, null);
		
		TextView textView = (TextView) searchView.findViewById(id);
		textView.setHintTextColor(getResources().getColor(R.color.white_hint));
		
        viewPager = (ViewPager)this.findViewById(R.id.fragment_tab_viewPager);
		indicator = (ScrollIndicatorView)this.findViewById(R.id.fragment_tab_indicator);
		indicator.setScrollBar(new com.shizhefei.view.indicator.slidebar.ColorBar(getApplicationContext(), getResources().getColor(R.color.white), 5));
		indicator.setFitsSystemWindows(true);
		indicator.setBackgroundColor(getResources().getColor(R.color.actionbar_background));
		int selectColor=getResources().getColor(R.color.tab_top_text_2);
		int unSelectColor=getResources().getColor(R.color.tab_top_text_1);
		indicator.setOnTransitionListener(new com.shizhefei.view.indicator.transition.OnTransitionTextListener(14.0F, 14.0F, selectColor, unSelectColor));
		indicator.setHorizontalScrollBarEnabled(true);
		
		// With only four tabs, an offscreen limit of 4 keeps every page alive once created, so
		// entries in currentFragmentLayers stay attached while the user switches tabs.
		viewPager.setOffscreenPageLimit(4);
		indicatorViewPager=new com.shizhefei.view.indicator.IndicatorViewPager(indicator, viewPager);
		
		inflate=LayoutInflater.from(getApplicationContext());
		indicatorViewPager.setAdapter(new TabPagerAdapter(this.getSupportFragmentManager()));
		indicatorViewPager.setPageCanScroll(true);
		indicatorViewPager.setPageOffscreenLimit(4);
		
		
		manager = this.getFragmentManager();
		
		initListener();
		
		searchView.setOnQueryTextListener(this);
		// The search box gets SearchActivityTouchListener, which initListener must create before
		// this line runs.
		searchView.setOnTouchListener(touchListener);
	}
	@Override
	public boolean onOptionsItemSelected(com.actionbarsherlock.view.MenuItem item) {
		switch (item.getItemId()) {
		case android.R.id.home:
			finish();
			break;
		}

		// Home still falls through to super after finishing.
		return super.onOptionsItemSelected(item);
	}
	
	/**
	 * Only acts when some view has focus, since the window token comes from that view.
	 */
	private void hideKeyboard(){
		View view = getCurrentFocus(); 
	    if (view!=null) { 
	        InputMethodManager inputMethodManager = (InputMethodManager)getSystemService(INPUT_METHOD_SERVICE); 
	        inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);          
	    }
	}
	
	/**
	 * Supplies tab views and pages to IndicatorViewPager. convertView is reused when given;
	 * otherwise the tab_top layout is inflated, and its root is cast to TextView.
	 */
	private class TabPagerAdapter extends com.shizhefei.view.indicator.IndicatorViewPager.IndicatorFragmentPagerAdapter{
		public TabPagerAdapter(android.support.v4.app.FragmentManager fm) {
			super(fm);
		}
		@Override
		public int getCount() {
			return tabsNameRes.length;
		}
		@Override
		public View getViewForTab(int position, View convertView, ViewGroup container) {
			if(convertView==null){
				convertView=inflate.inflate(R.layout.tab_top, container, false);
			}
			TextView tabTextView=(TextView)convertView;
			tabTextView.setText(getResources().getString(tabsNameRes[position]));
			return tabTextView;
		}
		@Override
		public Fragment getFragmentForPage(int position) {
			// Each page gets a new fragment whose arguments hold its tab index and search type.
			// Any index beyond 3 falls back to the all-types search with position 0.
			final SearchAllLayerFragment fragment;
			fragment=new SearchAllLayerFragment();
			Bundle bundle = new Bundle();
			bundle.putInt(SearchAllLayerFragment.INTENT_INT_POSITION, position);
			if (position == 0) {
				bundle.putString(SearchAllLayerFragment.INTENT_STRING_TYPE, "");
				bundle.putInt(SearchAllLayerFragment.INTENT_INT_POSITION, position);
			} else if (position == 1) {
				bundle.putString(SearchAllLayerFragment.INTENT_STRING_TYPE, "topics");
				bundle.putInt(SearchAllLayerFragment.INTENT_INT_POSITION, position);
			} else if (position == 2) {
				bundle.putString(SearchAllLayerFragment.INTENT_STRING_TYPE, "contents");
				bundle.putInt(SearchAllLayerFragment.INTENT_INT_POSITION, position);
			} else if (position == 3) {
				bundle.putString(SearchAllLayerFragment.INTENT_STRING_TYPE, "users");
				bundle.putInt(SearchAllLayerFragment.INTENT_INT_POSITION, position);
			} else {
				bundle.putString(SearchAllLayerFragment.INTENT_STRING_TYPE, "");
				bundle.putInt(SearchAllLayerFragment.INTENT_INT_POSITION, 0);
			}
			fragment.setArguments(bundle);
			// Appends only while the list is shorter than position + 1. If the pager recreates a
			// page whose index the list already covers, the new fragment is returned but not
			// recorded.
			if (currentFragmentLayers.size() <= position) {
				currentFragmentLayers.append(fragment);
			}
			return fragment;
		}
	}

	private void initListener() {
		touchListener = new SearchActivityTouchListener(this);
	}
	@Override
	public boolean onQueryTextChange(String newText) {
		return false;
	}
	/**
	 * Each recorded fragment gets the query text, but only the one whose position equals the
	 * current pager item searches now. Other pages read GlobalSettings.searchQuery when they
	 * become visible, and a fragment still at position -1 never matches here.
	 */
	@Override
	public boolean onQueryTextSubmit(String query) {
		GlobalSettings.searchQuery = query;
		int current = indicatorViewPager.getCurrentItem();
		
		for(int i = 0; i<currentFragmentLayers.size(); i++){
			((SearchAllLayerFragment)currentFragmentLayers.get(i)).query = query;
			if(((SearchAllLayerFragment)currentFragmentLayers.get(i)).position==current){
				((SearchAllLayerFragment)currentFragmentLayers.get(i)).onQueryTextSubmit(query);
			}
		}
		return true;
	}
}
