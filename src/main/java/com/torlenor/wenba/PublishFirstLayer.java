/*
 * Hosts the three-tab publish screen: question, supplement and add-topic pages in a ViewPager with
 * a fixed indicator. When its view is built, it resets the shared publish state in GlobalSettings
 * (texts, guide and history nodes, and the three attachment slot lists). This happens before the
 * child pages fill that state again. It then asks GlobalSettings.signer for a hash, using
 * listeners that get this fragment. When the fragment becomes visible, it sets up the action bar
 * and the shared submit button. On resume it applies any pending page jumps stored in
 * GlobalSettings.
 */
package com.torlenor.wenba;

import android.annotation.TargetApi;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.android.volley.Response;
import com.shizhefei.fragment.LazyFragment;
import com.shizhefei.view.indicator.FixedIndicatorView;
import com.torlenor.wenba.model.GlobalSettings;

@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
public class PublishFirstLayer extends LazyFragment{
	
	public static final String INTENT_INT_INDEX = "intent_int_index";
	public static final String INTENT_STRING_TABNAME = "intent_String_tabname";
	private ViewPager viewPager;
	 
	private com.shizhefei.view.indicator.IndicatorViewPager indicatorViewPager;
	private LayoutInflater inflate;
	private FixedIndicatorView indicator;
	private String tabName;
	private int index;
	private FragmentTransaction ft;
	private FragmentManager manager;
	/**
	 * The length of this array sets the number of tabs, and each position's title comes from the
	 * matching string.
	 */
	private int[] tabsNameRes={R.string.question, R.string.question_supplement, R.string.add_topic};
	public GlobalSettings globalSettings = GlobalSettings.getInstance();
	private static boolean keyboardHidden = true;
	
	@Override
	protected void onResumeLazy(){

		super.onResumeLazy();
		
		// lastHeight is used here as a target page index. It is reset to 0, not a negative value,
		// so each later resume also moves this pager to page 0.
		if (viewPager != null && GlobalSettings.lastHeight >= 0) {
		    
			viewPager.setCurrentItem(GlobalSettings.lastHeight, true);

			GlobalSettings.lastHeight = 0;
			
			if (GlobalSettings.offset >= 0) {
			
				int tmpOffset = GlobalSettings.offset;
				
				// The pending value is consumed before the main activity's pager is moved without
				// animation, so it is applied only once.
				GlobalSettings.offset = -1;
				
				WenbaMainActivity.indicatorViewPager.setCurrentItem(tmpOffset, false);
			
			}

		}

	}
	
	@Override
	protected void onCreateViewLazy(Bundle savedInstanceState) {
		super.onCreateViewLazy(savedInstanceState);
		this.setContentView(R.layout.fragment_publish);
		Bundle bundle=getArguments();
		tabName = bundle.getString(INTENT_STRING_TABNAME);
		index = bundle.getInt(INTENT_INT_INDEX);

		viewPager = (ViewPager) findViewById(R.id.fragment_tabmain_viewPager);
		indicator = (FixedIndicatorView) findViewById(R.id.fragment_tabmain_indicator);

		indicator.setScrollBar(new com.shizhefei.view.indicator.slidebar.ColorBar(getApplicationContext(), getResources().getColor(R.color.white), 5));
		indicator.setFitsSystemWindows(true);
		indicator.setBackgroundColor(getResources().getColor(R.color.actionbar_background));
		 
		int selectColor=getResources().getColor(R.color.tab_top_text_2);
		int unSelectColor=getResources().getColor(R.color.tab_top_text_1);
		indicator.setOnTransitionListener(new com.shizhefei.view.indicator.transition.OnTransitionTextListener(14,14,selectColor,unSelectColor));
		indicator.setHorizontalScrollBarEnabled(true);

		// With three pages and a limit of 5, all three child fragments are kept alive while
		// swiping, which keeps their views and the slots they registered.
		viewPager.setOffscreenPageLimit(5);
		indicatorViewPager = new com.shizhefei.view.indicator.IndicatorViewPager(indicator, viewPager);
		inflate=LayoutInflater.from(getApplicationContext());
 
		indicatorViewPager.setAdapter(new TabPagerAdapter(getChildFragmentManager()));
		indicatorViewPager.setPageCanScroll(true);
		
		manager = getFragmentManager();

		// This runs before the child pages create their views, so they start from empty text and
		// empty shared lists.
		GlobalSettings.textH = "";
		
		GlobalSettings.indexQ = 0;
		GlobalSettings.textF = "";
		GlobalSettings.textG = "";
		GlobalSettings.guideNodes.clear();
		GlobalSettings.historyNodes.clear();
		GlobalSettings.cacheNodesS.clear();
		GlobalSettings.cacheNodesR.clear();
		GlobalSettings.cacheNodesU.clear();

		((WenbaMainActivity)getActivity()).UpdateAttachmentButtons(-1);
		 
		initListener();

		// The reply goes to hash_listener or hash_errorListener, which initListener has just
		// created.
		GlobalSettings.signer.requestHash(getApplicationContext(), hash_listener, hash_errorListener);
 
	}

