/*
 * Robolectric tests that publish a question from the main screen's Publish page and check the
 * limits it enforces. openPublishPage logs in through GlobalSettings.signer, builds
 * WenbaMainActivity, clicks the shared publish button and keeps the PublishFirstLayer it finds.
 * tab switches that layer's ViewPager, and pickPictures feeds temporary PNGs to the album picker.
 * Draft state lives in static GlobalSettings fields, so resetDraft must run before
 * openPublishPage, and openPublishPage before tab or pickPictures. Results are checked against
 * server.data, the JSON the test server stores.
 */
package com.torlenor.wenba;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.PopupMenu;

import com.torlenor.wenba.model.GlobalSettings;
import com.torlenor.wenba.model.NodeList;
import com.torlenor.wenba.model.QuestionInfo;

import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;

/** Job D1: publishing a question from the main screen's Publish page, and the checks it makes. */
public class PublishTest extends AppTestBase {
	/**
	 * Both are set by openPublishPage; tab and pickPictures dereference them, so they fail with a
	 * NullPointerException if the page was not opened first.
	 */
	WenbaMainActivity main;
	PublishFirstLayer layer;

	@Before
	public void resetDraft() {
		// GlobalSettings is static and outlives each test, so the draft fields are reset here.
		// publishHash must be empty for openPublishPage's wait to mean a fresh page, and lastWidth
		// is set to -1, the range the delete wait checks (below zero).
		StartMainTest.resetApp();
		GlobalSettings.publishHash = "";
		GlobalSettings.lastWidth = -1;
		GlobalSettings.isPending = false;
		// Clearing all six lists makes sizes count from zero; pickPictures derives its expected
		// count from historyNodes.size().
		for (NodeList l : new NodeList[] { GlobalSettings.guideNodes, GlobalSettings.historyNodes,
				GlobalSettings.cacheNodesR, GlobalSettings.cacheNodesS, GlobalSettings.cacheNodesT,
				GlobalSettings.cacheNodesU }) {
			l.clear();
		}
	}

	/** Logs in as alice and opens the Publish page with the bottom publish button. */
	void openPublishPage() throws Exception {
		// A one-element array lets the callback lambda set a flag that an effectively final local
		// could not.
		boolean[] in = { false };
		GlobalSettings.signer.login(RuntimeEnvironment.getApplication(), r -> in[0] = true, e -> {}, "alice", "alice123");
		waitFor(() -> in[0]);
		GlobalSettings.isDebug = true;
		main = Robolectric.buildActivity(WenbaMainActivity.class).setup().get();
		GlobalSettings.button.performClick();
		// publishHash becomes non-empty once the Publish page has loaded, which is why resetDraft
		// empties it.
		waitFor(() -> !GlobalSettings.publishHash.isEmpty());
		// If no fragment matches, layer stays null and the first tab call fails.
		for (Fragment f : main.getSupportFragmentManager().getFragments()) {
			if (f instanceof PublishFirstLayer) layer = (PublishFirstLayer) f;
		}
	}

	/** Shows tab i of the Publish page and returns its fragment. */
	@SuppressWarnings("unchecked")
	<T extends Fragment> T tab(int i, Class<T> type) {
		((ViewPager) layer.findViewById(R.id.fragment_tabmain_viewPager)).setCurrentItem(i);
		// The pager attaches the page's fragment only after the main looper runs, so the search
		// below would otherwise miss it.
		idle();
		for (Fragment f : layer.getChildFragmentManager().getFragments()) {
			if (type.isInstance(f)) return (T) f;
		}
		// The message names the missing fragment class.
		throw new AssertionError(type.getSimpleName());
	}

