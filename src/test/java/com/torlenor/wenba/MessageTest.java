/*
 * Robolectric tests of the message centre, private conversations, search, feedback and the about
 * screen, each begun from a main activity built before every test. login() calls the app's own
 * client and fills GlobalSettings as the login screen does. openFromMenu() sends a bare menu item
 * to the main activity and builds whatever that starts. poll() runs the main screen's notice check
 * with its own listeners and waits for the static badge counts. Tests often seed server.data first
 * and read it back afterwards to check what the app sent.
 */
package com.torlenor.wenba;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.actionbarsherlock.internal.view.menu.ActionMenuItem;
import com.actionbarsherlock.view.MenuItem;
import com.torlenor.wenba.model.GlobalSettings;
import com.torlenor.wenba.model.MessageNode;
import com.torlenor.wenba.model.SearchNode;
import com.torlenor.wenba.model.UserInfo;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Jobs G1-G5: message centre, a private conversation, search, feedback and about us. */
public class MessageTest extends AppTestBase {
	WenbaMainActivity main;

	@Before
	public void startMain() {
		StartMainTest.resetApp();
		// searchQuery is static and outlives each test, so it is cleared before the main activity
		// is built.
		GlobalSettings.searchQuery = "";
		// Built logged out; tests that need a session call login() after this.
		main = Robolectric.buildActivity(WenbaMainActivity.class).setup().get();
	}

	/** Logs in through the app's client, as the login screen does. */
	void login(String name, String password) throws Exception {
		// A one-element array because the lambda can't assign a local; waitFor idles the looper
		// that delivers the callback. The error callback does nothing, so a failed login shows up
		// as a waitFor timeout.
		boolean[] in = { false };
		GlobalSettings.signer.login(RuntimeEnvironment.getApplication(), r -> {
			GlobalSettings.userInfo = new UserInfo((JSONObject) r);
			GlobalSettings.isDebug = true;
			in[0] = true;
		}, e -> {}, name, password);
		waitFor(() -> in[0]);
	}

	/** Picks an entry of the main screen's action-bar menu and starts the activity it opens. */
	<T extends Activity> T openFromMenu(int itemId, Class<T> type) {
		// The item carries only its id, so this exercises just the handler's switch on itemId.
		main.onOptionsItemSelected(item(itemId));
		Intent next = shadowOf(main).getNextStartedActivity();
		assertEquals(type.getName(), next.getComponent().getClassName());
		return Robolectric.buildActivity(type, next).setup().get();
	}

	static MenuItem item(int id) {
		// Group, order and title are zero or empty; the id is the only field set.
		return new ActionMenuItem(RuntimeEnvironment.getApplication(), 0, id, 0, 0, "");
	}

	static <T extends Fragment> T fragment(android.support.v4.app.FragmentActivity a, Class<T> type, int i) {
		int n = 0;
		for (Fragment f : a.getSupportFragmentManager().getFragments()) {
			// n counts only fragments of the wanted type, so i is the index among those in manager
			// order. Example: fragment(centre, MessageLayerFragment.class, 0) returns the first
			// one even if other fragments come before it.
			if (type.isInstance(f) && n++ == i) return type.cast(f);
		}
		throw new AssertionError(type.getSimpleName() + " " + i);
	}

	/** Polls the notice counts as the main screen does; waits for the given badge counts. */
	void poll(int notices, int inbox) throws Exception {
		// Passes the main activity's own listener fields, so the static notifications_num and
		// inbox_num are updated by the same code as the app's poll.
		GlobalSettings.signer.checkNotice(main, main.notice_check_listener, main.notice_check_errorListener);
		waitFor(() -> WenbaMainActivity.notifications_num == notices && WenbaMainActivity.inbox_num == inbox);
	}

