/*
 * JUnit tests, run with Robolectric against the stub server, of the start from Splash, the
 * settings and actions fetch, the version check, the notice badge and the main screen's tabs, menu
 * and back key. The app keeps its state in static fields of GlobalSettings and WenbaMainActivity,
 * so resetApp clears them before each test, and TopicTest calls it too. Each test first changes
 * the stub's data or the stored preferences, then starts an activity, and polls with waitFor until
 * the asynchronous replies have landed in preferences, statics, toasts or dialogs.
 */
package com.torlenor.wenba;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;

import com.torlenor.wenba.model.GlobalSettings;

import java.io.File;
import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Jobs A1-A5: the start from Splash, settings, version check, notice badge and the main screen's chrome. */
public class StartMainTest extends AppTestBase {

	/** Clears what a previous test left in the app's static state. */
	static void resetApp() {
		// These statics outlive any one activity, so without clearing them a test would start with
		// the context, preferences, login flag and counters left by the one before.
		GlobalSettings.appContext = null;
		GlobalSettings.settingsPrefs = null;
		GlobalSettings.userInfoPrefs = null;
		GlobalSettings.isDebug = false;
		GlobalSettings.location = null;
		GlobalSettings.slideShow = null;
		// The list is emptied rather than replaced; settingsGuideAndActionsAreFetchedAndStored
		// compares its size with the server's action count, which a leftover entry would break.
		GlobalSettings.actionNodes.clear();
		// The main screen's goto fields and notice counters; noticePollingLightsTheMessageIcon
		// asserts the counters are above 0, which only proves they came from its own polling when
		// they start at 0.
		WenbaMainActivity.isGoto = false;
		WenbaMainActivity.goto_type = 0;
		WenbaMainActivity.inbox_num = 0;
		WenbaMainActivity.notifications_num = 0;
	}

	@Before
	public void reset() {
		resetApp();
	}

	/** Logs in through the app's client, as the login screens do. */
	static void login(AppTestBase test, String user, String password) throws InterruptedException {
		// A one-element array lets the lambdas set the flag, since captured locals must be
		// effectively final; both the success and the failure callback set it, so the wait ends
		// whatever the login's outcome.
		boolean[] done = { false };
		GlobalSettings.signer.login(RuntimeEnvironment.getApplication(), r -> done[0] = true, e -> done[0] = true,
				user, password);
		test.waitFor(() -> done[0]);
		// Set after the login; gotoExtrasOpenTheMessageCentreForASignedInUser clears it again and
		// waits for it to turn true as its signal.
		GlobalSettings.isDebug = true;
	}

	static SharedPreferences prefs(String name) {
		return RuntimeEnvironment.getApplication().getSharedPreferences(name, Context.MODE_PRIVATE);
	}

	static WenbaMainActivity startMain(Intent intent) {
		// setup drives the activity through create, start, resume and visible, so its start-up
		// requests have been sent when this returns.
		return Robolectric.buildActivity(WenbaMainActivity.class, intent).setup().get();
	}

	@Test
	public void splashGoesStraightToMainScreenWithoutGuide() {
		Splash splash = Robolectric.buildActivity(Splash.class).setup().get();
		// The splash has filled textAl by the time setup returns.
		assertFalse(GlobalSettings.textAl == null || GlobalSettings.textAl.isEmpty());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		Intent next = shadowOf(splash).getNextStartedActivity();
		assertEquals(WenbaMainActivity.class.getName(), next.getComponent().getClassName());
		// No extras means the main screen gets no goto instruction.
		assertNull(next.getExtras());
		assertTrue(splash.isFinishing());
	}

	@Test
	public void splashShowsGuideAndEntersWithItsLink() {
		// The guide flag 1 with an image on the stub server and a link makes the splash show the
		// guide instead of moving on.
		prefs("settings").edit().putInt("isShowGuide", 1).putString("image", server.url() + "/files/wenba.apk")
				.putString("url", "http://example.com/guide").commit();
		Splash splash = Robolectric.buildActivity(Splash.class).setup().get();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		assertEquals(View.VISIBLE, splash.skipButton.getVisibility());
		splash.logoView.performClick();
		Intent next = shadowOf(splash).getNextStartedActivity();
		// Goto type 4 carries the guide's link as its content, which the main screen opens as a
		// web page.
		assertEquals(4, next.getIntExtra("intent_int_gototyp", 0));
		assertEquals("http://example.com/guide", next.getStringExtra("intent_string_gotocontent"));

		// The main screen opens the guide's link as a web page.
		WenbaMainActivity main = startMain(next);
		Intent web = shadowOf(main).getNextStartedActivity();
		assertEquals(NearbyDetailWebActivity.class.getName(), web.getComponent().getClassName());
		assertEquals("http://example.com/guide", web.getStringExtra("intent_string_url"));
		// It opens once: a later main screen, as after a login, opens nothing.
		assertNull(shadowOf(startMain(new Intent())).getNextStartedActivity());
	}

	@Test
	public void settingsGuideAndActionsAreFetchedAndStored() throws Exception {
		// The stub's data is changed before the main screen starts, so its settings and guide
		// fetches return these values; the wait then polls until the stored flag moves from the
		// default 0 to 1.
		server.data.getJSONObject("settings").put("isShowGuide", 1);
		server.data.getJSONObject("guide").put("url", "http://example.com/new");
		startMain(new Intent());
		waitFor(() -> prefs("settings").getInt("isShowGuide", 0) == 1);
		assertEquals("http://example.com/new", prefs("settings").getString("url", ""));
		assertTrue(prefs("settings").getString("actions", "").contains("GOTO_APP_QUESTION"));
		assertEquals(server.data.getJSONArray("actions").length(), GlobalSettings.actionNodes.size());
		// findActionNode looks up a fetched action by name; the check on host shows the node was
		// parsed, not just counted.
		assertEquals("app/login", GlobalSettings.findActionNode("app/login").host);
	}

