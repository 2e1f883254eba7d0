/*
 * Shows two swipeable tabs, notices and private messages, under a transparent action bar. The
 * screen closes on back, on the home button or on a fast rightward swipe. onCreate quits at once
 * unless GlobalSettings.isLoaded is set; otherwise it joins the tab strip and the ViewPager
 * through IndicatorViewPager with NoticePagerAdapter. That adapter takes its tab count and titles
 * from tabsNameRes and builds the page fragments. When it builds a page, it also clears the
 * matching unread counter held in static fields of WenbaMainActivity. onTouchEvent runs the same
 * swipe check as the feedback screen, using the tracker and position fields just above it.
 */
package com.torlenor.wenba;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.actionbarsherlock.view.MenuItem;
import com.shizhefei.fragment.LazyFragment;
import com.shizhefei.view.indicator.ScrollIndicatorView;
import com.torlenor.wenba.model.GlobalSettings;

public class MessageNoticeActivity extends SherlockFragmentActivity{
	
	private ViewPager viewPager;
	private ScrollIndicatorView indicator;
	private com.shizhefei.view.indicator.IndicatorViewPager indicatorViewPager;
	private LayoutInflater inflate;
	
	/**
	 * Tab order: index 0 is the notice tab and index 1 is private messages. getCount and
	 * getViewForTab read this array, and getFragmentForPage picks a page by the same index.
	 */
	private int[] tabsNameRes = { R.string.notice, R.string.private_message};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// Returning here skips setContentView, so no tabs or pager are set up.
		if(!GlobalSettings.isLoaded){
			this.finish();
			return;
		}
		
		if(GlobalSettings.appContext == null)
			GlobalSettings.appContext = getApplicationContext();
		
		setContentView(R.layout.message_notice_activity);
		
		inflate = LayoutInflater.from(getApplicationContext());
		
		viewPager = (ViewPager) this.findViewById(R.id.fragment_tab_viewPager);
		indicator = (ScrollIndicatorView) this.findViewById(R.id.fragment_tab_indicator);
		indicator.setScrollBar(new com.shizhefei.view.indicator.slidebar.ColorBar(getApplicationContext(), getResources().getColor(R.color.white) , 5));
		int colorTo =  getResources().getColor(R.color.tab_top_text_2);
		int colorFinal = getResources().getColor(R.color.tab_top_text_1);
		indicator.setOnTransitionListener(new com.shizhefei.view.indicator.transition.OnTransitionTextListener( 14, 14,colorTo, colorFinal));
		indicator.setHorizontalScrollBarEnabled(true);
		indicator.setBackgroundColor(getResources().getColor(R.color.actionbar_background));
		
		// With two tabs, a limit of 5 keeps both pages alive once created, instead of rebuilding
		// them while paging.
		viewPager.setOffscreenPageLimit(5);
		indicatorViewPager = new com.shizhefei.view.indicator.IndicatorViewPager(indicator, viewPager);
		indicatorViewPager.setAdapter( new NoticePagerAdapter( getSupportFragmentManager() ) );
		indicatorViewPager.setPageCanScroll(true);
		
		ActionBar actionBar = this.getSupportActionBar();
		
		actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_STANDARD);

		actionBar.setTitle(R.string.message_notice);
		actionBar.setDisplayShowHomeEnabled(false);
		actionBar.setDisplayHomeAsUpEnabled(true);
		actionBar.setBackgroundDrawable( new ColorDrawable(getResources().getColor(android.R.color.transparent)));
		actionBar.setHomeButtonEnabled(true);
	}
	
	
	/** Handle graggable **/
	private VelocityTracker mVelocityTracker;
    private int mPointerId ;
    private float mLastx=0,x=0;
	private float mLasty=0,y=0;
	private boolean isFastEnough = false;
	@Override
	public boolean onTouchEvent(MotionEvent event) { 
		
		// Created on demand for each gesture, since ACTION_UP and ACTION_CANCEL recycle the
		// tracker and null the field.
		if (mVelocityTracker == null) 
		{ 
				mVelocityTracker = VelocityTracker.obtain(); 
		} 
		mVelocityTracker.addMovement(event);
		switch (event.getAction())
		{ 
		case MotionEvent.ACTION_DOWN: 
			 x = event.getX();
			 y = event.getY();
			 mLastx = x;
			 mLasty = y;
			 
			 isFastEnough = false;
			// Only the first pointer's id is kept, and later velocity reads use it.
			mPointerId = event.getPointerId(0);

			break; 

		case MotionEvent.ACTION_MOVE: 
			float velocityX = 0;
			
			// computeCurrentVelocity(1000, ...) gives pixels per second, capped at
			// GlobalSettings.maxDimension. A positive, rightward X value above
			// GlobalSettings.minDimension sets the flag, at most once per gesture.
			if(!isFastEnough){
				mVelocityTracker.computeCurrentVelocity( 
						// velocity in pixels per second, capped at maxDimension
						1000,GlobalSettings.maxDimension 
						); 
				velocityX = mVelocityTracker.getXVelocity(mPointerId);
				Log.d("WenBa",Float.toString(velocityX));
				if(velocityX > GlobalSettings.minDimension){
					 isFastEnough = true;
				}
			}
			 
			mLastx = event.getX();
			mLasty = event.getY();
			
			break; 

			case MotionEvent.ACTION_UP: 
				
				// The tracker is returned before the direction test, so it is released whether or
				// not the screen closes. Closing needs the fast flag and a rightward travel
				// mLastx-x that is larger than GlobalSettings.minSamples times the absolute
				// vertical travel and larger than maxImageWidth/threadCount. A leftward swipe
				// gives a negative difference and never closes the screen.
				if (mVelocityTracker != null) 
				{ 
					mVelocityTracker.clear(); 
					mVelocityTracker.recycle(); 
					mVelocityTracker = null; 
				} 
				
				// judge direction
				if(
						 (isFastEnough)
						&&(mLastx-x)>Math.abs(GlobalSettings.minSamples * (mLasty-y)) //judge horizonal
						&&(mLastx-x)>(GlobalSettings.maxImageWidth/GlobalSettings.threadCount)
					)
				{
					finish();
				}

				
				break; 

			case MotionEvent.ACTION_CANCEL: 

				if (mVelocityTracker != null) 
				{ 
					mVelocityTracker.clear(); 
					mVelocityTracker.recycle(); 
					mVelocityTracker = null; 
				} 
				break; 
		} 
		return true; 
	} 
	/** End for Touch **/ 
	
	private class NoticePagerAdapter extends com.shizhefei.view.indicator.IndicatorViewPager.IndicatorFragmentPagerAdapter {
        public NoticePagerAdapter(FragmentManager fragmentManager) {
            super(fragmentManager);
        }
 
        @Override
        public int getCount() {
            return tabsNameRes.length;
        }
 
        @Override
        public View getViewForTab(int position, View convertView, ViewGroup container) {
        	 // A reused tab view is kept and only its text is replaced; the cast assumes
        	 // R.layout.tab_top inflates to a TextView.
        	 if (convertView == null) {
        		convertView = inflate.inflate(R.layout.tab_top, container, false);
             }
        	TextView textView = (TextView) convertView;

             textView.setText( getResources().getString( tabsNameRes[position] ) );
             return textView;
        }
        
        
 
        @Override
        public Fragment getFragmentForPage(int position) {
            LazyFragment fragment = null;
            // The real pages are built only when GlobalSettings.isDebug is set; otherwise every
            // position gets a NotLoginFragment.
            if( GlobalSettings.isDebug ){
	            if (position == 0) {
	            	// isNoticeChanged is raised only if the counter was nonzero: 3 unread notices
	            	// set it and reset the count to 0, while a count of 0 leaves it untouched.
	            	if(WenbaMainActivity.notifications_num != 0) WenbaMainActivity.isNoticeChanged = true;
	            	WenbaMainActivity.notifications_num = 0;
	            	fragment = new NoticeLayerFragment();
	            	Bundle bundle = new Bundle();
	                bundle.putString("intent_String_tabName", getResources().getString( R.string.message_notice ));
	                bundle.putInt("intent_int_position", position);
	                fragment.setArguments(bundle);
	            } else{
	            	if(WenbaMainActivity.inbox_num != 0) WenbaMainActivity.isNoticeChanged = true;
	            	WenbaMainActivity.inbox_num = 0;
	            	fragment = new MessageLayerFragment();
	            	Bundle bundle = new Bundle();
	                // Only the tab name and position are passed; no INTENT_INT_ID is put, so
	                // MessageLayerFragment reads uid 0. The literal keys in the other branches
	                // match these constants' values.
	                bundle.putString(MessageLayerFragment.INTENT_STRING_TABNAME, getResources().getString( R.string.message_notice ));
	                bundle.putInt(MessageLayerFragment.INTENT_INT_POSITION, position);
	                fragment.setArguments(bundle);
	            }
            }
            else{
            	fragment = new NotLoginFragment();
            	Bundle bundle = new Bundle();
                bundle.putString("intent_String_tabName", getResources().getString( R.string.message_notice ));
                bundle.putInt("intent_int_position", position);
                fragment.setArguments(bundle);
            }
            return fragment;
        }
    }
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		// app icon in action bar clicked; close this screen
		case android.R.id.home:
			// Closes the screen; super is still called afterwards.
			this.finish();
			
			break;
		default:
			break;
		}
	    return super.onOptionsItemSelected(item);
	}
	
	@Override
    public void onBackPressed()
    {
    	this.finish();
    }
	
	@Override
	protected void onStop() {
		// Only calls super; nothing is saved or released here.
		super.onStop();
	}
}