	@Test
	public void messageCentreShowsNoticesAndConversations() throws Exception {
		login("alice", "alice123");
		// After login the seeded data gives 2 notices and 1 unread conversation.
		poll(2, 1);
		MessageNoticeActivity centre = openFromMenu(R.id.action_notice, MessageNoticeActivity.class);
		assertTrue(WenbaMainActivity.isNoticeChanged);
		NoticeLayerFragment notices = fragment(centre, NoticeLayerFragment.class, 0);
		// The adapter stays null until the first load returns, so the condition checks it before
		// counting.
		waitFor(() -> notices.adapter != null && notices.adapter.getCount() == 3);

		// Newest first; unread rows are marked.
		View row = notices.listView.getChildAt(1);
		// The row text uses non-breaking spaces; they are turned into plain spaces before the
		// prefix is compared.
		assertTrue(((TextView) row.findViewById(R.id.textViewUserName)).getText().toString()
				.replace('\u00a0', ' ').startsWith("bob commented on your article Five dumpling shops"));
		// Row 1 has the unread colour and row 3 is white, so the read state comes from each
		// notice.
		assertEquals(centre.getResources().getColor(R.color.message_unread), ((ColorDrawable) row.getBackground()).getColor());
		assertEquals(centre.getResources().getColor(R.color.white),
				((ColorDrawable) notices.listView.getChildAt(3).getBackground()).getColor());

		// Each notice opens what it points at: article, answer, question.
		notices.listView.performItemClick(null, 1, 0);
		Intent open = shadowOf(centre).getNextStartedActivity();
		assertEquals(ArticleDetailActivity.class.getName(), open.getComponent().getClassName());
		assertEquals(1, open.getIntExtra("intent_int_id", 0));
		notices.listView.performItemClick(null, 2, 0);
		open = shadowOf(centre).getNextStartedActivity();
		assertEquals(AnswerDetailActivity.class.getName(), open.getComponent().getClassName());
		assertEquals(3, open.getIntExtra("intent_int_id", 0));
		assertEquals("Answer:How do I apply for an Ontario health card?", open.getStringExtra("intent_string_title"));
		notices.listView.performItemClick(null, 3, 0);
		open = shadowOf(centre).getNextStartedActivity();
		assertEquals(QuestionDetailActivity.class.getName(), open.getComponent().getClassName());
		assertEquals(1, open.getIntExtra("intent_int_id", 0));

		// The conversations tab: bob's unread conversation first; it opens the conversation.
		((ViewPager) centre.findViewById(R.id.fragment_tab_viewPager)).setCurrentItem(1);
		// Showing page 1 of the pager creates the conversations fragment, which is then taken by
		// index among its type.
		MessageLayerFragment dialogs = fragment(centre, MessageLayerFragment.class, 0);
		waitFor(() -> dialogs.adapter != null && dialogs.adapter.getCount() == 2);
		assertEquals("Great, can I see it on Saturday?",
				((TextView) dialogs.listView.getChildAt(1).findViewById(R.id.textViewMessage)).getText().toString());
		dialogs.listView.performItemClick(null, 1, 0);
		open = shadowOf(centre).getNextStartedActivity();
		assertEquals(PrivateMessageActivity.class.getName(), open.getComponent().getClassName());
		// The intent carries both the dialog id and the other user's uid.
		assertEquals(1, open.getIntExtra("intent_int_dialogid", 0));
		assertEquals(2, open.getIntExtra("intent_int_uid", 0));
		PrivateMessageActivity chat = Robolectric.buildActivity(PrivateMessageActivity.class, open).setup().get();
		// Opening the conversation loads its three messages, which marks them read on the server.
		waitFor(() -> chat.contentsList.size() == 3);

		// All is read now: the main screen's next poll clears its badge.
		poll(0, 0);
	}

	@Test
	public void messageCentreNeedsLogin() {
		// fragment() throws when no NotLoginFragment exists, so that call is the assertion here.
		MessageNoticeActivity centre = openFromMenu(R.id.action_notice, MessageNoticeActivity.class);
		fragment(centre, NotLoginFragment.class, 0);
	}

