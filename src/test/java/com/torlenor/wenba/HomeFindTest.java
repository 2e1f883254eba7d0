/*
 * Robolectric tests of the main activity's Home page and the Find page's sets and tabs, run
 * against the stub server's seeded JSON. Each test first edits server.data, because start() builds
 * the activity and its first requests go out during setup. Navigation clicks the bottom indicator
 * and the Find tab strip, then frame() and waitFor() run the main looper until the lists have
 * filled from the server. find() digs the fragment under test out of nested child managers. Row
 * taps are then checked through the Intent that the activity started.
 */
package com.torlenor.wenba;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.torlenor.wenba.model.ExploreNode;
import com.torlenor.wenba.model.GlobalSettings;

import java.time.Duration;

import org.json.JSONArray;
import org.json.JSONObject;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;

/** Jobs B1-B5: the Home page and the Find page's sets, lists, feed and features. */
public class HomeFindTest extends AppTestBase {
	/**
	 * Set by start(); every test seeds server.data before calling start(), so the activity's first
	 * requests see those changes.
	 */
	WenbaMainActivity main;

	@Before
	public void reset() {
		// JUnit runs AppTestBase's @Before first, so the stub server is already up when this reset
		// runs.
		StartMainTest.resetApp();
	}

	void start() {
		// setup() takes the activity through create, start and resume, and its requests go to the
		// server URL that startServer stored.
		main = Robolectric.buildActivity(WenbaMainActivity.class, new Intent()).setup().get();
	}

	/** Adds 18 questions (ids 100 to 117, the newest and most viewed last) so that the lists have two pages. */
	int addQuestions() throws Exception {
		// The %02d padding makes the times "10:00" to "10:17", so they sort as text in time order;
		// view_count rises with i, which makes question 117 both the newest and the most viewed.
		for (int i = 0; i < 18; i++) {
			server.data.getJSONArray("questions").put(new JSONObject().put("id", 100 + i).put("uid", 1)
					.put("title", "Question " + i).put("content", "").put("time", String.format("2027-01-01 10:%02d", i))
					.put("view_count", 10000 + i));
		}
		// Returns every post the list holds once all pages are loaded: the seeded questions plus
		// these 18, plus the seeded articles. The tests compare against it after loadMore().
		return server.data.getJSONArray("questions").length() + server.data.getJSONArray("articles").length();
	}

	/** The shown fragment of class c under fm or under its shown fragments' child managers. */
	static <T> T find(FragmentManager fm, Class<T> c) {
		// A manager that has never held a fragment can give null here; that case is treated as no
		// match.
		if (fm.getFragments() == null) return null;
		for (Fragment f : fm.getFragments()) {
			// Skips null slots and fragments whose user-visible hint is false, such as pager pages
			// that are not on screen.
			if (f == null || !f.getUserVisibleHint()) continue;
			if (c.isInstance(f) && f.getView() != null) return c.cast(f);
			// The search is depth-first and only goes into fragments that have a view, so the
			// first visible match in list order wins.
			T child = f.getView() == null ? null : find(f.getChildFragmentManager(), c);
			if (child != null) return child;
		}
		return null;
	}

	/** Runs the main looper for a moment so that views get laid out. */
	void frame() {
		// Unlike idle(), idleFor moves the looper clock on by 100 ms, so posts delayed within that
		// window also run.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
	}

	Intent started() {
		// This consumes the recorded intent and gives null when nothing was started, which lets
		// assertNull check that a tap opened nothing.
		return shadowOf(main).getNextStartedActivity();
	}

	/** Shows page 1 of the main screen (Find) and, inside it, tab n of the current set. */
	FindFirstLayer findTab(int n) {
		((ViewGroup) main.findViewById(R.id.indicator)).getChildAt(1).performClick();
		frame();
		FindFirstLayer find = main.findLayer;
		// Child 0 of the indicator is the row of tab views, and n indexes into it.
		ViewGroup tabs = (ViewGroup) ((ViewGroup) find.getView().findViewById(R.id.fragment_tabmain_indicator)).getChildAt(0);
		tabs.getChildAt(n).performClick();
		frame();
		return find;
	}

