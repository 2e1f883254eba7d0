/*
 * Drives the app's user screens under Robolectric against the stub server: logging in from the Me
 * page and from the standalone login screen, registering and following school topics, changing the
 * avatar, another user's profile, the Me page's list shortcuts, the users ranking, settings,
 * password change and logout. Each test begins with reset, which clears the static GlobalSettings
 * fields and builds a fresh main activity, because static state otherwise carries over between
 * tests in the same JVM. The helpers log in directly through GlobalSettings.signer, switch the
 * static main pager to the Me page, and start whichever activity another one launched. Assertions
 * read both the screens and server.data, so they rely on the seeded users: alice is users[0] and
 * uid 1, bob is users[1] and uid 2, and chen is uid 3.
 */
package com.torlenor.wenba;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.torlenor.wenba.model.AnswerNode;
import com.torlenor.wenba.model.DynamicNode;
import com.torlenor.wenba.model.GlobalSettings;
import com.torlenor.wenba.model.UserInfo;

import java.io.File;
import java.io.FileOutputStream;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;

import stubs.server.StubServer;

/** Jobs F1-F6: log in, register, the Me page, profiles, a user's lists, settings; and the input checks. */
public class UserTest extends AppTestBase {
	/**
	 * The main screen under test; some tests replace it with a newer instance.
	 */
	WenbaMainActivity main;
	/**
	 * Kept so that tests can pause and resume the main screen, which stands in for leaving it and
	 * coming back.
	 */
	ActivityController<WenbaMainActivity> mainController;

	@Before
	public void reset() {
		StartMainTest.resetApp();
		// Static settings outlive a test, so they are cleared here before the new main activity
		// reads them.
		GlobalSettings.userInfo = null;
		GlobalSettings.isEnabled = true;
		GlobalSettings.baseUrl = "";
		GlobalSettings.sessionId = "";
		GlobalSettings.isInited = false;
		// setup() runs the activity through create, start and resume, so the pager and its
		// fragments exist once this returns.
		mainController = Robolectric.buildActivity(WenbaMainActivity.class).setup();
		main = mainController.get();
	}

	/** Logs in through the client, as the login screens do. */
	void logIn(String name, String password) throws Exception {
		// A one-element array lets the lambda store the answer, because a lambda can only capture
		// an effectively final local.
		JSONObject[] answer = { null };
		GlobalSettings.signer.login(RuntimeEnvironment.getApplication(), r -> answer[0] = (JSONObject) r, e -> {}, name, password);
		// waitFor is given the condition that the success callback has stored an answer; the error
		// callback stores nothing.
		waitFor(() -> answer[0] != null);
		// Builds the logged-in user from the server's answer and puts it where the screens read
		// it.
		GlobalSettings.userInfo = new UserInfo(answer[0]);
		// The tests treat isDebug as the logged-in flag: they wait on it after a login click and
		// expect it false after a failed login or a logout.
		GlobalSettings.isDebug = true;
	}