	@Test
	public void conversationIsCreatedPagedSentAndDeleted() throws Exception {
		login("alice", "alice123");
		JSONArray messages = server.data.getJSONArray("messages");
		for (int i = 0; i < 21; i++) {
			// Even i comes from uid 3 and odd i from uid 1; the time rises by one per message, so
			// m20 is the newest and m0 the oldest.
			messages.put(new JSONObject().put("message_id", 100 + i).put("dialog_id", 7).put("sender_uid", i % 2 == 0 ? 3 : 1)
					.put("message", "m" + i).put("time", 1797200000L + i));
		}
		server.data.getJSONArray("dialogs").put(new JSONObject("{\"dialog_id\": 7, \"uids\": [3, 1], \"unread_uid\": 0}"));
		// Removes the second dialog in the list, so after dialog 7 is deleted exactly one remains.
		server.data.getJSONArray("dialogs").remove(1);

		// From chen's profile: no dialog id yet, so the conversation is looked up or created first.
		Intent intent = new Intent(main, PrivateMessageActivity.class).putExtra("intent_int_uid", 3)
				.putExtra("intent_string_title", "chen").putExtra("intent_string_avatar", "");
		PrivateMessageActivity chat = Robolectric.buildActivity(PrivateMessageActivity.class, intent).setup().get();
		// The first page holds the 20 newest messages, m20 first; loadMore() then adds m0 at the
		// end.
		waitFor(() -> chat.contentsList.size() == 20);
		// The dialog id was not in the intent, so it comes from the server's lookup for uid 3.
		assertEquals(7, chat.dialog_id);
		assertTrue(chat.btnSend.isEnabled());
		assertEquals("m20", ((MessageNode) chat.contentsList.get(0)).message);
		chat.loadMore();
		waitFor(() -> chat.contentsList.size() == 21);
		assertEquals("m0", ((MessageNode) chat.contentsList.get(20)).message);

		// With an empty input, send only shows the message_input_error toast.
		chat.onSend(chat.btnSend);
		assertEquals(chat.getString(R.string.message_input_error), ShadowToast.getTextOfLatestToast());
		chat.etMessage.setText("See you at the bakery");
		chat.onSend(chat.btnSend);
		// The sent message is put at the top of the list, the input is cleared, and the server
		// stores it last in its messages array.
		waitFor(() -> chat.contentsList.size() == 22);
		assertEquals("See you at the bakery", ((MessageNode) chat.contentsList.get(0)).message);
		assertEquals("", chat.etMessage.getText().toString());
		assertEquals("See you at the bakery", messages.getJSONObject(messages.length() - 1).getString("message"));

		// Deleting the dialog finishes the activity once the server confirms; the dialogs array
		// then holds only the one left.
		chat.onOptionsItemSelected(item(R.id.action_delete));
		waitFor(chat::isFinishing);
		assertEquals(1, server.data.getJSONArray("dialogs").length());
	}

	/** The row of the result of the given type and id; fails when there is none. */
	static int row(SearchAllLayerFragment tab, String type, int id) {
		for (int i = 0; i < tab.exploreList.size(); i++) {
			SearchNode n = (SearchNode) tab.exploreList.get(i);
			// Returns i + 1 because list position 0 is the header, so the value can go straight to
			// performItemClick.
			if (n.type.equals(type) && n.id == id) return i + 1;
		}
		throw new AssertionError(type + " " + id);
	}

	@Test
	public void searchFindsUsersAndContentsInTheirTabs() throws Exception {
		// Uses the first seeded article's title as the query, so the all-results tab is sure to
		// list it.
		String article = server.data.getJSONArray("articles").getJSONObject(0).getString("title");
		SearchActivity search = openFromMenu(R.id.action_search, SearchActivity.class);
		// The true argument submits the query as well as setting it.
		search.searchView.setQuery(article, true);
		SearchAllLayerFragment all = fragment(search, SearchAllLayerFragment.class, 0);
		waitFor(() -> all.adapter.getCount() > 0);
		all.listView.performItemClick(null, row(all, "articles", 1), 0);
		Intent open = shadowOf(search).getNextStartedActivity();
		assertEquals(ArticleDetailActivity.class.getName(), open.getComponent().getClassName());
		assertEquals(1, open.getIntExtra("intent_int_id", 0));

		// The users tab searches the same query when it is shown, then the next one.
		((ViewPager) search.findViewById(R.id.fragment_tab_viewPager)).setCurrentItem(3);
		SearchAllLayerFragment users = fragment(search, SearchAllLayerFragment.class, 3);
		assertEquals(3, users.position);
		// listStatus 0 marks the load as done; an article title matches no user, so the tab is
		// empty.
		waitFor(() -> users.listStatus == 0);
		assertEquals(0, users.adapter.getCount());
		search.searchView.setQuery("bob", true);
		waitFor(() -> users.adapter.getCount() > 0);
		users.listView.performItemClick(null, row(users, "users", 2), 0);
		open = shadowOf(search).getNextStartedActivity();
		assertEquals(UserDetailActivity.class.getName(), open.getComponent().getClassName());
		assertEquals(2, open.getIntExtra("intent_int_uid", 0));
	}

