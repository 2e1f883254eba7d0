/*
 * Robolectric tests covering question detail, answer detail, writing an answer, comments and
 * invitations to answer. Each test seeds or reads server.data and walks screen to screen: next
 * builds the activity the previous screen started, and comment and popup stand in for the user in
 * the comment screen and popup menus. start resets the app and builds the main screen. login then
 * sets GlobalSettings.userInfo, currentIndex and isDebug; tests that skip it check the redirect to
 * UserLoginActivity.
 */
package com.torlenor.wenba;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.widget.PopupMenu;
import android.widget.Button;
import android.widget.TextView;

import com.torlenor.wenba.model.GlobalSettings;
import com.torlenor.wenba.model.UserInfo;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;

/** Jobs C1-C5: questions, answers, comments and invitations, and the checks they make. */
public class QuestionTest extends AppTestBase {
	/**
	 * Rebuilt before each test. questionDetailFromTheHomeList builds it again after login so the
	 * Home list loads as a signed-in user.
	 */
	WenbaMainActivity main;

	@Before
	public void start() {
		StartMainTest.resetApp();
		main = Robolectric.buildActivity(WenbaMainActivity.class).setup().get();
	}

	void login() throws Exception {
		// userInfo is cleared first so the wait below only passes once this login's response has
		// been wrapped in a UserInfo.
		GlobalSettings.userInfo = null;
		GlobalSettings.signer.login(RuntimeEnvironment.getApplication(), r -> GlobalSettings.userInfo = new UserInfo((JSONObject) r),
				e -> {}, "alice", "alice123");
		waitFor(() -> GlobalSettings.userInfo != null);
		GlobalSettings.currentIndex = GlobalSettings.userInfo.userid;
		GlobalSettings.isDebug = true;
	}

