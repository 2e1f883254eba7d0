/*
 * Lazily built fragment for the nearby tab, which shows a banner while location access is off. The
 * view is inflated on first lazy creation, and the banner's visibility is checked again on each
 * lazy resume. When the tab becomes visible, the shared bottom button, GlobalSettings.offset and
 * the host activity's action bar are set for this tab, and the options menu is rebuilt.
 */
package com.torlenor.wenba;

import android.annotation.TargetApi;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.shizhefei.fragment.LazyFragment;
import com.torlenor.wenba.model.GlobalSettings;

@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
public class NearbyFirstLayer extends LazyFragment {

	private ViewPager viewPager;
	private int index;
	private String tabName;
	private com.shizhefei.view.indicator.IndicatorViewPager indicatorViewPager;
	private com.shizhefei.view.indicator.Indicator indicator;

	private LayoutInflater inflate;

	public static final String INTENT_STRING_TABNAME = "intent_String_tabname";
	public static final String INTENT_INT_INDEX = "intent_int_index";
	public static final String INTENT_INT_NAVINDEX = "intent_int_navindex";

	@Override
	protected void onCreateViewLazy(Bundle savedInstanceState) {
		super.onCreateViewLazy(savedInstanceState);
		setContentView(R.layout.nearby_first);
		getArguments();

		((ViewPager) findViewById(R.id.fragment_tabmain_viewPager)).setOffscreenPageLimit(5);

		inflate = LayoutInflater.from(getApplicationContext());

		LinearLayout layoutGPS = (LinearLayout) findViewById(R.id.layoutGPS);

		// Uses the cached flag here, while onResumeLazy reads the setting again.
		if (!GlobalSettings.locationEnabled) {
			layoutGPS.setVisibility(View.VISIBLE);
		} else {
			layoutGPS.setVisibility(View.GONE);
		}

		initListener();
	}

	@Override
	protected void onResumeLazy() {

		LinearLayout layoutGPS = (LinearLayout) findViewById(R.id.layoutGPS);
		// The null check covers a resume that comes before the lazy view exists.
		if (layoutGPS != null) {
			// Rereads the location setting, so turning it on elsewhere hides the banner on return.
			GlobalSettings.locationEnabled = WenbaMainActivity.isOPen(GlobalSettings.appContext);
			if (!GlobalSettings.locationEnabled) {
				layoutGPS.setVisibility(View.VISIBLE);
			} else {
				layoutGPS.setVisibility(View.GONE);
			}
		}

		super.onResumeLazy();
	}

	private void initListener() {
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		if (isVisibleToUser) {//对用户可见


			// setBackground exists only from API 16, so older systems use setBackgroundDrawable.
			if (GlobalSettings.sdkVersion < 16) {
				GlobalSettings.button.setBackgroundDrawable(getResources().getDrawable(R.drawable.bottom_submit_button_default));
			} else {
				GlobalSettings.button.setBackground(getResources().getDrawable(R.drawable.bottom_submit_button_default));
			}
			GlobalSettings.offset = 3;

			// 切换时设定ActionBar
			ActionBar actionBar = ((SherlockFragmentActivity) this.getActivity()).getSupportActionBar();

			actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_STANDARD);
			actionBar.setTitle(R.string.tabbar_nearby);
			actionBar.setDisplayShowHomeEnabled(false);
			actionBar.setDisplayHomeAsUpEnabled(true);
			actionBar.setBackgroundDrawable(new ColorDrawable(getResources().getColor(
					 android.R.color.transparent)));

			GlobalSettings.isUpdating = true;

			// Rebuilds the options menu so it matches the action bar set just above.
			this.getActivity().invalidateOptionsMenu();
		}
	}


}
