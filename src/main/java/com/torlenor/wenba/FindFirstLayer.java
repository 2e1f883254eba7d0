/*
 * Hosts the find screen's tab strip and ViewPager and fills them with child fragments chosen by
 * navIndex. 0 gives seven find tabs, 1 gives three topic tabs, 2 gives one user tab, and any other
 * value falls back to the find tabs. onCreateViewLazy reads the arguments and links a
 * ScrollIndicatorView to the pager through IndicatorViewPager with a TabPagerAdapter; setNavInde
 * rebuilds that adapter when the navigation choice changes. TabPagerAdapter maps each position to
 * a list, topic, user, dynamic, feature or not-logged-in fragment. setUserVisibleHint resets
 * shared GlobalSettings state and the action bar each time this fragment becomes visible.
 */
package com.torlenor.wenba;

import android.annotation.TargetApi;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.shizhefei.fragment.LazyFragment;
import com.shizhefei.view.indicator.ScrollIndicatorView;
import com.torlenor.wenba.model.GlobalSettings;

@TargetApi(16)
public class FindFirstLayer extends LazyFragment {

    /**
     * Argument keys read in onCreateViewLazy. The child bundles below use the literal key
     * intent_String_tabName, whose case differs from this constant's value.
     */
    public static final String INTENT_STRING_TABNAME = "intent_String_tabname";
    public static final String INTENT_INT_INDEX = "intent_int_index";
    public static final String INTENT_INT_NAVINDEX = "intent_int_navindex";
    public GlobalSettings globalSettings = GlobalSettings.getInstance();
    private FragmentTransaction ft;
    private FragmentManager manager;
    private String tabName;
    private int index;
    private int navIndex;
    /**
     * Parallel arrays: findTabsNameRes[i] is the tab title and findTabsTypes[i] the type string
     * sent to the child. For example, position 3 shows find_hot and sends hot.
     */
    private int[] findTabsNameRes = { R.string.find_latest, R.string.find_dynamic,
            R.string.find_recommend, R.string.find_hot, R.string.find_event,
            R.string.find_choose, R.string.find_noanswer };
    private String[] findTabsTypes = { "latest", "dynamic", "recommend",
            "hot", "topic", "choice", "noanswer" };
    /**
     * Same pairing for the topic and user tab sets; the title array lengths, 3 and 1, are what
     * getCount returns for navIndex 1 and 2.
     */
    private int[] topicTabsNameRes = { R.string.topic_hot, R.string.topic_school, R.string.topic_my };
    private String[] topicTabsTypes = { "hot", "scholl", "focus" };
    private int[] userTabsNameRes = { R.string.user_all };
    private String[] userTabsTypes = { "all" };

    /**
     * Replaced by setNavInde each time the navigation index changes; it is null before
     * onCreateViewLazy.
     */
    private com.shizhefei.view.indicator.IndicatorViewPager indicatorViewPager;
    private LayoutInflater inflate;
    private ScrollIndicatorView indicator;
    private ViewPager viewPager;

    @Override
    protected void onCreateViewLazy(Bundle savedInstanceState) {
        super.onCreateViewLazy(savedInstanceState);

        setContentView(R.layout.fragment_tabmain);

        Bundle bundle = getArguments();
        tabName = bundle.getString(INTENT_STRING_TABNAME);
        index = bundle.getInt(INTENT_INT_INDEX);
        navIndex = bundle.getInt(INTENT_INT_NAVINDEX);

        viewPager = (ViewPager) findViewById(R.id.fragment_tabmain_viewPager);
        indicator = (ScrollIndicatorView) findViewById(R.id.fragment_tabmain_indicator);

        // White slide bar under the selected tab; split-auto spreads the tabs evenly across the
        // strip.
        com.shizhefei.view.indicator.slidebar.ColorBar colorBar = new com.shizhefei.view.indicator.slidebar.ColorBar(getApplicationContext(),
                getResources().getColor(R.color.white), 5);
        // 平分子tab
        indicator.setSplitAuto(true);

        indicator.setScrollBar(colorBar);
        indicator.setBackgroundColor(getResources().getColor(R.color.actionbar_background));
        int normalColor = getResources().getColor(R.color.tab_top_text_2);
        int selectColor = getResources().getColor(R.color.tab_top_text_1);
        // Normal and selected text share the size 14, so switching tabs changes only the colour
        // between the two theme colours.
        indicator.setOnTransitionListener(new com.shizhefei.view.indicator.transition.OnTransitionTextListener(14.0F, 14.0F, normalColor, selectColor));
        indicator.setHorizontalScrollBarEnabled(true);

        // Keeps up to seven pages on each side alive, so with at most seven tabs every child
        // fragment stays created while swiping.
        viewPager.setOffscreenPageLimit(7);
        indicatorViewPager = new com.shizhefei.view.indicator.IndicatorViewPager(indicator, viewPager);

        inflate = LayoutInflater.from(getApplicationContext());

        // The child fragment manager is used because the pages are fragments nested inside this
        // one.
        indicatorViewPager.setAdapter(new TabPagerAdapter(getChildFragmentManager()));
        indicatorViewPager.setPageCanScroll(true);

        manager = getFragmentManager();
    }