	/** Builds the activity that the screen from started last, checking its class. */
	<T extends Activity> T next(Activity from, Class<T> type) {
		// Throws a NullPointerException if the screen started nothing.
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertEquals(type.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	JSONObject stored(String key, int id) throws Exception {
		JSONArray all = server.data.getJSONArray(key);
		// optInt gives 0 for rows without an id, so id 0 would match the first such row.
		for (int i = 0; i < all.length(); i++) if (all.getJSONObject(i).optInt("id") == id) return all.getJSONObject(i);
		throw new AssertionError(key + " " + id);
	}

	String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/** The Home list opens a question: its topics, its page, its answers a page at a time, follow and share. */
	@Test
	public void questionDetailFromTheHomeList() throws Exception {
		JSONArray topics = new JSONArray();
		// Twelve topics are seeded; the screen shows ten buttons, while the related-topics screen
		// gets all twelve.
		for (int i = 1; i <= 12; i++) topics.put(new JSONObject().put("id", i).put("topic_title", "T" + i));
		JSONObject q = new JSONObject().put("id", 22).put("uid", 2).put("title", "Is a car worth it in the first year?")
				.put("content", "I work downtown.").put("time", "2026-12-31 10:00").put("topics", topics);
		server.data.getJSONArray("questions").put(q);
		// Twenty-one answers give a first page of 20 and exactly one more from loadMore (20 + 1).
		for (int i = 0; i < 21; i++) {
			server.data.getJSONArray("answers").put(new JSONObject().put("id", 100 + i).put("question_id", 22)
					.put("uid", 2).put("content", "Answer " + i).put("time", "2026-12-10"));
		}
		login();
		main = Robolectric.buildActivity(WenbaMainActivity.class).setup().get();
		HomeFirstLayer home = HomeFindTest.find(main.getSupportFragmentManager(), HomeFirstLayer.class);
		waitFor(() -> home.indexPush.size() > 0);
		home.listView.performItemClick(null, 2, 0);
		QuestionDetailActivity a = next(main, QuestionDetailActivity.class);
		waitFor(() -> a.answersList.size() == 20 && a.title != null);
		assertEquals(q.getString("title"), a.title);
		assertEquals("T1", text(a, R.id.button1));
		assertEquals(10, a.buttons.size());
		// The web view loads content_url with image_width set to the screen width. The page is
		// then fetched for real and must contain the title.
		assertEquals(a.content_url + "&image_width=" + GlobalSettings.screenWidth, shadowOf(a.webView).getLastLoadedUrl());
		try (InputStream page = new URL(shadowOf(a.webView).getLastLoadedUrl()).openStream()) {
			assertTrue(new String(page.readAllBytes(), "UTF-8").contains(q.getString("title")));
		}

		a.loadMore();
		waitFor(() -> a.answersList.size() == 21);

		a.findViewById(R.id.buttonFollow).performClick();
		// Following flips is_focused to 1, relabels the button and records uid 1 in the question's
		// focus_uids.
		waitFor(() -> a.is_focused == 1);
		assertEquals(a.getString(R.string.button_followed), text(a, R.id.buttonFollow));
		assertEquals("[1]", q.getJSONArray("focus_uids").toString());

		shadowOf(a).clickMenuItem(R.id.menu_item_share);
		// Sharing starts a chooser; the shared text is in the intent wrapped as EXTRA_INTENT and
		// ends with the question's web path.
		Intent share = shadowOf(a).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith(WenbaApplication.webHost + "/question/22"));

		// Position 1 opens TopicRelatedActivity with the question JSON, which carries all twelve
		// topics.
		a.listView.performItemClick(null, 1, 0);
		Intent related = shadowOf(a).getNextStartedActivity();
		assertEquals(TopicRelatedActivity.class.getName(), related.getComponent().getClassName());
		assertEquals(12, new JSONObject(related.getStringExtra("intent_string_json")).getJSONArray("topics").length());
	}

	/** A question screen, as the lists open it. */
	QuestionDetailActivity question(int id) throws Exception {
		// Opens a question the way the lists do, by intent_int_id alone. The wait needs at least
		// one answer, so a question without answers never passes it.
		QuestionDetailActivity a = Robolectric.buildActivity(QuestionDetailActivity.class,
				new Intent(main, QuestionDetailActivity.class).putExtra("intent_int_id", id)).setup().get();
		waitFor(() -> a.answersList.size() > 0 && a.title != null);
		return a;
	}

	/** An answer opened from its question: content, votes, thanks, not helpful, favourite, share, comments. */
	@Test
	public void answerDetailFromTheQuestion() throws Exception {
		login();
		QuestionDetailActivity q = question(1);
		// Position 4 opens an answer; later assertions read it back as stored answer 1.
		q.listView.performItemClick(null, 4, 0);
		AnswerDetailActivity a = next(q, AnswerDetailActivity.class);
		waitFor(() -> a.answer != null && a.commentsList.size() == 1 && a.btnAgree != null);
		assertEquals(q.title, text(a, R.id.textViewTitle));
		assertEquals("alice", text(a, R.id.textViewUserName));
		assertEquals(a.answer.content_url + "&image_width=" + GlobalSettings.screenWidth, shadowOf(a.wv).getLastLoadedUrl());

		// Dragging the list up by 100 pixels (y 300 to 200) slides the bottom bar out until its
		// translation equals its height.
		a.listView.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 100, 300, 0));
		a.listView.dispatchTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_MOVE, 100, 200, 0));
		a.listView.dispatchTouchEvent(MotionEvent.obtain(0, 60, MotionEvent.ACTION_UP, 100, 200, 0));
		View bar = a.findViewById(R.id.bottombar);
		waitFor(() -> bar.getHeight() > 0 && bar.getTranslationY() == bar.getHeight());

		// Agreeing shows 4. Switching to disagree takes the agree back (stored 3) and adds one
		// against (stored 1).
		a.btnAgree.performClick();
		waitFor(() -> a.vote_status == 1 && !a.isSending);
		assertEquals("4", a.btnAgree.getText().toString());
		a.btnDisagree.performClick();
		waitFor(() -> a.vote_status == -1 && !a.isSending);
		JSONObject answer = stored("answers", 1);
		assertEquals(3, answer.getInt("agree_count"));
		assertEquals(1, answer.getInt("against_count"));

		// Thank and not-helpful are not awaited here. By the time the favourite toggle has settled
		// twice, both flags are 1 and two rate rows are stored.
		a.findViewById(R.id.buttonThank).performClick();
		a.findViewById(R.id.buttonNoHelp).performClick();
		a.findViewById(R.id.buttonFavorite).performClick();
		waitFor(() -> a.is_favorited == 1);
		assertEquals(1, server.data.getJSONArray("favorites").length());
		a.findViewById(R.id.buttonFavorite).performClick();
		waitFor(() -> a.is_favorited == 0);
		assertEquals(0, server.data.getJSONArray("favorites").length());
		assertEquals(1, a.is_thanked);
		assertEquals(1, a.is_nohelp);
		assertEquals(2, server.data.getJSONArray("answer_rates").length());

		shadowOf(a).clickMenuItem(R.id.menu_item_share);
		Intent share = shadowOf(a).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith(WenbaApplication.webHost + "/answer/1"));

		server.data.getJSONArray("answer_comments").put(new JSONObject().put("id", 9).put("answer_id", 1).put("uid", 1)
				.put("content", "Thanks, going there tonight."));
		// A comment is added server-side and picked up by refreshing the list.
		a.listView.refresh();
		waitFor(() -> a.commentsList.size() == 2);

		// The header leads back to the answer's question, id 1.
		a.findViewById(R.id.layoutAnswerDetailHeader).performClick();
		Intent back = shadowOf(a).getNextStartedActivity();
		assertEquals(QuestionDetailActivity.class.getName(), back.getComponent().getClassName());
		assertEquals(1, back.getIntExtra("intent_int_id", 0));

		// An anonymous answer never shows its agree count.
		AnswerDetailActivity anon = Robolectric.buildActivity(AnswerDetailActivity.class, new Intent()
				.putExtra("intent_int_id", 2).putExtra(AnswerDetailActivity.INTENT_BOOL_ANONYMOUS, true)).setup().get();
		waitFor(() -> anon.answer != null && anon.btnAgree != null);
		// Even after thanking, the anonymous answer's agree button stays empty.
		anon.findViewById(R.id.buttonThank).performClick();
		assertEquals("", anon.btnAgree.getText().toString());
	}

	/** Picks menu item id of the latest popup menu. */
	void popup(int id) {
		// Invokes the menu listener directly, as in pickPictures of the publish tests.
		PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
		shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(popup.getMenu().findItem(id));
	}

	static void writePicture(File f) throws Exception {
		try (FileOutputStream out = new FileOutputStream(f)) {
			// An 8x8 bitmap compressed as PNG gives the upload a readable image file.
			Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		}
	}

	/** An answer written from its question: anonymous, pictures from the album and the camera, one deleted. */
	@Test
	public void writeAnAnswerFromTheQuestion() throws Exception {
		login();
		QuestionDetailActivity q = question(2);
		q.findViewById(R.id.buttonAnswer).performClick();
		// The request is kept so the answer screen's result can be handed back to the question at
		// the end.
		ShadowActivity.IntentForResult start = shadowOf(q).getNextStartedActivityForResult();
		AnswerActivity a = Robolectric.buildActivity(AnswerActivity.class, start.intent).setup().get();
		waitFor(() -> a.post_hash != null);
		a.findViewById(R.id.checkBoxAnonymouse).performClick();

		a.findViewById(R.id.buttonPic).performClick();
		popup(R.id.menuAlbum);
		ShadowActivity.IntentForResult album = shadowOf(a).getNextStartedActivityForResult();
		assertEquals("luminous.ACTION_MULTIPLE_PICK", album.intent.getAction());
		File picked = File.createTempFile("pic", ".png");
		writePicture(picked);
		shadowOf(a).receiveResult(album.intent, Activity.RESULT_OK, new Intent().putExtra("all_path", new String[] { picked.getPath() }));
		// The album upload fills slot 0; the wait also checks the static upload flag.
		waitFor(() -> a.attach_ids[0] > 0 && !AnswerActivity.isUploadingAttachment);

		a.findViewById(R.id.buttonPic).performClick();
		popup(R.id.menuCamera);
		ShadowActivity.IntentForResult camera = shadowOf(a).getNextStartedActivityForResult();
		// The camera was asked to write to EXTRA_OUTPUT, so the test writes the picture there and
		// returns RESULT_OK with no data.
		writePicture(new File(((Uri) camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath()));
		shadowOf(a).receiveResult(camera.intent, Activity.RESULT_OK, null);
		// The second picture fills slot 1 and shows the second thumbnail row.
		waitFor(() -> a.attach_ids[1] > 0 && !a.isUploading);
		assertEquals(View.VISIBLE, a.findViewById(R.id.buttonLayout2).getVisibility());

		int kept = a.attach_ids[1];
		// Deleting the first picture shifts the camera picture's id into slot 0 and hides the
		// second row.
		a.findViewById(R.id.button1).performClick();
		waitFor(() -> a.delete_index < 0);
		assertEquals(1, a.attachments.size());
		assertEquals(kept, a.attach_ids[0]);
		assertEquals(View.GONE, a.findViewById(R.id.buttonLayout2).getVisibility());

		a.etMessage.setText("Bring a utility bill as the proof of address.");
		// Finishing submits the answer. The newest stored row carries the question id, the
		// anonymous flag and the one kept attachment.
		shadowOf(a).clickMenuItem(R.id.action_finish);
		waitFor(a::isFinishing);
		JSONArray answers = server.data.getJSONArray("answers");
		JSONObject answer = answers.getJSONObject(answers.length() - 1);
		assertEquals(2, answer.getInt("question_id"));
		assertEquals(1, answer.getInt("anonymous"));
		assertEquals("[" + kept + "]", answer.getJSONArray("attach_ids").toString());
		// Handing the result back makes the question reload, now with two answers.
		shadowOf(q).receiveResult(start.intent, shadowOf(a).getResultCode(), shadowOf(a).getResultIntent());
		waitFor(() -> q.answersList.size() == 2);
	}

	/** Writes text in the comment screen that the screen from started, sends it and hands the result back. */
	void comment(Activity from, String text) throws Exception {
		// The screen passed in must have just started CommentActivity for a result; otherwise
		// start is null.
		ShadowActivity.IntentForResult start = shadowOf(from).getNextStartedActivityForResult();
		CommentActivity c = Robolectric.buildActivity(CommentActivity.class, start.intent).setup().get();
		c.etMessage.append(text);
		shadowOf(c).clickMenuItem(R.id.action_finish);
		waitFor(c::isFinishing);
		// The result goes back to the starting screen, which then reloads its comment list.
		shadowOf(from).receiveResult(start.intent, shadowOf(c).getResultCode(), shadowOf(c).getResultIntent());
	}

	/**
	 * The newest row under key, which the tests treat as the one just written.
	 */
	JSONObject last(String key) throws Exception {
		JSONArray all = server.data.getJSONArray(key);
		return all.getJSONObject(all.length() - 1);
	}

	/** Comments on an answer and a reply from a comment's menu; a comment on an article, and agreeing with one from its menu. */
	@Test
	public void commentOnAnswersAndArticles() throws Exception {
		login();
		QuestionDetailActivity q = question(1);
		q.listView.performItemClick(null, 4, 0);
		AnswerDetailActivity a = next(q, AnswerDetailActivity.class);
		waitFor(() -> a.answer != null && a.commentsList.size() == 1);
		a.findViewById(R.id.buttonReply).performClick();
		comment(a, "Is it open on Sundays?");
		assertEquals("Is it open on Sundays?", last("answer_comments").getString("content"));
		waitFor(() -> a.commentsList.size() == 2);

		// Replying through a comment's menu stores the text with the prefix "@chen ".
		a.listView.performItemClick(a.listView, 5, 0);
		popup(R.id.menuReply);
		comment(a, "same here");
		assertEquals("@chen same here", last("answer_comments").getString("content"));
		waitFor(() -> a.commentsList.size() == 3);

		// Article 1 starts with two comments, and the new comment is stored with article_id 1.
		ArticleDetailActivity article = Robolectric.buildActivity(ArticleDetailActivity.class,
				new Intent(main, ArticleDetailActivity.class).putExtra("intent_int_id", 1)).setup().get();
		waitFor(() -> article.commentsList.size() == 2);
		article.findViewById(R.id.buttonReply).performClick();
		comment(article, "Number three is closed now.");
		assertEquals(1, last("article_comments").getInt("article_id"));
		waitFor(() -> article.commentsList.size() == 3);

		// The answer screen's popup is captured so the wait can tell when the article list opens
		// its own.
		PopupMenu answerMenu = ShadowPopupMenu.getLatestPopupMenu();
		article.listView.performItemClick(article.listView, 2, 0);
		waitFor(() -> ShadowPopupMenu.getLatestPopupMenu() != answerMenu);
		popup(R.id.menuAgree);
		// optJSONArray is used because the votes array may not exist until the first vote.
		waitFor(() -> server.data.optJSONArray("votes") != null && server.data.optJSONArray("votes").length() == 1);
		assertEquals("comment", last("votes").getString("type"));
		assertEquals(1, last("votes").getInt("id"));
	}

	/** The invite screen opened from the question. */
	InviteAnswerActivity invite(QuestionDetailActivity q) throws Exception {
		// idle lets the invite screen finish loading before the caller uses it.
		q.findViewById(R.id.buttonInviteAnswer).performClick();
		InviteAnswerActivity inv = next(q, InviteAnswerActivity.class);
		idle();
		return inv;
	}

	void submit(InviteAnswerActivity inv) {
		// The submit button sits in the action bar's custom view, not in the activity layout.
		inv.getSupportActionBar().getCustomView().findViewById(R.id.buttonSubmit).performClick();
	}

	/** Users searched, picked and invited from the question; the invited users listed and opened. */
	@Test
	public void inviteUsersToAnswer() throws Exception {
		login();
		QuestionDetailActivity q = question(1);
		InviteAnswerActivity inv = invite(q);
		// Searching "bob" yields one user; picking him adds a chip, and submitting stores an
		// invite for uid 2.
		inv.searchView.setQuery("bob", true);
		waitFor(() -> inv.contentsList.size() == 1 && inv.listStatus == 0);
		inv.listView.performItemClick(null, 1, 0);
		assertEquals("bob  \u00D7", ((Button) inv.buttons.get(0)).getText().toString());
		submit(inv);
		waitFor(inv::isFinishing);
		assertEquals(inv.getString(R.string.invite_success), ShadowToast.getTextOfLatestToast());
		assertEquals(2, last("question_invites").getInt("uid"));

		// Reopening lists the one invited user; the arrow opens the invited-users screen.
		InviteAnswerActivity again = invite(q);
		waitFor(() -> again.invitedList.size() == 1);
		again.findViewById(R.id.buttonRightArrow).performClick();
		InvitedUserActivity invited = next(again, InvitedUserActivity.class);
		waitFor(() -> invited.contentsList.size() == 1);
		// A second invite added server-side shows up after refresh; position 2 opens that user,
		// uid 3.
		server.data.getJSONArray("question_invites").put(new JSONObject().put("question_id", 1).put("uid", 3));
		invited.listView.refresh();
		waitFor(() -> invited.contentsList.size() == 2);
		invited.listView.performItemClick(null, 2, 0);
		Intent user = shadowOf(invited).getNextStartedActivity();
		assertEquals(UserDetailActivity.class.getName(), user.getComponent().getClassName());
		assertEquals(3, user.getIntExtra("intent_int_uid", 0));
	}

	@Test
	public void answerAndInviteNeedLogin() throws Exception {
		// No login runs here, so both buttons start UserLoginActivity instead.
		QuestionDetailActivity q = question(1);
		q.findViewById(R.id.buttonAnswer).performClick();
		assertEquals(UserLoginActivity.class.getName(), shadowOf(q).getNextStartedActivity().getComponent().getClassName());
		q.findViewById(R.id.buttonInviteAnswer).performClick();
		assertEquals(UserLoginActivity.class.getName(), shadowOf(q).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void answerMustHaveFiveTo500Characters() throws Exception {
		login();
		QuestionDetailActivity q = question(2);
		q.findViewById(R.id.buttonAnswer).performClick();
		AnswerActivity a = Robolectric.buildActivity(AnswerActivity.class, shadowOf(q).getNextStartedActivityForResult().intent).setup().get();
		// "Yes." has four characters and gets the too-short toast.
		a.etMessage.setText("Yes.");
		shadowOf(a).clickMenuItem(R.id.action_finish);
		assertEquals(a.getString(R.string.comment_input_short_error), ShadowToast.getTextOfLatestToast());
		// 501 characters get the too-long toast. The string is 501 zero chars replaced with 'a'.
		a.etMessage.setText(new String(new char[501]).replace('\0', 'a'));
		shadowOf(a).clickMenuItem(R.id.action_finish);
		assertEquals(a.getString(R.string.comment_input_long_error), ShadowToast.getTextOfLatestToast());
		// After a pause for any background work, the stored answer count stays at 3 and the screen
		// stays open.
		Thread.sleep(200);
		idle();
		assertEquals(3, server.data.getJSONArray("answers").length());
		assertTrue(!a.isFinishing());
	}

	@Test
	public void inviteNeedsAPickedUser() throws Exception {
		login();
		InviteAnswerActivity inv = invite(question(1));
		// Submitting with no user picked shows a toast, keeps the screen open and stores no
		// invite.
		submit(inv);
		assertEquals(inv.getString(R.string.invite_not_select), ShadowToast.getTextOfLatestToast());
		assertTrue(!inv.isFinishing());
		assertEquals(0, server.data.getJSONArray("question_invites").length());
	}
}
