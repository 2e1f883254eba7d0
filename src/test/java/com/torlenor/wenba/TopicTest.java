/*
 * Robolectric tests, against the stub server, of the Find page's topic lists and the article and
 * topic screens they open. topicTab builds a fresh main screen, moves to the Find page and the
 * asked topic tab, picks that tab's fragment by its position argument and waits until its list
 * fills. Tests bind rows through the adapters, click views in them, and build each next screen by
 * hand from the intent the click started, so one screen leads to the next as on a device. Many
 * checks read server.data, the stub's JSON, to see that requests changed it; reset clears the
 * app's statics before each test.
 */
package com.torlenor.wenba;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.PopupMenu;
import android.widget.TextView;

import com.torlenor.wenba.model.CommentNode;
import com.torlenor.wenba.model.GlobalSettings;
import com.torlenor.wenba.model.TopicNode;
import com.torlenor.wenba.model.UserInfo;

import java.time.Duration;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

/** Jobs E1-E3: articles, the Find page's topic lists and a topic's screens. */
public class TopicTest extends AppTestBase {
	/**
	 * Holds the main screen topicTab built last; each call replaces it, so started(main) reads
	 * intents from the latest one.
	 */
	WenbaMainActivity main;

	@Before
	public void reset() {
		StartMainTest.resetApp();
	}

	/** Logs in through the client, as the login screen does. */
	void login(String name, String password) throws Exception {
		boolean[] in = { false };
		// Unlike StartMainTest.login, success stores a UserInfo built from the reply; the failure
		// callback does nothing, so a failed login leaves the flag false.
		GlobalSettings.signer.login(RuntimeEnvironment.getApplication(), r -> {
			GlobalSettings.userInfo = new UserInfo((JSONObject) r);
			in[0] = true;
		}, e -> {}, name, password);
		waitFor(() -> in[0]);
		GlobalSettings.isDebug = true;
	}

	void frame() {
		// 100 ms of looper time runs posted UI work such as tab switches and fragment
		// transactions.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
	}

	/** The main screen's Find page, its topic set, and the fragment of tab n (0 hot, 1 school, 2 followed). */
	TopicListLayerFragment topicTab(int n) throws Exception {
		main = Robolectric.buildActivity(WenbaMainActivity.class, new Intent()).setup().get();
		((ViewGroup) main.findViewById(R.id.indicator)).getChildAt(1).performClick();
		frame();
		// Selects navigation item 1 of the action bar before the tab strip inside the Find page is
		// used.
		main.getSupportActionBar().setSelectedNavigationItem(1);
		frame();
		// The tab buttons sit in the first child of the Find page's indicator view.
		ViewGroup tabs = (ViewGroup) ((ViewGroup) main.findLayer.getView().findViewById(R.id.fragment_tabmain_indicator)).getChildAt(0);
		tabs.getChildAt(n).performClick();
		frame();
		TopicListLayerFragment tab = null;
		// Other fragments can share the child manager, so the tab is matched by its position
		// argument; if none matches, tab stays null and the wait below throws.
		for (Fragment f : main.findLayer.getChildFragmentManager().getFragments()) {
			if (f instanceof TopicListLayerFragment && f.getArguments().getInt("intent_int_position") == n) tab = (TopicListLayerFragment) f;
		}
		// Copied into an effectively final local so the lambda can read it.
		TopicListLayerFragment shown = tab;
		waitFor(() -> shown.topicList.size() > 0);
		return shown;
	}

	String question1() throws Exception {
		return server.data.getJSONArray("questions").getJSONObject(0).getString("title");
	}

	/**
	 * Robolectric removes the intent it returns, so a second call gives the next started activity
	 * or null.
	 */
	static Intent started(Activity a) {
		return shadowOf(a).getNextStartedActivity();
	}