	@Test
	public void homeShowsWeatherGasBannersShortcutsAndIndexList() throws Exception {
		// The questions are added before start() so that the first request already returns them.
		int posts = addQuestions();
		// An icon name outside the app's table shows no picture.
		server.data.getJSONObject("home").getJSONObject("weather").put("icon", "nt_snow");
		start();
		HomeFirstLayer home = find(main.getSupportFragmentManager(), HomeFirstLayer.class);
		// Waits for a full first page of 20 posts and for all three gas entries before any header
		// text is read.
		waitFor(() -> home.indexPush.size() == 20 && home.gases.size() == 3);
		View header = header(home);
		assertEquals("Toronto -3°C", ((TextView) header.findViewById(R.id.weatherTextView)).getText().toString());
		assertEquals("Toronto 139.9", ((TextView) header.findViewById(R.id.gasTextView)).getText().toString());

		// The banner is looked up by tag 1 inside the slideshow's pager and not by its position.
		ViewGroup banners = (ViewGroup) header.findViewById(R.id.slideshowView).findViewById(R.id.viewPager);
		banners.findViewWithTag(1).performClick();
		Intent web = started();
		assertEquals(NearbyDetailWebActivity.class.getName(), web.getComponent().getClassName());
		assertEquals("http://example.com/food-festival", web.getStringExtra("intent_string_url"));

		header.findViewById(R.id.buttonEvent).performClick();
		Intent event = started();
		assertEquals(TopicContentActivity.class.getName(), event.getComponent().getClassName());
		assertEquals(1958, event.getIntExtra("intent_int_id", 0));
		header.findViewById(R.id.buttonFood).performClick();
		assertEquals(NearbyFoodDetailActivity.class.getName(), started().getComponent().getClassName());

		// Fetches the next page; the list is complete when it reaches the total that addQuestions
		// returned.
		home.loadMore();
		waitFor(() -> home.indexPush.size() == posts);
		// A tap on the header row, outside its buttons, opens nothing; row 1 is the newest post, question 117.
		home.listView.performItemClick(null, 1, 0);
		assertNull(started());
		home.listView.performItemClick(null, 2, 0);
		Intent open = started();
		assertEquals(QuestionDetailActivity.class.getName(), open.getComponent().getClassName());
		assertEquals(117, open.getIntExtra("intent_int_id", 0));
	}

	/** The Home list's header row as laid out on the screen. */
	View header(HomeFirstLayer home) {
		// Only rows that are laid out are children of the list, so frame() runs first; the header
		// is the child tagged with the string "0".
		frame();
		for (int i = 0; i < home.listView.getChildCount(); i++) {
			if ("0".equals(home.listView.getChildAt(i).getTag())) return home.listView.getChildAt(i);
		}
		throw new AssertionError("no header row");
	}

	@Test
	public void findSpinnerSwitchesBetweenFindTopicAndUserSets() {
		start();
		FindFirstLayer find = findTab(0);
		ViewGroup tabs = (ViewGroup) find.getView().findViewById(R.id.fragment_tabmain_indicator);
		// Item 1 of the action bar's navigation picks the topic set, which rebuilds the tab strip
		// with three tabs, topic_hot first; item 2 picks the user set, which starts with user_all.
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
		int posts = addQuestions();
		start();
		// Tab 3 is the hot list; its first page stops at 20 entries, so loadMore() is needed to
		// reach all posts.
		findTab(3);
		FindListLayerFragment hot = find(main.getSupportFragmentManager(), FindListLayerFragment.class);
		waitFor(() -> hot.exploreList.size() == 20);
		hot.loadMore();
		waitFor(() -> hot.exploreList.size() == posts);
		// The most viewed post is question 117.
		hot.listView.performItemClick(null, 1, 0);
		Intent open = started();
		assertEquals(QuestionDetailActivity.class.getName(), open.getComponent().getClassName());
		assertEquals(117, open.getIntExtra("intent_int_id", 0));
	}