	/** Picks pictures in the album picker that the supplement page's add button opens; waits for their uploads. */
	void pickPictures(PublishAddSupplementFragment page, int count) throws Exception {
		// The picture list holds at most six entries. For example, 0 existing plus 7 picked gives
		// 6, and 0 plus 2 gives 2; the last shown cell is then waited on.
		int shown = Math.min(6, GlobalSettings.historyNodes.size() + count);
		page.findViewById(R.id.buttonPic).performClick();
		PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
		// The menu listener is invoked directly with the album item, as a tap on that item would
		// do.
		shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(popup.getMenu().findItem(R.id.menuAlbum));
		Intent picker = shadowOf(main).getNextStartedActivityForResult().intent;
		assertEquals("luminous.ACTION_MULTIPLE_PICK", picker.getAction());
		String[] paths = new String[count];
		for (int i = 0; i < count; i++) {
			// Each file is a real 8x8 PNG, so the upload has a readable image. The files are
			// removed when the JVM exits.
			File f = File.createTempFile("pic", ".png");
			f.deleteOnExit();
			ImageIO.write(new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB), "png", f);
			paths[i] = f.getPath();
		}
		// The picker's answer arrives as the "all_path" string-array extra.
		shadowOf(main).receiveResult(picker, Activity.RESULT_OK, new Intent().putExtra("all_path", paths));
		// The wait passes only when no upload is pending, the list reached its expected size and
		// the last cell's cacheNodesU view is gone.
		waitFor(() -> !GlobalSettings.isPending && GlobalSettings.historyNodes.size() == shown
				&& ((View) GlobalSettings.cacheNodesU.get(shown - 1)).getVisibility() == View.GONE);
	}

	/**
	 * Builds a topic row with an empty description and picture, the form the topic search is
	 * seeded with.
	 */
	JSONObject topic(int id, String title) throws Exception {
		return new JSONObject().put("id", id).put("topic_title", title).put("topic_description", "").put("topic_pic", "");
	}

	@Test
	public void publishesQuestionWithPicturesTopicsAndAnonymousFlag() throws Exception {
		// Both rows use id 901 so that the question search and the topic search each find one
		// match.
		server.data.getJSONArray("topics").put(topic(901, "Housing in Toronto"));
		server.data.getJSONArray("questions").put(new JSONObject().put("id", 901).put("title", "Where can I rent a bike for the winter?"));
		openPublishPage();

		PublishAddQuestionFragment question = tab(0, PublishAddQuestionFragment.class);
		((EditText) question.findViewById(R.id.editTextInput)).setText("rent a bike");
		waitFor(() -> question.exploreList.size() == 1);
		assertEquals("Where can I rent a bike for the winter?", ((QuestionInfo) question.exploreList.get(0)).title);
		// Ticking anonymous sets GlobalSettings.indexQ to 1; the stored question later carries
		// anonymous 1.
		question.cbAnonymouse.performClick();
		assertEquals(1, GlobalSettings.indexQ);

		PublishAddSupplementFragment supplement = tab(1, PublishAddSupplementFragment.class);
		supplement.etInput.setText("Near a subway station.");
		// With two pictures uploaded, the second cell shows its cacheNodesR view and hides its
		// cacheNodesU view.
		pickPictures(supplement, 2);
		assertEquals(View.VISIBLE, ((View) GlobalSettings.cacheNodesR.get(1)).getVisibility());
		assertEquals(View.GONE, ((View) GlobalSettings.cacheNodesU.get(1)).getVisibility());
		// sizes[1] is the value later expected as the question's only attach id.
		int kept = GlobalSettings.sizes[1];
		// button1 deletes the first picture. The remaining entry shifts down (sizes[0] becomes
		// kept), and the server keeps one attachment row.
		supplement.findViewById(R.id.button1).performClick();
		waitFor(() -> GlobalSettings.lastWidth < 0);
		assertEquals(1, GlobalSettings.historyNodes.size());
		assertEquals(View.GONE, ((View) GlobalSettings.cacheNodesR.get(1)).getVisibility());
		assertEquals(kept, GlobalSettings.sizes[0]);
		assertEquals(1, server.data.getJSONArray("attachments").length());

		PublishAddTopicFragment topics = tab(2, PublishAddTopicFragment.class);
		topics.etInput.setText("housing in");
		waitFor(() -> topics.exploreList.size() == 1);
		// Position 1 is clicked while exploreList holds one match.
		topics.listView.performItemClick(null, 1, 0);
		topics.etInput.setText("Rent help");
		// A title with no match shows lvNewTopic, and its button adds a new topic. The chip text
		// ends in two spaces and a multiplication sign.
		waitFor(() -> topics.lvNewTopic.getVisibility() == View.VISIBLE);
		topics.btnNewTopic.performClick();
		waitFor(() -> GlobalSettings.guideNodes.size() == 2);
		assertEquals("Rent help  \u00D7", ((Button) topics.buttons.get(1)).getText().toString());
		// Clicking the first chip removes the chosen Toronto topic, leaving one node and one chip.
		topics.etInput.setText("");
		((View) topics.buttons.get(0)).performClick();
		assertEquals(1, GlobalSettings.guideNodes.size());
		assertEquals(1, topics.rlTopic.getChildCount());

		main.menu.performIdentifierAction(R.id.action_publish, 0);
		// The main screen may also restart itself after the login (an intent without a component).
		Intent[] started = new Intent[1];
		// Started intents are drained until one targets QuestionDetailActivity; others are
		// skipped.
		waitFor(() -> {
			Intent next = shadowOf(main).getNextStartedActivity();
			if (next != null && next.getComponent() != null
					&& next.getComponent().getClassName().equals(QuestionDetailActivity.class.getName())) {
				started[0] = next;
			}
			return started[0] != null;
		});
		Intent detail = started[0];
		JSONArray questions = server.data.getJSONArray("questions");
		// The newest stored question is the one just published. Its content, anonymous flag and
		// single attach id trace back to the supplement and question tabs.
		JSONObject stored = questions.getJSONObject(questions.length() - 1);
		assertEquals(stored.getInt("id"), detail.getIntExtra("intent_int_id", 0));
		assertEquals("Near a subway station.", stored.getString("content"));
		assertEquals(1, stored.getInt("anonymous"));
		assertEquals("[" + kept + "]", stored.getJSONArray("attach_ids").toString());
		QuestionDetailActivity opened = Robolectric.buildActivity(QuestionDetailActivity.class, detail).setup().get();
		waitFor(() -> opened.jsonResult != null);
		assertEquals("rent a bike", opened.jsonResult.getString("title"));
		assertEquals("Rent help", opened.jsonResult.getJSONArray("topics").getJSONObject(0).getString("topic_title"));
		// After publishing, the draft text and picture list are emptied.
		assertEquals("", GlobalSettings.textF);
		assertEquals(0, GlobalSettings.historyNodes.size());
	}

	@Test
	public void refusesAPictureBeyondSix() throws Exception {
		openPublishPage();
		PublishAddSupplementFragment supplement = tab(1, PublishAddSupplementFragment.class);
		// Seven picks are offered but only six are kept and uploaded.
		pickPictures(supplement, 7);
		assertEquals(6, GlobalSettings.historyNodes.size());
		assertEquals(6, server.data.getJSONArray("attachments").length());
		// The popup is captured before the click, so assertSame proves no new album menu opened
		// once the limit was reached.
		PopupMenu albumMenu = ShadowPopupMenu.getLatestPopupMenu();
		supplement.findViewById(R.id.buttonPic).performClick();
		assertEquals(main.getString(R.string.publish_attachment_toomany), ShadowToast.getTextOfLatestToast());
		assertSame(albumMenu, ShadowPopupMenu.getLatestPopupMenu());
	}

	@Test
	public void refusesAnEleventhTopic() throws Exception {
		JSONArray all = new JSONArray();
		// These eleven rows replace the seeded topics, so the search "topic" matches exactly
		// eleven.
		for (int i = 1; i <= 11; i++) all.put(topic(900 + i, "Topic " + i));
		server.data.put("topics", all);
		openPublishPage();
		PublishAddTopicFragment topics = tab(2, PublishAddTopicFragment.class);
		topics.etInput.setText("topic");
		waitFor(() -> topics.exploreList.size() == 11);
		// Each click uses position i + 1 for entry i. The eleventh click is refused with the
		// exceed toast.
		for (int i = 0; i < 11; i++) topics.listView.performItemClick(null, i + 1, i);
		assertEquals(10, GlobalSettings.guideNodes.size());
		assertEquals(main.getString(R.string.publish_add_topic_exceed), ShadowToast.getTextOfLatestToast());
		// A new topic is refused at ten as well; the server's topic count staying at 11 shows none
		// was created.
		topics.etInput.setText("Yet another");
		topics.btnNewTopic.performClick();
		assertEquals(10, GlobalSettings.guideNodes.size());
		assertEquals(11, server.data.getJSONArray("topics").length());
	}

	@Test
	public void ignoresATopicAlreadyChosen() throws Exception {
		openPublishPage();
		PublishAddTopicFragment topics = tab(2, PublishAddTopicFragment.class);
		topics.etInput.setText("Rent help");
		waitFor(() -> topics.lvNewTopic.getVisibility() == View.VISIBLE);
		topics.btnNewTopic.performClick();
		waitFor(() -> GlobalSettings.guideNodes.size() == 1);
		// The same title in capitals is not added again, so the comparison ignores case.
		topics.etInput.setText("RENT HELP");
		topics.btnNewTopic.performClick();
		// There is no state change to wait for, so a fixed pause and idle give any background work
		// time to finish before the counts are checked.
		Thread.sleep(300);
		idle();
		assertEquals(1, GlobalSettings.guideNodes.size());
		assertEquals(1, topics.rlTopic.getChildCount());
	}
}
