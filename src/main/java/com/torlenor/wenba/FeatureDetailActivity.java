/*
 * Shows a tabbed list for one feature. onCreate reads an id and a title from the launching Intent,
 * then wires a ScrollIndicatorView to a ViewPager through an IndicatorViewPager whose adapter is
 * FeatureTabsAdapter. The adapter makes three tabs: their labels come from featureTabsNameRes, and
 * each page is a FeatureDetailLayerFragment given the matching featureTabsTypes key, its position
 * and the id. The two arrays are read at the same index, so they must stay in step. A rightward
 * swipe, Back or Up closes the screen, and a false GlobalSettings.isLoaded closes it at once.
 */
package com.torlenor.wenba;

import android.content.Intent;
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
import com.shizhefei.view.indicator.IndicatorViewPager;
import com.shizhefei.view.indicator.ScrollIndicatorView;
import com.torlenor.wenba.model.GlobalSettings;

public class FeatureDetailActivity extends SherlockFragmentActivity{
	
	private ViewPager viewPager;
	private ScrollIndicatorView indicator;
	private LayoutInflater inflate;
	private IndicatorViewPager indicatorViewPager;
	
	public static final String INTENT_INT_INDEX = "intent_int_index";
	public static final String INTENT_STRING_TABNAME = "intent_String_tabname";
	/**
	 * Read from INTENT_INT_ID in onCreate, defaulting to 0, and forwarded to every page fragment.
	 */
	public static final String INTENT_INT_ID = "intent_int_id";
	private int id;
	
	private String tabName;
	
	/**
	 * Index i here labels the tab whose page gets featureTabsTypes[i]; for example, index 0 is
	 * feature_dynamic with "dynamic".
	 */
	private int[] featureTabsNameRes = {
		R.string.feature_dynamic,
		R.string.feature_hot,
		R.string.feature_noanswer
	};
	
	/**
	 * Sent to each fragment under the key "intent_String_tabName"; the array must be at least as
	 * long as featureTabsNameRes, because getCount uses that array's length.
	 */
	private String[] featureTabsTypes = {
		"dynamic",
		"hot",
		"noanswer"
	};
	
	//定义触屏手势返回功能
	private VelocityTracker mVelocityTracker;	//速度追踪对象
	private int mPointerId;
	private float mLastx = 0;
	private float x = 0;
	private float mLasty = 0;
	private float y = 0;
	private boolean isFastEnough = false;
	
	
	//触屏返回手势
	@Override
	public boolean onTouchEvent(MotionEvent event){
		// Lazily obtained per gesture, because ACTION_UP and ACTION_CANCEL recycle the tracker and
		// clear the field.
		if(mVelocityTracker==null){
			mVelocityTracker = VelocityTracker.obtain();
		}
		mVelocityTracker.addMovement(event);
		VelocityTracker velocityTracker;
		switch(event.getAction()){
			case MotionEvent.ACTION_DOWN:{
				mLastx = x = event.getX();
				mLasty = y = event.getY();
				isFastEnough = false;
				// The first pointer's id is kept so that velocity is read for the finger that
				// started the gesture.
				mPointerId = event.getPointerId(0);
				break;
			}
			case MotionEvent.ACTION_UP:{
				if(mVelocityTracker!=null){
					mVelocityTracker.clear();
					mVelocityTracker.recycle();
					mVelocityTracker = null;
				}
				// Closing needs a fast rightward drag that is mostly horizontal and also longer
				// than maxImageWidth / threadCount; a slower or shorter drag does nothing.
				if(isFastEnough && (mLastx - x) > Math.abs(GlobalSettings.minSamples*(mLasty-y))){
					if((mLastx-x)>GlobalSettings.maxImageWidth/GlobalSettings.threadCount){
						finish();
					}else{
						return true;
					}
				}
				break;
			}
			case MotionEvent.ACTION_MOVE:{
				if(!isFastEnough){
					velocityTracker = mVelocityTracker;
					// Gives pixels per second, capped at GlobalSettings.maxDimension, and is
					// checked only until isFastEnough latches.
					velocityTracker.computeCurrentVelocity(1000,GlobalSettings.maxDimension);
					float xVel = velocityTracker.getXVelocity(mPointerId);
					Log.d("WenBa",Float.toString(xVel));
					if(xVel>GlobalSettings.minDimension){
						isFastEnough = true;
					}
				}
				
				// Tracking the final position here makes the ACTION_UP test measure the whole drag
				// from the down point.
				mLastx = event.getX();
				mLasty = event.getY();
				break;
			}
			case MotionEvent.ACTION_CANCEL:{
				if(mVelocityTracker!=null){
					mVelocityTracker.clear();
					mVelocityTracker.recycle();
					mVelocityTracker = null;
				}
				break;
			}
		}
		// Every action is consumed, so the activity keeps receiving the gesture after ACTION_DOWN.
		return true;
	}
		