	Response.Listener hash_listener;
	Response.ErrorListener hash_errorListener;

	private void initListener() {

		hash_listener = new HashResponseListener(this);
		hash_errorListener = new PublishFirstLayerErrorListener(this);

	}

	private class TabPagerAdapter extends com.shizhefei.view.indicator.IndicatorViewPager.IndicatorFragmentPagerAdapter{

		public TabPagerAdapter(FragmentManager fm) {
			super(fm);

		}

		@Override
		public int getCount() {
			return tabsNameRes.length;
		}

		@Override
		public View getViewForTab(int position, View convertView, ViewGroup container) {
			// Tab views are recycled, so only the title text is set again.
			if (convertView == null) {
				convertView = inflate.inflate(R.layout.tab_top, container, false);
			} 
			TextView textView = (TextView) convertView;
			textView.setText(getResources().getString(tabsNameRes[position]));
			return convertView;

		}

		@Override
		public Fragment getFragmentForPage(int position) {
			Fragment fragment;

			// Position 0 is the question page, 2 is the add-topic page, and any other position,
			// here only 1, is the supplement page. The literal key on position 0 has the same
			// value as the other pages' INTENT_INT_POSITION constants.
			if (position == 0) {

				LazyFragment lazyFragment = new PublishAddQuestionFragment();
				Bundle bundle = new Bundle();
				bundle.putInt("intent_int_position", position);
				lazyFragment.setArguments(bundle);
				fragment = lazyFragment;

			} else if (position == 2) {

				LazyFragment lazyFragment = new PublishAddTopicFragment();
				Bundle bundle = new Bundle();
				bundle.putInt(PublishAddTopicFragment.INTENT_INT_POSITION, position);
				lazyFragment.setArguments(bundle);
				fragment = lazyFragment;

			} else {

				LazyFragment lazyFragment = new PublishAddSupplementFragment();
				Bundle bundle = new Bundle();
				bundle.putInt(PublishAddSupplementFragment.INTENT_INT_POSITION, position);
				lazyFragment.setArguments(bundle);
				fragment = lazyFragment;

			}

			return fragment;
		}

	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);

		if (isVisibleToUser) {

			// View.setBackground needs API 16 or later, so older devices use setBackgroundDrawable
			// on the shared submit button.
			if (GlobalSettings.sdkVersion < Build.VERSION_CODES.JELLY_BEAN) {
				 
				GlobalSettings.button.setBackgroundDrawable(getResources().getDrawable(R.drawable.bottom_submit_button_active));
			}else
			{
				GlobalSettings.button.setBackground(getResources().getDrawable(R.drawable.bottom_submit_button_active));
			}
			

			ActionBar bar =((SherlockFragmentActivity)getActivity()).getSupportActionBar();
			bar.setNavigationMode(ActionBar.NAVIGATION_MODE_STANDARD);
			
			bar.setDisplayShowHomeEnabled(false);
			
			bar.setTitle(R.string.add_question);
			
			
			bar.setDisplayHomeAsUpEnabled(true);

			ColorDrawable colordrawable = new ColorDrawable(getResources().getColor(android.R.color.transparent));
			bar.setBackgroundDrawable(colordrawable);

			GlobalSettings.isUpdating = false;

			// The options menu is rebuilt so that it matches the action bar settings made above.
			getActivity().invalidateOptionsMenu();
		}

	}

}