	static String text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	@Test
	public void articleContentCommentsVotesFavouriteShareAndTopics() throws Exception {
		// Adds 19 comments to article 1; with the first page at 20 and one more page reaching 21,
		// the stub holds 21 comments in all.
		for (int i = 3; i <= 21; i++) {
			server.data.getJSONArray("article_comments").put(new JSONObject().put("id", i).put("article_id", 1).put("uid", 2)
					.put("content", "Comment " + i).put("time", "2026-12-0" + (i % 9 + 1) + " 10:00"));
		}
		login("alice", "alice123");
		TopicListLayerFragment hot = topicTab(0);
		hot.adapter.getView(0, null, hot.listView).findViewById(R.id.textViewPost2).performClick();
		// visible() attaches the window as well, unlike the other builds here.
		ArticleDetailActivity article = Robolectric.buildActivity(ArticleDetailActivity.class, started(main)).setup().visible().get();
		waitFor(() -> article.jsonResult != null && article.commentsList.size() == 20);
		assertEquals("Five dumpling shops worth the walk", article.title);
		WebView page = (WebView) article.adapter.getView(0, null, article.listView).findViewById(R.id.webView);
		idle();
		// Idling first lets the web view run its load; the URL carries the article id and the
		// app's screen width.
		assertEquals(server.url() + "/content/article/1?id=1&image_width=" + GlobalSettings.screenWidth, shadowOf(page).getLastLoadedUrl());
		View row = article.adapter.getView(2, null, article.listView);
		assertEquals("chen", text(row, R.id.textViewUserName));
		assertEquals("Thanks, I will try them this weekend.", text(row, R.id.textViewContent));
		// Fetches the next page, which brings the list from 20 to 21.
		article.loadMore();
		waitFor(() -> article.commentsList.size() == 21);

		// List position 2 maps to commentsList index 0, as the agree_count check on index 0 shows.
		article.listView.performItemClick(article.listView.getChildAt(2), 2, 0);
		waitFor(() -> ShadowPopupMenu.getLatestPopupMenu() != null);
		PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
		// Calls the popup's listener with the Agree item, as a tap on it would.
		shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(popup.getMenu().findItem(R.id.menuAgree));
		assertEquals(1, ((CommentNode) article.commentsList.get(0)).agree_count);
		// The stub creates its votes array only on the first vote, so optJSONArray is null until
		// then.
		waitFor(() -> server.data.optJSONArray("votes") != null && server.data.optJSONArray("votes").length() == 1);

		article.findViewById(R.id.buttonAgree).performClick();
		waitFor(() -> article.vote_status == 1);
		assertEquals("1", text(article.findViewById(R.id.bottombar), R.id.textViewAgree));
		article.findViewById(R.id.buttonFavorite).performClick();
		waitFor(() -> article.is_favorited == 1);
		assertEquals(1, server.data.getJSONArray("favorites").length());

		article.findViewById(R.id.buttonReply).performClick();
		// Reply starts the editor for a result; the test builds the editor from that intent,
		// finishes it, and hands its result back with receiveResult.
		Intent reply = shadowOf(article).getNextStartedActivityForResult().intent;
		CommentActivity editor = Robolectric.buildActivity(CommentActivity.class, reply).setup().get();
		((TextView) editor.findViewById(R.id.editTextMessage)).setText("Great list, thank you!");
		shadowOf(editor).clickMenuItem(R.id.action_finish);
		waitFor(editor::isFinishing);
		shadowOf(article).receiveResult(reply, shadowOf(editor).getResultCode(), shadowOf(editor).getResultIntent());
		// On the result the article reloads from its first page, 20 comments with listStatus 0;
		// another page then gives 22, the new comment last at index 21.
		waitFor(() -> article.commentsList.size() == 20 && article.listStatus == 0);
		article.loadMore();
		waitFor(() -> article.commentsList.size() == 22);
		assertEquals("Great list, thank you!", ((CommentNode) article.commentsList.get(21)).content);

		shadowOf(article).clickMenuItem(R.id.menu_item_share);
		// Share starts a chooser that wraps the real send intent in EXTRA_INTENT; its text is the
		// title directly followed by the article's URL.
		Intent share = started(article).getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("Five dumpling shops worth the walk" + server.url() + "/article/1", share.getStringExtra(Intent.EXTRA_TEXT));

		// The faked hit test puts a link under the touch, so the web view's touch handling opens
		// the related topics screen for a result.
		shadowOf(page).setHitTestResult(ShadowWebView.createHitTestResult(WebView.HitTestResult.SRC_ANCHOR_TYPE, server.url() + "/article_topic"));
		page.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 20, 40, 0));
		TopicRelatedActivity topics = Robolectric.buildActivity(TopicRelatedActivity.class,
				shadowOf(article).getNextStartedActivityForResult().intent).setup().get();
		assertEquals(2, topics.contentsList.size());
		assertEquals("Downtown", ((TopicNode) topics.contentsList.get(1)).topic_title);
	}

	@Test
	public void topicDetailAboutContentsBestEssenceRelatedAndUserTopics() throws Exception {
		login("alice", "alice123");
		TopicListLayerFragment hot = topicTab(0);
		// A title click opens the topic's detail screen, while a post click opens an article.
		hot.adapter.getView(0, null, hot.listView).findViewById(R.id.textViewTitle).performClick();
		TopicDetailActivity detail = Robolectric.buildActivity(TopicDetailActivity.class, started(main)).setup().get();
		waitFor(() -> detail.contentsList.size() == 2);
		assertEquals("Food", text(detail.adapter.getView(0, null, detail.listView), R.id.textViewTitle));
		assertEquals(question1(), text(detail.adapter.getView(2, null, detail.listView), R.id.textViewTitle));
		// A null view is passed, so only the position reaches the listener: 4 opens an article and
		// 1 the topic's about screen.
		detail.listView.performItemClick(null, 4, 0);
		assertEquals(ArticleDetailActivity.class.getName(), started(detail).getComponent().getClassName());
		detail.listView.performItemClick(null, 1, 0);

		TopicAboutActivity about = Robolectric.buildActivity(TopicAboutActivity.class, started(detail)).setup().get();
		waitFor(() -> about.all_count == 2);
		View header = about.adapter.getView(0, null, about.listView), counts = about.adapter.getView(1, null, about.listView);
		assertEquals("2", text(counts, R.id.textViewAllCount));
		assertEquals("1", text(counts, R.id.textViewArticleCount));
		header.findViewById(R.id.buttonFollow).performClick();
		waitFor(() -> about.focus_count == 1);
		// Passing header as convertView rebinds that same row from the state after the follow.
		assertEquals(main.getString(R.string.button_follow), text(about.adapter.getView(0, header, about.listView), R.id.buttonFollow));

		counts.findViewById(R.id.layoutArticleCount).performClick();
		TopicContentActivity articles = Robolectric.buildActivity(TopicContentActivity.class, started(about)).setup().get();
		waitFor(() -> articles.contentsList.size() == 1);
		assertEquals("Five dumpling shops worth the walk", text(articles.adapter.getView(0, null, articles.listView), R.id.textViewTitle));
		counts.findViewById(R.id.layoutEssenceCount).performClick();
		TopicEssenceActivity essence = Robolectric.buildActivity(TopicEssenceActivity.class, started(about)).setup().get();
		waitFor(() -> essence.contentsList.size() == 1);
		View bottom = about.adapter.getView(2, null, about.listView);
		bottom.findViewById(R.id.layoutBestReplyer).performClick();
		TopicBestActivity best = Robolectric.buildActivity(TopicBestActivity.class, started(about)).setup().get();
		waitFor(() -> best.contentsList.size() == 1);
		// The one named answer to the topic's question is the best replier's.
		assertEquals(server.data.getJSONArray("answers").getJSONObject(0).getInt("uid"), ((UserInfo) best.contentsList.get(0)).uid);
		bottom.findViewById(R.id.layoutRelatedTopic).performClick();
		TopicRelatedActivity related = Robolectric.buildActivity(TopicRelatedActivity.class, started(about)).setup().get();
		waitFor(() -> related.contentsList.size() == 1);
		assertEquals("Downtown", ((TopicNode) related.contentsList.get(0)).topic_title);

		((ViewGroup) main.findViewById(R.id.indicator)).getChildAt(4).performClick();
		frame();
		// After main tab 4 is clicked and frame runs, that page's layoutMyTopic can be found on
		// the activity.
		main.findViewById(R.id.layoutMyTopic).performClick();
		TopicRelatedActivity mine = Robolectric.buildActivity(TopicRelatedActivity.class, started(main)).setup().get();
		waitFor(() -> mine.contentsList.size() == 1);
		assertEquals("Downtown", ((TopicNode) mine.contentsList.get(0)).topic_title);
	}

	@Test
	public void followIsOneAtATimeAndNeedsLogin() throws Exception {
		// No login here, so the follow reaches the stub without a signed-in user.
		TopicListLayerFragment hot = topicTab(0);
		View button = hot.adapter.getView(1, null, hot.listView).findViewById(R.id.buttonFollow);
		// The second click comes while the first request is running, so isBusy makes it show
		// api_busy and send nothing.
		button.performClick();
		button.performClick();
		assertEquals(main.getString(R.string.api_busy), ShadowToast.getTextOfLatestToast());
		waitFor(() -> !hot.isBusy);
		// The stub's refusal replaces the busy toast once the request ends; is_focused stays 0 and
		// focus_uids keeps its single entry.
		assertEquals("not logged in", ShadowToast.getTextOfLatestToast());
		assertEquals(0, ((TopicNode) hot.topicList.get(1)).is_focused);
		assertEquals(1, server.data.getJSONArray("topics").getJSONObject(1).getJSONArray("focus_uids").length());
	}

	@Test
	public void articleVoteNeedsLoginAndAMissingArticleIsReported() throws Exception {
		// No article 99 exists in the stub's data.
		ArticleDetailActivity article = Robolectric.buildActivity(ArticleDetailActivity.class,
				new Intent().putExtra("intent_int_id", 99)).setup().get();
		waitFor(() -> "No such article".equals(ShadowToast.getTextOfLatestToast()));
		article.findViewById(R.id.buttonAgree).performClick();
		// Without a login the vote opens the login screen and no vote reaches the stub.
		assertEquals(UserLoginActivity.class.getName(), started(article).getComponent().getClassName());
		assertTrue(server.data.optJSONArray("votes") == null || server.data.getJSONArray("votes").length() == 0);
	}

	@Test
	public void topicListsFollowAndOpen() throws Exception {
		login("chen", "chen123");
		TopicListLayerFragment hot = topicTab(0);
		assertEquals(2, hot.topicList.size());
		View row = hot.adapter.getView(0, null, hot.listView);
		assertEquals("Food", text(row, R.id.textViewTitle));
		assertEquals("2", text(row, R.id.textViewFocusCount));
		assertEquals(question1(), text(row, R.id.textViewPost1));

		// Following Food raises its count from 2 to 3 and sets is_focused to 1.
		row.findViewById(R.id.buttonFollow).performClick();
		waitFor(() -> ((TopicNode) hot.topicList.get(0)).is_focused == 1);
		// Rebinding into the same row shows the updated count and the followed label.
		row = hot.adapter.getView(0, row, hot.listView);
		assertEquals("3", text(row, R.id.textViewFocusCount));
		assertEquals(main.getString(R.string.button_followed), text(row, R.id.buttonFollow));

		row.findViewById(R.id.textViewPost2).performClick();
		Intent article = started(main);
		assertEquals(ArticleDetailActivity.class.getName(), article.getComponent().getClassName());
		// textViewPost2 opens article 1.
		assertEquals(1, article.getIntExtra("intent_int_id", 0));
		row.findViewById(R.id.textViewTitle).performClick();
		assertEquals(TopicDetailActivity.class.getName(), started(main).getComponent().getClassName());

		// Food (two posts) shown in a row that held Downtown (three) keeps no third post.
		row = hot.adapter.getView(0, hot.adapter.getView(1, null, hot.listView), hot.listView);
		// The third post's text must be emptied on rebind, otherwise Downtown's would still show.
		assertEquals("", text(row, R.id.textViewPost3));
		// Each topicTab builds a new main screen, so main now refers to it.
		TopicListLayerFragment school = topicTab(1);
		assertEquals("Campus life", ((TopicNode) school.topicList.get(1)).topic_title);

		TopicListLayerFragment followed = topicTab(2);
		// topicTab waits only for a non-empty list; this waits until both followed topics are in.
		waitFor(() -> followed.topicList.size() == 2);
		assertEquals("Food", ((TopicNode) followed.topicList.get(0)).topic_title);
		row = followed.adapter.getView(0, null, followed.listView);
		row.findViewById(R.id.buttonFollow).performClick();
		// Unfollowing Food in the followed tab takes its count from 3 back to 2.
		waitFor(() -> ((TopicNode) followed.topicList.get(0)).is_focused == 0);
		assertEquals(2, ((TopicNode) followed.topicList.get(0)).focus_count);
	}
}