	@Override
	public void onBackPressed() {
		finish();
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		// finish() returns and onCreate carries on, so the else branch is what prevents setup.
		if(!GlobalSettings.isLoaded){
			finish();
		}
		else{
			if(GlobalSettings.appContext==null){
				GlobalSettings.appContext = getApplicationContext();
			}
			setContentView(R.layout.fragment_tabmain);
			
			inflate = LayoutInflater.from(getApplicationContext());
			
			Intent intent = getIntent();
			id = intent.getIntExtra(INTENT_INT_ID, 0);
			// Used only as the action bar title; null when the extra is absent.
			tabName = intent.getStringExtra(INTENT_STRING_TABNAME);
			
			//头部设置
			viewPager = (ViewPager)findViewById(R.id.fragment_tabmain_viewPager);
			indicator = (ScrollIndicatorView)findViewById(R.id.fragment_tabmain_indicator);
			
			// A white ColorBar of size 5 marks the selected tab.
			indicator.setScrollBar(new com.shizhefei.view.indicator.slidebar.ColorBar(getApplicationContext(), getResources().getColor(R.color.white), 5));
			indicator.setBackgroundColor(getResources().getColor(R.color.actionbar_background));
			int selectColor = getResources().getColor(R.color.tab_top_text_2);
			int unSelectColor = getResources().getColor(R.color.tab_top_text_1);
			// Selected and unselected text are both 14, so only the colour changes between states.
			indicator.setOnTransitionListener(new com.shizhefei.view.indicator.transition.OnTransitionTextListener(14.0F, 14.0F, selectColor, unSelectColor));
			indicator.setHorizontalScrollBarEnabled(true);
			
			// A limit of 5 is above the three pages, so every page stays alive once created.
			viewPager.setOffscreenPageLimit(5);
			indicatorViewPager = new IndicatorViewPager(indicator, viewPager);
			inflate = LayoutInflater.from(getApplicationContext());
			// The adapter inflates tabs with the inflate field, which must be set before this
			// call.
			indicatorViewPager.setAdapter(new FeatureTabsAdapter(getSupportFragmentManager()));
			indicatorViewPager.setPageCanScroll(true);
			
			ActionBar mActionBar = getSupportActionBar();
			mActionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_STANDARD);
			//设置title
			mActionBar.setTitle(tabName);
			//左上角图标是否显示
			mActionBar.setDisplayShowHomeEnabled(false);
			//设置是否显示ActionBar上的应用程序图标左边的向上的图标（有向左的小箭头的那个）
			mActionBar.setDisplayHomeAsUpEnabled(true);
			//设置背景
			mActionBar.setBackgroundDrawable(new ColorDrawable(getResources().getColor(android.R.color.transparent)));
			//设置是否将应用程序图标转换为可以用来在ActionBar上使用的按钮
			mActionBar.setHomeButtonEnabled(true);
		}
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
			// Respond to the action bar's Up/Home button
			case android.R.id.home: {
				finish();
				break;
			}
		}
		return super.onOptionsItemSelected(item);
	}
	
	//头部适配器
	private class FeatureTabsAdapter extends IndicatorViewPager.IndicatorFragmentPagerAdapter {
		
		public FeatureTabsAdapter(FragmentManager fragmentManager) {
			super(fragmentManager);
		}
		
		@Override
		public int getCount() {
			// Three tabs, taken from the label array length.
			return featureTabsNameRes.length;
		}

		@Override
		public View getViewForTab(int position, View convertView, ViewGroup container) {
			// Recycled tab views are reused; the tab_top layout root must be a TextView because of
			// the cast below.
			if (convertView == null) {
				convertView = inflate.inflate(R.layout.tab_top, container, false);
			}
			TextView textView = (TextView) convertView;
			textView.setText(getResources().getString(featureTabsNameRes[position]));
			return textView;
		}

		@Override
		public Fragment getFragmentForPage(int position) {
			// A new fragment is built per call; for example, position 1 gets "hot", position 1 and
			// the activity's id as its arguments.
			FeatureDetailLayerFragment fragment = new FeatureDetailLayerFragment();
			Bundle arg = new Bundle();
			arg.putString("intent_String_tabName", featureTabsTypes[position]);
			arg.putInt("intent_int_position", position);
			arg.putInt("intent_int_id", id);
			fragment.setArguments(arg);
			return fragment;
		}
	}
}