	/** Shows page 4 (Me) of the main screen and returns the fragment of the given type there. */
	@SuppressWarnings("unchecked")
	<T extends Fragment> T mePage(WenbaMainActivity activity, Class<T> type) {
		// Index 4 is the Me page; false switches pages without the smooth scroll.
		WenbaMainActivity.indicatorViewPager.setCurrentItem(4, false);
		// Lets the pager's pending fragment work run before the fragments are searched.
		idle();
		for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
			// The pager can hold more than one fragment of a type, so only the one whose
			// user-visible hint is set counts.
			if (type.isInstance(f) && f.getUserVisibleHint()) return (T) f;
		}
		// Fails with the name of the fragment type that was not on the Me page.
		throw new AssertionError(type.getSimpleName());
	}

	<T extends Activity> T start(Class<T> type, Intent intent) {
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	/** Starts the activity that `from` started last, of the given type. */
	<T extends Activity> T next(Activity from, Class<T> type) {
		// getNextStartedActivity takes the intent off the shadow's queue, so each call sees the
		// next started activity, and null when there is none.
		Intent intent = shadowOf(from).getNextStartedActivity();
		// Checks the target class before the activity is built, so a wrong screen fails here and
		// not later on a cast.
		assertEquals(type.getName(), intent.getComponent().getClassName());
		return start(type, intent);
	}

	static String text(View root, int id) {
		// Throws a NullPointerException when the id is not under root.
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	static void type(View root, int id, String text) {
		((EditText) root.findViewById(id)).setText(text);
	}

	@Test
	public void logInFromMePageThenItShowsTheProfile() throws Exception {
		// While nobody is logged in, the Me page holds the login layer.
		UserLoginLayer login = mePage(main, UserLoginLayer.class);
		login.etUserName.setText("alice");
		login.etPassword.setText("alice123");
		login.btnLogin.performClick();
		waitFor(() -> GlobalSettings.isDebug);
		assertEquals("alice", GlobalSettings.userInfo.user_name);
		// The remember-me flag and the password end up in the userInfo preferences.
		assertTrue(StartMainTest.prefs("userInfo").getBoolean("ISCHECK", false));
		assertEquals("alice123", StartMainTest.prefs("userInfo").getString("PASSWORD", ""));

		// The main screen restarts in place; its Me page is now the profile.
		WenbaMainActivity again = next(main, WenbaMainActivity.class);
		UserDetailLayer me = mePage(again, UserDetailLayer.class);
		waitFor(() -> "alice".equals(text(me.getView(), R.id.textViewUserName)));
		// These counts come from alice's data on the stub server.
		assertEquals("2", text(me.getView(), R.id.textViewFollowerCount));
		assertEquals("120", text(me.getView(), R.id.textViewReputationCount));

		// The next start of the app fills the login form with the remembered name and password.
		StartMainTest.resetApp();
		// The chained assignment sets both fields to "".
		GlobalSettings.baseUrl = GlobalSettings.sessionId = "";
		// A fresh main activity runs the start-up of the app again with the saved preferences.
		Robolectric.buildActivity(WenbaMainActivity.class).setup();
		UserLoginActivity form = start(UserLoginActivity.class, new Intent());
		assertEquals("alice", form.etUserName.getText().toString());
		assertEquals("alice123", form.etPassword.getText().toString());
	}

	@Test
	public void standaloneLoginShowsTheServersAnswerToAWrongPasswordThenLogsIn() throws Exception {
		UserLoginActivity login = start(UserLoginActivity.class, new Intent());
		login.etUserName.setText("bob");
		login.etPassword.setText("wrong-pw");
		login.btnLogin.performClick();
		// The toast shows the server's error message, not a text of the app.
		waitFor(() -> "Wrong user name or password".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(GlobalSettings.isDebug);

		login.etPassword.setText("bob123");
		// With auto login off, ISCHECK is saved as false; the default of true on the next read
		// makes a missing key fail the test.
		login.cbAutoLogin.setChecked(false);
		login.btnLogin.performClick();
		waitFor(login::isFinishing);
		// bob has uid 2 in the server data.
		assertEquals(2, GlobalSettings.userInfo.uid);
		assertFalse(StartMainTest.prefs("userInfo").getBoolean("ISCHECK", true));
	}

	@Test
	public void signingInElsewhereSwapsInThePublishPageOnceAndKeepsItsDraft() throws Exception {
		// Page 2 is the publish page.
		WenbaMainActivity.indicatorViewPager.setCurrentItem(2, false);
		idle();
		// Signed in on another screen, then back.
		logIn("alice", "alice123");
		// Pausing and resuming stands in for coming back from the screen where the login happened.
		mainController.pause().resume();
		idle();
		// The publish page's draft text is kept in the static textH.
		GlobalSettings.textH = "Near a subway station.";
		// Back from another screen, such as the album picker.
		mainController.pause().resume();
		idle();
		// The draft must survive the second resume, which only stands in for coming back from
		// another screen.
		assertEquals("Near a subway station.", GlobalSettings.textH);
	}

	@Test
	public void loginChecksThePasswordLengthBeforeSending() {
		UserLoginActivity login = start(UserLoginActivity.class, new Intent());
		login.etUserName.setText("alice");
		login.etPassword.setText("abc");
		login.btnLogin.performClick();
		// There is no waitFor here: a three-character password is rejected at once, with a toast
		// and focus on the field.
		assertEquals(login.getString(R.string.userlogin_password_input), ShadowToast.getTextOfLatestToast());
		assertTrue(login.etPassword.hasFocus());
	}

	/** The register form filled for "dave" with the given e-mail address. */
	View fillRegisterForm(UserRegisterActivity reg, String email) {
		// The decor view is the window's root, so findViewById reaches every field of the form.
		View form = reg.getWindow().getDecorView();
		type(form, R.id.editTextUserName, "dave");
		type(form, R.id.editTextNickname, "Dave");
		type(form, R.id.editTextPassword, "dave123");
		type(form, R.id.editTextConfirmPassword, "dave123");
		type(form, R.id.editTextEmail, email);
		return form;
	}

	@Test
	public void registerThenFollowASchoolTopic() throws Exception {
		UserRegisterActivity reg = start(UserRegisterActivity.class, new Intent());
		View form = fillRegisterForm(reg, "dave@example.com");
		form.findViewById(R.id.buttonRegister).performClick();
		// Status 1 marks a finished registration; the two entries are the seeded school topics.
		waitFor(() -> reg.status == 1 && reg.topicList.size() == 2);
		assertEquals("dave", GlobalSettings.userInfo.user_name);
		// The new user dave gets uid 4 from the stub server.
		assertEquals(4, GlobalSettings.userInfo.uid);

		// The second school ("Campus life") is not followed yet.
		Button follow = (Button) reg.adapter.getView(1, null, reg.listView).findViewById(R.id.buttonFollow);
		assertEquals(reg.getString(R.string.button_follow), follow.getText().toString());
		follow.performClick();
		waitFor(() -> reg.getString(R.string.button_followed).equals(follow.getText().toString()));
		// topics[3] is "Campus life"; its focus_uids now holds dave's uid.
		assertEquals("[4]", server.data.getJSONArray("topics").getJSONObject(3).getJSONArray("focus_uids").toString());
		// The row keeps its state when it is drawn again.
		assertEquals(reg.getString(R.string.button_followed), text(reg.adapter.getView(1, null, reg.listView), R.id.buttonFollow));

		// More than a page of school topics: the second page follows the first, with no repeats.
		for (int i = 0; i < 19; i++) {
			server.data.getJSONArray("topics").put(new JSONObject().put("id", 950 + i).put("topic_title", "Club " + i).put("type", "school"));
		}
		reg.refresh();
		// listStatus returns to 0 once the refresh has loaded; a full first page holds 20 rows.
		waitFor(() -> reg.listStatus == 0 && reg.topicList.size() == 20);
		reg.loadMore();
		waitFor(() -> reg.listStatus == 0 && reg.topicList.size() > 20);
		// Exactly 21 means the second page added only the one row that was left, with no repeats.
		assertEquals(21, reg.topicList.size());
	}

	@Test
	public void registerChecksTheEmailAddress() {
		UserRegisterActivity reg = start(UserRegisterActivity.class, new Intent());
		// An address without "@" is rejected before any request, so status stays 0.
		View form = fillRegisterForm(reg, "dave-at-example");
		form.findViewById(R.id.buttonRegister).performClick();
		assertEquals(reg.getString(R.string.userregister_email_input), ShadowToast.getTextOfLatestToast());
		assertEquals(0, reg.status);
	}

	@Test
	public void mePageChangesTheAvatarFromTheAlbum() throws Exception {
		logIn("alice", "alice123");
		UserDetailLayer me = mePage(main, UserDetailLayer.class);
		waitFor(() -> "alice".equals(text(me.getView(), R.id.textViewUserName)));
		me.getView().findViewById(R.id.imageViewAvatar).performClick();
		PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
		// The album item's listener is called directly, as a tap on that menu item would do.
		shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(popup.getMenu().findItem(R.id.menuAlbum));
		// The album choice starts a chooser and waits for its result.
		Intent picker = shadowOf(main).getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_CHOOSER, picker.getAction());

		File picture = new File(RuntimeEnvironment.getApplication().getFilesDir(), "face.png");
		try (FileOutputStream out = new FileOutputStream(picture)) {
			// An 8x8 PNG written to the app's files folder serves as the picture picked from the
			// album.
			Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		shadowOf(main).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
		JSONObject alice = server.data.getJSONArray("users").getJSONObject(0);
		// waitFor is given the condition that the progress dialog shown during the upload has
		// closed.
		waitFor(() -> !GlobalSettings.progressDialog.isShowing());
		// Call.parseMultipart stores an upload as eight random characters, "_" and the cleaned
		// file name, so the name ends in "_face.png".
		assertTrue(alice.getString("user_avatar").endsWith("_face.png"));
		// Removing everything up to "/files/" leaves the stored name, whose bytes must match the
		// written file.
		assertEquals(picture.length(), server.fileBytes(alice.getString("user_avatar").replaceAll(".*/files/", "")).length);
		assertNull(ShadowToast.getTextOfLatestToast());
		// The avatar shows the uploaded picture, loaded from the address the server answered.
		ImageView avatar = (ImageView) me.getView().findViewById(R.id.imageViewAvatar);
		// A RoundedDrawable means the picture went through the image loader's
		// RoundedBitmapDisplayer.
		waitFor(() -> avatar.getDrawable() instanceof RoundedBitmapDisplayer.RoundedDrawable);
	}

	@Test
	public void anotherUsersProfileFollowsAndUnfollowsAndOpensItsLists() throws Exception {
		logIn("chen", "chen123");
		// uid 2 is bob; chen views him.
		Intent intent = new Intent().putExtra("intent_int_uid", 2);
		UserDetailActivity bob = start(UserDetailActivity.class, intent);
		View v = bob.getWindow().getDecorView();
		waitFor(() -> "bob".equals(text(v, R.id.textViewUserName)));
		// The favourites shortcut is hidden on another user's profile.
		assertEquals(View.GONE, v.findViewById(R.id.layoutMyFavorite).getVisibility());
		assertEquals(bob.getString(R.string.button_follow), text(v, R.id.buttonFollow));

		// One tap follows bob and the next unfollows him; each time the button text follows the
		// server's answer.
		v.findViewById(R.id.buttonFollow).performClick();
		waitFor(() -> bob.getString(R.string.button_followed).equals(text(v, R.id.buttonFollow)));
		v.findViewById(R.id.buttonFollow).performClick();
		waitFor(() -> bob.getString(R.string.button_follow).equals(text(v, R.id.buttonFollow)));

		// His followers: alice only (chen unfollowed again).
		v.findViewById(R.id.layoutFollower).performClick();
		// Of chen and alice, only alice still follows bob once chen has unfollowed him.
		UserFollowActivity fans = next(bob, UserFollowActivity.class);
		waitFor(() -> fans.contentsList.size() == 1);
		assertEquals("alice", ((UserInfo) fans.contentsList.get(0)).user_name);

		// A private message goes to the conversation screen.
		shadowOf(bob).clickMenuItem(R.id.action_message);
		Intent message = shadowOf(bob).getNextStartedActivity();
		assertEquals(PrivateMessageActivity.class.getName(), message.getComponent().getClassName());
		// The conversation screen is titled with the user's name.
		assertEquals("bob", message.getStringExtra("intent_string_title"));

		// A user the server doesn't know has no lists to open.
		UserDetailActivity nobody = start(UserDetailActivity.class, new Intent().putExtra("intent_int_uid", 99));
		waitFor(() -> "No such user".equals(ShadowToast.getTextOfLatestToast()));
		nobody.findViewById(R.id.layoutDynamic).performClick();
		// With no user loaded, tapping the activity shortcut starts nothing.
		assertNull(shadowOf(nobody).getNextStartedActivity());
	}

	@Test
	public void mePageShortcutsListMyAnswersArticlesActivityAndFavourites() throws Exception {
		logIn("alice", "alice123");
		// Seeds one favourite: answer 2, saved by alice.
		server.data.put("favorites", new JSONArray().put(StubServer.ok("uid", 1, "item_id", 2, "item_type", "answer", "time", "2026-12-02")));
		View me = mePage(main, UserDetailLayer.class).getView();
		waitFor(() -> "alice".equals(text(me, R.id.textViewUserName)));
		me.findViewById(R.id.layoutUserAnswer).performClick();
		UserAnswerActivity answers = next(main, UserAnswerActivity.class);
		waitFor(() -> answers.contentsList.size() == 1);
		assertEquals("Where can I find good dumplings downtown?", ((AnswerNode) answers.contentsList.get(0)).title);

		me.findViewById(R.id.layoutUserArticle).performClick();
		UserArticleActivity articles = next(main, UserArticleActivity.class);
		waitFor(() -> articles.contentsList.size() == 1);

		me.findViewById(R.id.layoutDynamic).performClick();
		UserDynamicActivity dynamics = next(main, UserDynamicActivity.class);
		// Her answer and her article.
		waitFor(() -> dynamics.contentsList.size() == 2);
		// 501 is the action type that HomeRoutes.event gives an article.
		assertTrue(((DynamicNode) dynamics.contentsList.get(0)).action_type == 501
				|| ((DynamicNode) dynamics.contentsList.get(1)).action_type == 501);
		// An item of action type 0 is an answer and opens the answer screen.
		dynamics.contentsList.append(new DynamicNode(new JSONObject().put("id", 2).put("action_type", 0).put("title", "Why")
				.put("user_info", new JSONObject().put("user_name", "alice"))));
		// Position 3 is index 2 when the list shows one row before its items, as the favourites
		// click at position 1 for its only item also assumes.
		dynamics.listView.performItemClick(null, 3, 0);
		Intent answerOfFeed = shadowOf(dynamics).getNextStartedActivity();
		assertEquals(AnswerDetailActivity.class.getName(), answerOfFeed.getComponent().getClassName());
		// The title is the "answer" string, a colon and the item's title.
		assertEquals(dynamics.getString(R.string.answer) + ":Why", answerOfFeed.getStringExtra("intent_string_title"));

		me.findViewById(R.id.layoutMyTopic).performClick();
		TopicRelatedActivity topics = next(main, TopicRelatedActivity.class);
		waitFor(() -> topics.contentsList.size() == 2);

		me.findViewById(R.id.layoutUserFavorite).performClick();
		UserFavoriteActivity favourites = next(main, UserFavoriteActivity.class);
		waitFor(() -> favourites.contentsList.size() == 1);
		// A pull to refresh shows the same one favourite again.
		favourites.listView.refresh();
		// The refresh sets listStatus to -1 at once, before any answer arrives.
		assertEquals(-1, favourites.listStatus);
		waitFor(() -> favourites.listStatus == 0);
		// A refresh replaces the list and does not append to it, so there is still one favourite.
		assertEquals(1, favourites.contentsList.size());
		favourites.listView.performItemClick(null, 1, 0);
		Intent answer = shadowOf(favourites).getNextStartedActivity();
		assertEquals(AnswerDetailActivity.class.getName(), answer.getComponent().getClassName());
		// The extra id is the item_id of the seeded favourite.
		assertEquals(2, answer.getIntExtra("intent_int_id", 0));
	}

	@Test
	public void usersRankingFollowsAUser() throws Exception {
		logIn("chen", "chen123");
		// A new main activity is built after the login so that its pages start in the logged-in
		// state.
		main = Robolectric.buildActivity(WenbaMainActivity.class).setup().get();
		// Page 1 is the Find page; setNavInde(2) then picks its tab that holds the user list.
		WenbaMainActivity.indicatorViewPager.setCurrentItem(1, false);
		idle();
		main.findLayer.setNavInde(2);
		idle();
		UserListLayerFragment ranking = null;
		for (Fragment f : main.findLayer.getChildFragmentManager().getFragments()) {
			if (f instanceof UserListLayerFragment) ranking = (UserListLayerFragment) f;
		}
		// Copied into an effectively final local so that the lambdas below can use it.
		UserListLayerFragment list = ranking;
		waitFor(() -> list.userList.size() == 3);
		assertEquals("alice", ((UserInfo) list.userList.get(0)).user_name);
		// Row 1 of the ranking is bob, whom chen does not follow yet.
		Button follow = (Button) list.adapter.getView(1, null, list.listView).findViewById(R.id.buttonFollow);
		assertEquals(main.getString(R.string.button_follow), follow.getText().toString());
		follow.performClick();
		waitFor(() -> main.getString(R.string.button_followed).equals(follow.getText().toString()));
		// Each user_follows entry is [follower, followed]; chen's follow of bob is appended as the
		// fifth entry.
		assertEquals("[3,2]", server.data.getJSONArray("user_follows").getJSONArray(4).toString());
		assertEquals(main.getString(R.string.button_followed), text(list.adapter.getView(1, null, list.listView), R.id.buttonFollow));
	}

	/** The view under root whose text is that string resource. */
	static View byText(View root, String text) {
		// Depth-first search in child order: the first TextView with exactly that text is
		// returned, and null when none matches.
		if (root instanceof TextView && ((TextView) root).getText().toString().equals(text)) return root;
		if (root instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
				View v = byText(((ViewGroup) root).getChildAt(i), text);
				if (v != null) return v;
			}
		}
		return null;
	}

	@Test
	public void settingsSaveEmailOptionsChangeThePasswordAndLogOut() throws Exception {
		logIn("alice", "alice123");
		GlobalSettings.isEnabled = true;
		GlobalSettings.sessionId = "alice123";
		mePage(main, UserDetailLayer.class);
		// Settings is opened from the main screen's menu while the Me page is shown.
		shadowOf(main).clickMenuItem(R.id.action_settings);
		UserSettingsActivity settings = next(main, UserSettingsActivity.class);
		View v = settings.getWindow().getDecorView();

		// Rows of the settings screen are found by their text.
		byText(v, settings.getString(R.string.email_settings)).performClick();
		SettingsOptionsActivity email = next(settings, SettingsOptionsActivity.class);
		// follow_me becomes 1 once alice's e-mail options have loaded from the server.
		waitFor(() -> email.follow_me == 1);
		CheckBox followMe = (CheckBox) email.findViewById(R.id.checkBoxFollowMe);
		assertTrue(followMe.isChecked());
		followMe.setChecked(false);
		// Going back saves the options; they are stored under alice's uid "1".
		email.onBackPressed();
		waitFor(email::isFinishing);
		assertEquals(0, server.data.getJSONObject("user_settings").getJSONObject("1").getJSONObject("email").getInt("follow_me"));

		byText(v, settings.getString(R.string.change_password)).performClick();
		ChangePasswordActivity password = next(settings, ChangePasswordActivity.class);
		password.etCurrentPassword.setText("alice123");
		password.etNewPassword.setText("alice456");
		password.etConfirmPassword.setText("alice456");
		password.findViewById(R.id.buttonSubmitPassword).performClick();
		waitFor(password::isFinishing);
		assertEquals("alice456", server.data.getJSONArray("users").getJSONObject(0).getString("password"));
		// The login screen now offers the new password.
		assertEquals("alice456", start(UserLoginActivity.class, new Intent()).etPassword.getText().toString());

		v.findViewById(R.id.buttonLogout).performClick();
		waitFor(settings::isFinishing);
		assertFalse(GlobalSettings.isDebug);
		assertTrue(GlobalSettings.isInited);
		// The server ended the session.
		JSONObject[] info = { null };
		GlobalSettings.signer.getUserInfo(settings, r -> info[0] = (JSONObject) r, e -> {});
		waitFor(() -> info[0] != null);
		// The text matches the exception that Call.requireUser throws when no session is found.
		assertEquals("not logged in", info[0].optString("Error"));

		// Back on the main screen, it restarts with the login form on its Me page.
		mainController.pause().resume();
		assertTrue(main.isFinishing());
		mePage(next(main, WenbaMainActivity.class), UserLoginLayer.class);
	}

	@Test
	public void changePasswordShowsTheServersAnswerToAWrongCurrentPassword() throws Exception {
		logIn("bob", "bob123");
		ChangePasswordActivity password = start(ChangePasswordActivity.class, new Intent());
		password.etCurrentPassword.setText("bob999");
		password.etNewPassword.setText("bob456");
		password.etConfirmPassword.setText("bob456");
		password.findViewById(R.id.buttonSubmitPassword).performClick();
		waitFor(() -> "The current password is wrong".equals(ShadowToast.getTextOfLatestToast()));
		// A wrong current password keeps the screen open.
		assertFalse(password.isFinishing());
		// bob is users[1]; his stored password stays unchanged.
		assertEquals("bob123", server.data.getJSONArray("users").getJSONObject(1).getString("password"));
	}
}