    private class TabPagerAdapter extends
            com.shizhefei.view.indicator.IndicatorViewPager.IndicatorFragmentPagerAdapter {
    	
        public TabPagerAdapter(android.support.v4.app.FragmentManager fragmentManager) {
            super(fragmentManager);
        }

        /**
         * Example: navIndex 1 returns 3, and navIndex 5 falls through to 7. The count must match
         * the title array that getViewForTab indexes, or that method would read past the array's
         * end.
         */
        @Override
        public int getCount() {
        	// 如果选择了最新
            return navIndex == 0 ? findTabsNameRes.length : 
            	// 如果选择了话题
            	navIndex == 1 ? topicTabsNameRes.length :
            	// 如果是用户导航栏
            	navIndex == 2 ? userTabsNameRes.length :
            	// 其他情况按"最新"处理
                findTabsNameRes.length;
        }

        @Override
        public View getViewForTab(int position, View convertView,
                ViewGroup container) {
            TextView textView;
            if (convertView == null) {
                textView = (TextView) inflate.inflate(R.layout.tab_top, container, false);
            } else {
                textView = (TextView) convertView;
            }

            // 如果选择了最新
            if (navIndex == 0) {
                // The title comes from the same array that getCount measured, so position stays in
                // range. The minimum width of 96 pixels set below keeps short titles from making
                // narrow tabs.
                textView.setText(getResources().getString(findTabsNameRes[position]));
            }  else if (navIndex == 1) {
            	// 如果是选择了话题单栏
                textView.setText(getResources().getString(topicTabsNameRes[position]));
            } else if (navIndex == 2) {
            	// 如果是选择了用户导航栏
            	textView.setText(getResources().getString(userTabsNameRes[position]));
            } else {
            	// 其他情况按"最新"处理
                textView.setText(getResources().getString(findTabsNameRes[position]));
            }

            // 适配宽度
            textView.setMinWidth(96);

            return textView;
        }

        @Override
        public Fragment getFragmentForPage(int position) {
        	// Routes: navIndex 2 gives a user list at any position. navIndex 1 gives topic lists
        	// at 0 and 1; at 2 it gives a topic list only in debug mode and NotLoginFragment
        	// otherwise. For 0 or any other index, positions 0, 2, 3, 5 and 6 get
        	// FindListLayerFragment, 1 gets the dynamic tab, and 4 gets FeatureListLayerFragment.
        	if (navIndex == 2) {
        		// 用户列表
        		UserListLayerFragment userListLayer = new UserListLayerFragment();
        		
                // 传递参数
                Bundle bundle = new Bundle();
                bundle.putString("intent_String_tabName", tabName);
                bundle.putInt("intent_int_position", position);
                userListLayer.setArguments(bundle);

                return userListLayer;
        	} else if (navIndex == 1 && (position == 0 || position == 1)) {
        		// 话题列表
        		TopicListLayerFragment topicListLayer = new TopicListLayerFragment();
                // 传递参数
                Bundle bundle = new Bundle();
                bundle.putString("intent_String_tabName", tabName);
                bundle.putInt("intent_int_position", position);

                topicListLayer.setArguments(bundle);

                return topicListLayer;
        	} else if (navIndex == 1) {
        		if (GlobalSettings.isDebug) {
        			// 话题列表
        			TopicListLayerFragment topicListLayer = new TopicListLayerFragment();
        			// 传递参数
        			Bundle bundle = new Bundle();
        			bundle.putString("intent_String_tabName", tabName);
        			bundle.putInt("intent_int_position", position);

        			topicListLayer.setArguments(bundle);

        			return topicListLayer;
        		} else {
        			// 如果没有登录，显示不需要登录界面
        			NotLoginFragment nologin = new NotLoginFragment();
        			// 传递参数
        			Bundle bundle = new Bundle();
        			bundle.putString("intent_String_tabName", tabName);
        			bundle.putInt("intent_int_position", position);
        			nologin.setArguments(bundle);

        			return nologin;
        		}
        	} else if (position == 0 || position == 2 || position == 3 || position == 5 || position == 6) {
        		// 探索列表
                FindListLayerFragment listLayer = new FindListLayerFragment();
                // 传递参数
                Bundle bundle = new Bundle();
                bundle.putString("intent_String_tabName", findTabsTypes[position]);
                bundle.putInt("intent_int_position", position);

                listLayer.setArguments(bundle);

                return listLayer;
    		} else if (position == 1) {
    			// 动态
    			if (GlobalSettings.isDebug) {
    				FindDynamicLayerFragment feature = new FindDynamicLayerFragment();
    				// 传递参数
    				Bundle bundle = new Bundle();
    				bundle.putString(FindDynamicLayerFragment.INTENT_STRING_TABNAME, tabName);
    				bundle.putInt(FindDynamicLayerFragment.INTENT_INT_POSITION, position);
    				bundle.putInt(FindDynamicLayerFragment.INTENT_INT_ID,
    						0);
    				feature.setArguments(bundle);

    				return feature;
    			} else {
    				// 如果没有登录，显示不需要登录界面
    				NotLoginFragment nologin = new NotLoginFragment();
    				// 传递参数
    				Bundle bundle = new Bundle();
    				bundle.putString("intent_String_tabName", tabName);
    				bundle.putInt("intent_int_position", position);
    				nologin.setArguments(bundle);

    				return nologin;
    			}
    		} else {
                FeatureListLayerFragment feature = new FeatureListLayerFragment();
                // 传递参数
                Bundle bundle = new Bundle();
                bundle.putString("intent_String_tabName", findTabsTypes[position]);
                bundle.putInt("intent_int_position", position);

                feature.setArguments(bundle);

                return feature;
            }
        }

    }

