package com.torlenor.wenba;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.torlenor.wenba.model.ExploreNode;
import com.torlenor.wenba.model.FeatureNode;
import com.torlenor.wenba.model.GlobalSettings;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;

/** Jobs B1-B5: the Home page and the Find page's sets, lists, feed and features. */
public class HomeFindTest extends AppTestBase {
	WenbaMainActivity main;

	@Before
	public void start() {
		StartMainTest.resetApp();
		main = Robolectric.buildActivity(WenbaMainActivity.class, new Intent()).setup().get();
	}

	/** The first fragment of class c under fm or under its fragments' child managers. */
	static <T> T find(FragmentManager fm, Class<T> c) {
		if (fm.getFragments() == null) return null;
		for (Fragment f : fm.getFragments()) {
			if (f == null) continue;
			if (c.isInstance(f) && f.getView() != null) return c.cast(f);
			T child = f.getView() == null ? null : find(f.getChildFragmentManager(), c);
			if (child != null) return child;
		}
		return null;
	}

	/** Runs the main looper for a moment so that views get laid out. */
	void frame() {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
	}

	Intent started() {
		return shadowOf(main).getNextStartedActivity();
	}

	/** Shows page 1 of the main screen (Find) and, inside it, tab n of the current set. */
	FindFirstLayer findTab(int n) {
		((ViewGroup) main.findViewById(R.id.indicator)).getChildAt(1).performClick();
		frame();
		FindFirstLayer find = main.findLayer;
		ViewGroup tabs = (ViewGroup) ((ViewGroup) find.getView().findViewById(R.id.fragment_tabmain_indicator)).getChildAt(0);
		tabs.getChildAt(n).performClick();
		frame();
		return find;
	}

	@Test
	public void homeShowsWeatherGasBannersShortcutsAndIndexList() throws Exception {
		HomeFirstLayer home = find(main.getSupportFragmentManager(), HomeFirstLayer.class);
		waitFor(() -> home.indexPush.size() == 20 && home.gases.size() == 3);
		View header = home.adapter.getView(0, null, home.listView);
		assertEquals("Toronto -3°C", ((TextView) header.findViewById(R.id.weatherTextView)).getText().toString());
		assertEquals("Toronto 139.9", ((TextView) header.findViewById(R.id.gasTextView)).getText().toString());

		header.findViewById(R.id.buttonEvent).performClick();
		Intent event = started();
		assertEquals(TopicContentActivity.class.getName(), event.getComponent().getClassName());
		assertEquals(1958, event.getIntExtra("intent_int_id", 0));
		header.findViewById(R.id.buttonFood).performClick();
		assertEquals(NearbyFoodDetailActivity.class.getName(), started().getComponent().getClassName());

		home.loadMore();
		waitFor(() -> home.indexPush.size() == 22);
		// Row 1 is the newest post, id 22, a question.
		home.listView.performItemClick(null, 2, 0);
		Intent open = started();
		assertEquals(QuestionDetailActivity.class.getName(), open.getComponent().getClassName());
		assertEquals(22, open.getIntExtra("intent_int_id", 0));
	}

	@Test
	public void findSpinnerSwitchesBetweenFindTopicAndUserSets() {
		FindFirstLayer find = findTab(0);
		ViewGroup tabs = (ViewGroup) find.getView().findViewById(R.id.fragment_tabmain_indicator);
		main.getSupportActionBar().setSelectedNavigationItem(1);
		frame();
		assertEquals(3, ((ViewGroup) tabs.getChildAt(0)).getChildCount());
		assertEquals(main.getString(R.string.topic_hot), ((TextView) ((ViewGroup) tabs.getChildAt(0)).getChildAt(0)).getText());
		main.getSupportActionBar().setSelectedNavigationItem(2);
		frame();
		assertEquals(main.getString(R.string.user_all), ((TextView) ((ViewGroup) tabs.getChildAt(0)).getChildAt(0)).getText());
	}

	@Test
	public void exploreListsPageAndOpenPosts() throws Exception {
		findTab(3);
		FindListLayerFragment hot = find(main.getSupportFragmentManager(), FindListLayerFragment.class);
		waitFor(() -> hot.exploreList.size() == 20);
		ExploreNode top = (ExploreNode) hot.exploreList.get(0);
		assertEquals(16, top.id);
		hot.loadMore();
		waitFor(() -> hot.exploreList.size() == 22);
		hot.listView.performItemClick(null, 1, 0);
		Intent open = started();
		assertEquals(QuestionDetailActivity.class.getName(), open.getComponent().getClassName());
		assertEquals(16, open.getIntExtra("intent_int_id", 0));
	}

	@Test
	public void followedFeedNeedsLogin() {
		findTab(1);
		NotLoginFragment placeholder = find(main.getSupportFragmentManager(), NotLoginFragment.class);
		assertTrue(placeholder != null);
		assertEquals(main.getString(R.string.not_login),
				((TextView) ((ViewGroup) placeholder.getView().findViewById(R.id.layoutNotLogin)).getChildAt(0)).getText());
	}

	@Test
	public void featuresListOpensAFeatureWithItsTabs() throws Exception {
		findTab(4);
		FeatureListLayerFragment features = find(main.getSupportFragmentManager(), FeatureListLayerFragment.class);
		waitFor(() -> features.exploreList.size() == 2);
		View row = features.adapter.getView(0, null, features.listView);
		assertEquals("Settling in Toronto", ((TextView) row.findViewById(R.id.textViewTitle)).getText().toString());
		row.findViewById(R.id.layoutFeature).performClick();
		Intent open = started();
		assertEquals(FeatureDetailActivity.class.getName(), open.getComponent().getClassName());

		FeatureDetailActivity detail = Robolectric.buildActivity(FeatureDetailActivity.class, open).setup().get();
		FeatureDetailLayerFragment tab = find(detail.getSupportFragmentManager(), FeatureDetailLayerFragment.class);
		waitFor(() -> tab.featureList.size() == 4);
		assertEquals(16, ((ExploreNode) tab.featureList.get(0)).id);
		assertEquals("Settling in Toronto", detail.getSupportActionBar().getTitle());
	}
}