	@Test
	public void followedFeedNeedsLogin() {
		start();
		// Tab 1 is the followed feed; with nobody logged in it shows the NotLoginFragment
		// placeholder instead of a list.
		findTab(1);
		NotLoginFragment placeholder = find(main.getSupportFragmentManager(), NotLoginFragment.class);
		assertEquals(main.getString(R.string.not_login),
				((TextView) ((ViewGroup) placeholder.getView().findViewById(R.id.layoutNotLogin)).getChildAt(0)).getText());
	}

	@Test
	public void followedFeedShowsFollowedUsersActivity() throws Exception {
		// alice follows bob (uid 2), who has just answered question 1; chen (uid 3), whom she doesn't follow, too.
		for (int uid = 2; uid <= 3; uid++) {
			// With uid 2 this gives answer id 92 and time "2027-01-02 10:00"; with uid 3 it gives
			// id 93 on day 03. Only the first one should reach the feed.
			server.data.getJSONArray("answers").put(new JSONObject().put("id", 90 + uid).put("question_id", 1)
					.put("uid", uid).put("content", "New answer").put("time", "2027-01-0" + uid + " 10:00"));
		}
		// Logs in before start() so that the feed's first request carries the session.
		StartMainTest.login(this, "alice", "alice123");
		start();
		findTab(1);
		FindDynamicLayerFragment feed = find(main.getSupportFragmentManager(), FindDynamicLayerFragment.class);
		waitFor(() -> feed.exploreList.size() > 0);
		// Builds row 0 straight from the adapter, so no layout pass is needed.
		View row = feed.adapter.getView(0, null, feed.listView);
		assertEquals("bob answered a question 2027-01-02 10:00",
				((TextView) row.findViewById(R.id.textViewDescription)).getText().toString());
		feed.listView.performItemClick(null, 1, 0);
		Intent open = started();
		assertEquals(AnswerDetailActivity.class.getName(), open.getComponent().getClassName());
		assertEquals(92, open.getIntExtra("intent_int_id", 0));
	}

	@Test
	public void featuresListOpensAFeatureWithItsTabs() throws Exception {
		// Empties the second feature's posts to test a row without posts.
		server.data.getJSONArray("features").getJSONObject(1).put("posts", new JSONArray());
		start();
		findTab(4);
		FeatureListLayerFragment features = find(main.getSupportFragmentManager(), FeatureListLayerFragment.class);
		waitFor(() -> features.exploreList.size() == 2);
		View row = features.adapter.getView(0, null, features.listView);
		assertEquals("Settling in", ((TextView) row.findViewById(R.id.textViewTitle)).getText().toString());
		row.findViewById(R.id.layoutFeature).performClick();
		Intent open = started();
		assertEquals(FeatureDetailActivity.class.getName(), open.getComponent().getClassName());

		// A feature without posts, in the recycled row: no post of the first feature stays, and its header opens.
		View empty = features.adapter.getView(1, row, features.listView);
		assertEquals("", ((TextView) empty.findViewById(R.id.textViewPost1)).getText().toString());
		empty.findViewById(R.id.linearLayout1).performClick();
		assertNull(started());
		empty.findViewById(R.id.layoutFeature).performClick();
		assertEquals(2, started().getIntExtra("intent_int_id", 0));

		// Builds the detail screen from the intent captured above, then waits for its tab to load
		// the feature's two entries.
		FeatureDetailActivity detail = Robolectric.buildActivity(FeatureDetailActivity.class, open).setup().get();
		FeatureDetailLayerFragment tab = find(detail.getSupportFragmentManager(), FeatureDetailLayerFragment.class);
		waitFor(() -> tab.featureList.size() == 2);
		assertEquals("article", ((ExploreNode) tab.featureList.get(0)).post_type);
		assertEquals("Settling in", detail.getSupportActionBar().getTitle());
	}
}