    /**
     * Acts only when the index changes. The old IndicatorViewPager is dropped, and a new one with
     * a fresh adapter is bound to the same indicator and pager. indicator and viewPager are set in
     * onCreateViewLazy, so calling this earlier with a new index dereferences null.
     */
    public void setNavInde(int index) {
        if (index != navIndex) {
            navIndex = index;

            indicatorViewPager = null;

            indicator.clearFocus();
            viewPager.clearFocus();

           
            indicatorViewPager = new com.shizhefei.view.indicator.IndicatorViewPager(indicator, viewPager);
            indicatorViewPager.setAdapter(new TabPagerAdapter(getChildFragmentManager()));

            indicatorViewPager.setPageCanScroll(true);

            // Going back to page 0 avoids keeping a position from the old tab set that the new set
            // may not have, for example 5 after switching to the three topic tabs.
            indicatorViewPager.setCurrentItem(0, true);
        }
    }
    
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
    	super.setUserVisibleHint(isVisibleToUser);
    	if (isVisibleToUser) {
            // setBackground exists only from API 16, so older versions use the earlier
            // setBackgroundDrawable.
            if (GlobalSettings.sdkVersion < 16) {
                GlobalSettings.button.setBackgroundDrawable(getResources().getDrawable(R.drawable.bottom_submit_button_default));
            } else {
                GlobalSettings.button.setBackground(getResources().getDrawable(R.drawable.bottom_submit_button_default));
            }

            // Shared state written each time this fragment becomes visible: GlobalSettings.offset
            // is set to 1 here and isUpdating is cleared below.
            GlobalSettings.offset = 1;

            ActionBar actionBar = ((SherlockFragmentActivity) getActivity()).getSupportActionBar();
            actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_LIST);
            actionBar.setDisplayShowHomeEnabled(false);
            actionBar.setTitle(R.string.tabbar_find);
            actionBar.setDisplayHomeAsUpEnabled(false);
            actionBar.setBackgroundDrawable(new ColorDrawable(getResources().getColor(android.R.color.transparent)));

            GlobalSettings.isUpdating = false;

            getActivity().invalidateOptionsMenu();
            
            if (indicatorViewPager != null) {
            	Log.d("scroll index", Integer.toString(indicatorViewPager.getCurrentItem()));	
            }
            

            // On the find tab set with the dynamic tab (index 1) showing, the matching container
            // must hold the right fragment. indicator is set in onCreateViewLazy, which also sets
            // manager, so this null check also keeps the manager calls below from running before
            // creation.
            if (navIndex == 0 && indicator != null && indicator.getCurrentItem() == 1) {
                if (GlobalSettings.isDebug) {
                    // The instanceof checks prevent a new replace, and another back stack entry,
                    // from being committed each time the tab becomes visible while the wanted
                    // fragment is already in place.
                    if (findViewById(R.id.layoutNotLogin) != null
                            && !(manager.findFragmentById(R.id.layoutNotLogin) instanceof FindDynamicLayerFragment)) {
                        // No INTENT_INT_ID is put, so the new fragment reads uid 0, the default
                        // from Bundle.getInt.
                        FindDynamicLayerFragment feature = new FindDynamicLayerFragment();
                        // 传递参数
                        Bundle bundle = new Bundle();
                        bundle.putString(FindDynamicLayerFragment.INTENT_STRING_TABNAME, "");
                        bundle.putInt(FindDynamicLayerFragment.INTENT_INT_POSITION, 0);

                        feature.setArguments(bundle);

                        ft = manager.beginTransaction();
                        ft.replace(R.id.layoutNotLogin, feature);
                        ft.addToBackStack(null);
                        ft.commit();
                    }
                } else {
                    // Outside debug mode, layoutDynamic, when present, gets NotLoginFragment
                    // unless it already holds one.
                    if (findViewById(R.id.layoutDynamic) != null
                            && !(manager.findFragmentById(R.id.layoutDynamic) instanceof NotLoginFragment)) {
                        // 如果没有登录，显示不需要登录界面
                        NotLoginFragment nologin = new NotLoginFragment();
                        // 传递参数
                        Bundle bundle = new Bundle();
                        bundle.putString("intent_String_tabName", "");
                        bundle.putInt("intent_int_position", 0);
                        nologin.setArguments(bundle);

                        ft = manager.beginTransaction();
                        ft.replace(R.id.layoutDynamic, nologin);
                        ft.addToBackStack(null);
                        ft.commit();
                    }
                }
            }
        }
    	
    }

}