	@Test
	public void serverDownKeepsStoredSettingsAndShowsConnectionError() throws Exception {
		// The stored version stands for settings from an earlier run; with the server stopped, the
		// fetch fails, the toast shows connection_error, and that stored value must still be what
		// GlobalSettings.settings holds.
		prefs("settings").edit().putString("AndroidVersion", "0.9").commit();
		server.stop();
		WenbaMainActivity main = startMain(new Intent());
		String error = main.getString(R.string.connection_error);
		waitFor(() -> error.equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("0.9", GlobalSettings.settings.AndroidVersion);
		assertFalse(main.isFinishing());
	}

	@Test
	public void versionCheckOffersUpdateAndDownloadsIt() throws Exception {
		startMain(new Intent());
		waitFor(() -> ShadowDialog.getLatestDialog() != null);
		AlertDialog prompt = (AlertDialog) ShadowDialog.getLatestDialog();
		// The stub offers version 1.1, named at the end of the dialog's title.
		assertTrue(shadowOf(prompt).getTitle().toString().endsWith("1.1"));
		prompt.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle();
		// Accepting records version code 2 under SKIPVERSION in the userInfo preferences.
		assertEquals(2, prefs("userInfo").getInt("SKIPVERSION", 0));
		File apk = new File(Environment.getExternalStorageDirectory(), "wenbaupdate/wenba2.apk");
		// Polls until the downloaded file reaches the 4096 bytes the stub serves and the progress
		// dialog has closed.
		waitFor(() -> apk.length() == 4096 && !ShadowDialog.getLatestDialog().isShowing());
		// The placeholder file is not signed like the installed app, so nothing is installed.
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
	}

	@Test
	public void skippedVersionIsNotOfferedAgain() throws Exception {
		startMain(new Intent());
		waitFor(() -> ShadowDialog.getLatestDialog() != null);
		AlertDialog prompt = (AlertDialog) ShadowDialog.getLatestDialog();
		((CheckBox) prompt.findViewById(R.id.checkBoxNext)).setChecked(true);
		// The negative button, with the checkbox ticked, stores SKIPNEXT.
		prompt.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		idle();
		assertTrue(prefs("userInfo").getBoolean("SKIPNEXT", false));

		// Clearing the recorded dialog means getLatestDialog is null below only if the second main
		// screen opened none.
		ShadowDialog.reset();
		// Starting from 0, the wait for 2 proves the second version check has finished before the
		// assertions that no update manager or dialog was made.
		GlobalSettings.newVersionCode = 0;
		WenbaMainActivity again = startMain(new Intent());
		waitFor(() -> GlobalSettings.newVersionCode == 2);
		assertNull(again.mUpdateManager);
		assertNull(ShadowDialog.getLatestDialog());
	}

	@Test
	public void noticePollingLightsTheMessageIcon() throws Exception {
		login(this, "alice", "alice123");
		WenbaMainActivity main = startMain(new Intent());
		// alice has an unread notice and an unread conversation.
		waitFor(() -> shadowOf(main.menu.findItem(R.id.action_notice).getIcon())
				.getCreatedFromResId() == R.drawable.icon_topbar_message_active);
		// Both counters are zeroed by resetApp, so values above 0 came from this test's notice
		// polling.
		assertTrue(WenbaMainActivity.inbox_num > 0 && WenbaMainActivity.notifications_num > 0);
	}

	@Test
	public void gotoExtrasOpenTheMessageCentreForASignedInUser() throws Exception {
		login(this, "alice", "alice123");
		// The flag is cleared so its turning true again marks the point where the main screen has
		// handled goto type 1 and started the message centre.
		GlobalSettings.isDebug = false;
		WenbaMainActivity main = startMain(new Intent().putExtra("intent_int_gototyp", 1));
		waitFor(() -> GlobalSettings.isDebug);
		assertEquals(MessageNoticeActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void mainScreenSwitchesPagesAndExitsOnSecondBack() {
		WenbaMainActivity main = startMain(new Intent());
		// The indicator's children are the page tabs; child 1 is the Find page, whose fragment is
		// findLayer.
		android.view.ViewGroup tabs = (android.view.ViewGroup) main.findViewById(R.id.indicator);
		tabs.getChildAt(1).performClick();
		idle();
		assertEquals(1, WenbaMainActivity.indicatorViewPager.getCurrentItem());
		assertNotNull(main.findLayer.getView());

		// The action bar's menu reaches the message centre, search and settings.
		Class<?>[] screens = { MessageNoticeActivity.class, SearchActivity.class, UserSettingsActivity.class };
		int[] items = { R.id.action_notice, R.id.action_search, R.id.action_settings };
		for (int i = 0; i < items.length; i++) {
			// clickMenuItem returns true only when the activity handled the item.
			assertTrue(shadowOf(main).clickMenuItem(items[i]));
			assertEquals(screens[i].getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
		}

		// GlobalSettings.button is a static view set by the main screen; its click moves the pager
		// to page 2.
		GlobalSettings.button.performClick();
		idle();
		assertEquals(2, WenbaMainActivity.indicatorViewPager.getCurrentItem());

		// Two presses with no time between them: the first only shows the toast, the second
		// finishes the activity.
		main.onBackPressed();
		assertEquals(main.getString(R.string.press_again_to_exit), ShadowToast.getTextOfLatestToast());
		assertFalse(main.isFinishing());
		main.onBackPressed();
		assertTrue(main.isFinishing());
	}
}