	@Test
	public void feedbackIsSentWithTypeContentAndContact() throws Exception {
		UserSettingsActivity settings = openFromMenu(R.id.action_settings, UserSettingsActivity.class);
		settings.clickIssueFeedback(null);
		IssueFeedbackActivity feedback = Robolectric.buildActivity(IssueFeedbackActivity.class,
				shadowOf(settings).getNextStartedActivity()).setup().get();
		// The four feedback types come from the server, so submitting waits for them.
		waitFor(() -> feedback.types.size() == 4);

		// Without a chosen type, submit stops with the click_to_choose_type toast.
		feedback.clickSubmit(null);
		assertEquals(feedback.getString(R.string.click_to_choose_type), ShadowToast.getTextOfLatestToast());
		feedback.btnType.performClick();
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		// Item 1 of the chooser is the second type, shown as "Type: Suggestion".
		shadowOf(dialog).clickOnItem(1);
		assertEquals("Type: Suggestion", feedback.btnType.getText().toString());
		feedback.etContent.setText("Dark");
		// The short text is refused with issue_or_suggestion_error before anything is sent.
		feedback.clickSubmit(null);
		assertEquals(feedback.getString(R.string.issue_or_suggestion_error), ShadowToast.getTextOfLatestToast());

		feedback.etContent.setText("Please add a dark theme");
		feedback.etContact.setText("alice@example.com");
		feedback.clickSubmit(null);
		waitFor(feedback::isFinishing);
		assertEquals(feedback.getString(R.string.submit_success), ShadowToast.getTextOfLatestToast());
		// The server keeps the submitted feedback, so the sent type and contact are read back from
		// it.
		JSONObject sent = server.data.getJSONArray("feedback").getJSONObject(0);
		assertEquals("Suggestion", sent.getString("type"));
		assertEquals("alice@example.com", sent.getString("contact"));
	}

	@Test
	public void aboutUsContactsAndUpdateCheck() throws Exception {
		UserSettingsActivity settings = openFromMenu(R.id.action_settings, UserSettingsActivity.class);
		// Opening settings runs the version check; the test waits until it sets newVersionCode to
		// 2.
		waitFor(() -> GlobalSettings.newVersionCode == 2);
		// Clears earlier dialogs so that getLatestDialog below can only return the update prompt.
		ShadowDialog.reset();
		settings.clickAboutUs(null);
		AboutUsActivity about = Robolectric.buildActivity(AboutUsActivity.class,
				shadowOf(settings).getNextStartedActivity()).setup().get();
		// The version button is shown because a newer version code is known.
		assertEquals(View.VISIBLE, about.findViewById(R.id.buttonVersion).getVisibility());

		// Each contact button starts an intent, and its data string is compared with the expected
		// URI.
		about.findViewById(R.id.buttonEmail).performClick();
		assertEquals("mailto:support@example.com", shadowOf(about).getNextStartedActivity().getDataString());
		about.findViewById(R.id.buttonTel).performClick();
		Intent call = shadowOf(about).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:4165550123", call.getDataString());
		about.findViewById(R.id.buttonAddress).performClick();
		assertTrue(shadowOf(about).getNextStartedActivity().getDataString().startsWith("geo:"));
		about.findViewById(R.id.buttonWebsite).performClick();
		assertEquals("http://www.example.com", shadowOf(about).getNextStartedActivity().getDataString());

		// A newer version: the update flow of the main screen; else "latest".
		about.findViewById(R.id.buttonCheckUpdate).performClick();
		// newVersionCode 2 is above the app's versionCode, so the prompt opens, titled with the
		// new version name.
		AlertDialog prompt = (AlertDialog) ShadowDialog.getLatestDialog();
		assertTrue(shadowOf(prompt).getTitle().toString().endsWith("1.1"));
		// Setting versionCode to match newVersionCode makes the same button report the latest
		// version.
		GlobalSettings.versionCode = 2;
		about.findViewById(R.id.buttonCheckUpdate).performClick();
		assertEquals(about.getString(R.string.update_latest), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void serverErrorsAreShown() throws Exception {
		login("alice", "alice123");
		// The intent names the logged-in user's own uid 1 as the other party, so the server
		// refuses to create the conversation.
		Intent intent = new Intent(main, PrivateMessageActivity.class).putExtra("intent_int_uid", 1)
				.putExtra("intent_string_title", "alice");
		Robolectric.buildActivity(PrivateMessageActivity.class, intent).setup();
		// The toast shows the server's error message text as sent.
		waitFor(() -> "You can't write to yourself".equals(ShadowToast.getTextOfLatestToast()));
	}
}
