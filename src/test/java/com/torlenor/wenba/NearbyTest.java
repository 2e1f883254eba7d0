/*
 * Robolectric tests of the Nearby page, the nearby lists and their web pages, group buying and
 * both checkout paths. Before each test the app is reset, the API token and the static payment
 * type are cleared, and the shadow LocationManager has GPS enabled and network disabled, so
 * location comes only from simulateLocation. startMain() builds the main screen and waits for the
 * server's action list, and the Home page's nearby buttons then open each list. Web tests call the
 * WebViewClient's shouldOverrideUrlLoading directly with app-scheme and web links and check the
 * intent or state each one produces. Checkout tests drive TuanDetailWebActivity through PayPal and
 * card results fed in by hand.
 */
package com.torlenor.wenba;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.TextView;

import com.paypal.android.sdk.payments.PayPalConfiguration;
import com.paypal.android.sdk.payments.PayPalPayment;
import com.paypal.android.sdk.payments.PayPalService;
import com.paypal.android.sdk.payments.PaymentActivity;
import com.torlenor.wenba.model.FoodNode;
import com.torlenor.wenba.model.GlobalSettings;
import com.torlenor.wenba.model.HouseNode;
import com.torlenor.wenba.model.TuanCouponNode;
import com.torlenor.wenba.model.TuanOrderNode;

import org.json.JSONArray;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLocationManager;
import org.robolectric.shadows.ShadowToast;

import zrc.widget.ZrcListView;

/** Jobs H1-H5: the Nearby page, nearby lists, their web pages, group buying and checkout. */
public class NearbyTest extends AppTestBase {
	WenbaMainActivity main;
	/**
	 * Shadow of the application's LocationManager; tests turn providers on and off and push fixes
	 * through it.
	 */
	ShadowLocationManager locations;

	@Before
	public void start() throws Exception {
		StartMainTest.resetApp();
		// apiToken is static; clearing it lets the web tests check that login sets it and logout
		// clears it.
		GlobalSettings.apiToken = "";
		// payment_type is static, so -1 is set again before each test.
		TuanDetailWebActivity.payment_type = -1;
		locations = shadowOf((LocationManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.LOCATION_SERVICE));
		locations.setProviderEnabled(LocationManager.GPS_PROVIDER, true);
		// Only GPS is enabled, so the app's provider checks and updates depend on the GPS provider
		// alone.
		locations.setProviderEnabled(LocationManager.NETWORK_PROVIDER, false);
	}

	void startMain() throws Exception {
		main = Robolectric.buildActivity(WenbaMainActivity.class, new Intent()).setup().get();
		// The Home page's nearby links are resolved through this action list, so tests wait until
		// "app/foodlist" is known.
		waitFor(() -> GlobalSettings.findActionNode("app/foodlist") != null);
	}

	static Location at(double lat, double lon) {
		Location l = new Location(LocationManager.GPS_PROVIDER);
		l.setLatitude(lat);
		l.setLongitude(lon);
		// Gives the fix a current timestamp.
		l.setTime(System.currentTimeMillis());
		return l;
	}

	void loginAlice() throws Exception {
		boolean[] in = { false };
		// The callback only sets the flag; unlike MessageTest's login it does not fill
		// GlobalSettings.userInfo.
		GlobalSettings.signer.login(RuntimeEnvironment.getApplication(), r -> in[0] = true, e -> {}, "alice", "alice123");
		waitFor(() -> in[0]);
		// The login paths in these tests set isDebug after a successful login, so it is set here
		// the same way.
		GlobalSettings.isDebug = true;
	}

	/** Builds the activity that from started last, after checking its class. */
	@SuppressWarnings("unchecked")
	static <T extends Activity> T next(Activity from, Class<T> c) {
		Intent i = shadowOf(from).getNextStartedActivity();
		// Fails with a clear message when nothing was started, instead of a NullPointerException
		// on the next line.
		assertNotNull("nothing started", i);
		assertEquals(c.getName(), i.getComponent().getClassName());
		return Robolectric.buildActivity(c, i).setup().get();
	}

	/** Clicks a button of the Home page's nearby block. */
	<T extends Activity> T fromHome(int button, Class<T> c) throws Exception {
		// The nearby block appears only after Home has loaded, so the test waits until the button
		// view exists.
		waitFor(() -> main.findViewById(button) != null);
		main.findViewById(button).performClick();
		return next(main, c);
	}

	/** Taps row n of a ZrcListView (its first row is the refresh header). */
	static void tap(ZrcListView list, int n) {
		// Position n + 1 skips the refresh header, and n is passed as the row id.
		list.performItemClick(null, n + 1, n);
	}

	static String url(Intent i) {
		return i.getStringExtra("intent_string_url");
	}

	@Test
	public void nearbyPageShowsGpsStateAndTracksLocation() throws Exception {
		startMain();
		((ViewGroup) main.findViewById(R.id.indicator)).getChildAt(3).performClick();
		idle();
		NearbyFirstLayer nearby = HomeFindTest.find(main.getSupportFragmentManager(), NearbyFirstLayer.class);
		// Showing the Nearby page sets the global page offset to 3 and the action-bar title to
		// tabbar_nearby.
		assertEquals(3, GlobalSettings.offset);
		assertEquals(main.getString(R.string.tabbar_nearby), main.getSupportActionBar().getTitle());
		// With GPS enabled, the warning block stays hidden.
		assertEquals(View.GONE, nearby.findViewById(R.id.layoutGPS).getVisibility());

		// A simulated fix reaches the app's listener and is stored in GlobalSettings.location.
		locations.simulateLocation(at(43.65, -79.39));
		idle();
		assertEquals(43.65, GlobalSettings.location.getLatitude(), 1e-6);

		// Turning GPS off clears locationEnabled; the warning block only shows after pause and
		// resume.
		locations.setProviderEnabled(LocationManager.GPS_PROVIDER, false);
		idle();
		assertFalse(GlobalSettings.locationEnabled);
		nearby.onPause();
		nearby.onResume();
		assertEquals(View.VISIBLE, nearby.findViewById(R.id.layoutGPS).getVisibility());
	}

	@Test
	public void nearbyListsSearchAndOpenTheirPages() throws Exception {
		startMain();
		locations.simulateLocation(at(43.65, -79.39));
		idle();
		NearbyFoodDetailActivity food = fromHome(R.id.buttonFood, NearbyFoodDetailActivity.class);
		waitFor(() -> food.contentsList.size() == 4 && food.listStatus == 0);
		assertEquals("Golden Dumpling House", ((FoodNode) food.contentsList.get(0)).name);
		// A one-character query is refused with input_too_short and returns false.
		assertFalse(food.onQueryTextSubmit("c"));
		assertEquals(food.getString(R.string.input_too_short), ShadowToast.getTextOfLatestToast());
		food.onQueryTextSubmit("chinese");
		// The "chinese" filter leaves two places, and tapping row 1 opens that place's own url.
		waitFor(() -> food.contentsList.size() == 2 && food.listStatus == 0);
		tap(food.listView, 1);
		assertEquals(((FoodNode) food.contentsList.get(1)).url,
				url(shadowOf(food).getNextStartedActivity()));

		NearbyHouseDetailActivity houses = fromHome(R.id.buttonHouse, NearbyHouseDetailActivity.class);
		waitFor(() -> houses.contentsList.size() == 3 && houses.listStatus == 0);
		assertEquals("Townhouse in Markham, close to schools", ((HouseNode) houses.contentsList.get(2)).title);
		houses.onQueryTextSubmit("markham");
		// House search puts its matches in resultsList and leaves contentsList alone.
		waitFor(() -> houses.resultsList.size() == 2 && houses.listStatus == 0);
		// Tapping a result ends the search; the full list of three reloads, and entry 1 then shows
		// a distance of "0.0 km".
		tap(houses.listView, 0);
		waitFor(() -> !houses.isSearching && houses.listStatus == 0 && houses.contentsList.size() == 3);
		assertEquals("0.0 km", ((HouseNode) houses.contentsList.get(1)).distance);
		tap(houses.listView, 1);
		assertEquals(((HouseNode) houses.contentsList.get(1)).url, url(shadowOf(houses).getNextStartedActivity()));

		NearbyJobDetailActivity jobs = fromHome(R.id.buttonJob, NearbyJobDetailActivity.class);
		waitFor(() -> jobs.contentsList.size() == 2 && jobs.listStatus == 0);
		tap(jobs.listView, 0);
		// Job and flyer rows open server pages under /content/nearby-job and
		// /content/nearby-discount, followed by the row's id.
		assertTrue(url(shadowOf(jobs).getNextStartedActivity()).endsWith("/content/nearby-job/1"));
		NearbyDiscountDetailActivity flyers = fromHome(R.id.buttonSale, NearbyDiscountDetailActivity.class);
		waitFor(() -> flyers.contentsList.size() == 2 && flyers.listStatus == 0);
		tap(flyers.listView, 1);
		assertTrue(url(shadowOf(flyers).getNextStartedActivity()).endsWith("/content/nearby-discount/2"));
	}

	@Test
	public void webPageSendsHeadersAndCookieAndRoutesLinks() throws Exception {
		// Logs in first, so the web page gets the API token as a cookie.
		loginAlice();
		startMain();
		NearbyFoodDetailActivity food = fromHome(R.id.buttonFood, NearbyFoodDetailActivity.class);
		waitFor(() -> food.contentsList.size() == 4 && food.listStatus == 0);
		tap(food.listView, 0);
		NearbyDetailWebActivity web = next(food, NearbyDetailWebActivity.class);
		idle();
		WebView wv = web.wv;
		assertEquals(server.url() + "/content/nearby-food/1", shadowOf(wv).getLastLoadedUrl());
		// Every page load sends three headers: DeviceID, an MD5 of the device id joined with
		// signSecret as DeviceToken, and a fixed MobileOS name.
		assertEquals(GlobalSettings.textAl, shadowOf(wv).getLastAdditionalHttpHeaders().get("DeviceID"));
		assertEquals(WenbaApplication.md5(GlobalSettings.textAl + WenbaApplication.signSecret),
				shadowOf(wv).getLastAdditionalHttpHeaders().get("DeviceToken"));
		assertEquals("WenBa_Android", shadowOf(wv).getLastAdditionalHttpHeaders().get("MobileOS"));
		assertFalse(GlobalSettings.apiToken.isEmpty());
		assertTrue(CookieManager.getInstance().getCookie(server.url() + "/")
				.contains("ca51_api_cookie=" + GlobalSettings.apiToken));

		WebViewClient client = shadowOf(wv).getWebViewClient();
		// A true return means the app handled the link itself; here the house list opens instead
		// of a page load.
		assertTrue(client.shouldOverrideUrlLoading(wv, "wenba://app/houselist"));
		assertEquals(NearbyHouseDetailActivity.class.getName(),
				shadowOf(web).getNextStartedActivity().getComponent().getClassName());
		client.shouldOverrideUrlLoading(wv, "tel:4165550101");
		assertEquals(Intent.ACTION_DIAL, shadowOf(web).getNextStartedActivity().getAction());
		client.shouldOverrideUrlLoading(wv, "mailto:houses@example.com");
		assertEquals(Intent.ACTION_SENDTO, shadowOf(web).getNextStartedActivity().getAction());
		// An ordinary server link returns false, so the WebView loads it.
		assertFalse(client.shouldOverrideUrlLoading(wv, server.url() + "/content/nearby-food/2"));
		client.shouldOverrideUrlLoading(wv, "wenba://app/share?share_id=1&share_type=2");
		// The share link is answered asynchronously, so the test waits for the chooser; the share
		// intent sits inside it as EXTRA_INTENT.
		waitFor(() -> shadowOf(web).peekNextStartedActivity() != null);
		Intent share = shadowOf(web).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("Golden Dumpling House", share.getStringExtra(Intent.EXTRA_SUBJECT));

		// The logout link finishes the page and clears both isDebug and apiToken.
		client.shouldOverrideUrlLoading(wv, "wenba://app/logout");
		waitFor(web::isFinishing);
		assertFalse(GlobalSettings.isDebug);
		assertEquals("", GlobalSettings.apiToken);
	}

	@Test
	public void webLinksWithMoreQueryTextAndLoggedOutCouponLinksRoute() throws Exception {
		startMain();
		Intent i = new Intent(main, NearbyDetailWebActivity.class).putExtra("intent_string_title", "x")
				.putExtra("intent_string_url", server.url() + "/content/nearby-job/1");
		NearbyDetailWebActivity web = Robolectric.buildActivity(NearbyDetailWebActivity.class, i).setup().get();
		WebViewClient client = shadowOf(web.wv).getWebViewClient();
		// Drains whatever setup started, so the next intents can only come from the links below.
		while (shadowOf(web).getNextStartedActivity() != null) {
		}
		// The topic link is resolved through the server, so the test waits; the topic screen opens
		// titled with the topic's name.
		client.shouldOverrideUrlLoading(web.wv, "wenba://app/topic?topic_id=1&from=web");
		waitFor(() -> shadowOf(web).peekNextStartedActivity() != null);
		Intent topic = shadowOf(web).getNextStartedActivity();
		assertEquals(TopicAboutActivity.class.getName(), topic.getComponent().getClassName());
		assertEquals("Food", topic.getStringExtra("intent_string_title"));
		// While logged out, the coupon-list link opens the login screen.
		client.shouldOverrideUrlLoading(web.wv, "wenba://app/mycouponlist");
		assertEquals(UserLoginActivity.class.getName(),
				shadowOf(web).getNextStartedActivity().getComponent().getClassName());
		// An empty id stays 0: the user screen opens with it.
		client.shouldOverrideUrlLoading(web.wv, "wenba://app/user?user_id=&from=web");
		assertEquals(0, shadowOf(web).getNextStartedActivity().getIntExtra("intent_int_uid", -1));
	}

	@Test
	public void groupBuyingShowsUserProductsOrdersAndCoupons() throws Exception {
		loginAlice();
		startMain();
		NearbyTuanDetailActivity tuan = fromHome(R.id.buttonTuan, NearbyTuanDetailActivity.class);
		// Waits for both the two products and the balance text, which come from separate requests.
		waitFor(() -> tuan.contentsList.size() == 2 && "12.50".equals(tuan.money));
		assertEquals("alice", ((TextView) tuan.findViewById(R.id.textViewUserName)).getText().toString());
		assertEquals("12.50", ((TextView) tuan.findViewById(R.id.textViewBanance)).getText().toString());
		// menu is the activity's options menu; the login entry is hidden while a user is logged
		// in.
		assertFalse(tuan.menu.findItem(R.id.action_login).isVisible());

		tuan.findViewById(R.id.buttonMyOrder).performClick();
		TuanOrderDetailActivity orders = next(tuan, TuanOrderDetailActivity.class);
		waitFor(() -> orders.contentsList.size() == 2 && orders.listStatus == 0);
		// Row 1 is built straight from the adapter so its status text can be read without layout.
		View row = orders.listView.getAdapter().getView(1, null, orders.listView);
		assertEquals(orders.getString(R.string.tuan_deal_waitpay),
				((TextView) row.findViewById(R.id.textViewStatus)).getText().toString());
		tap(orders.listView, 0);
		Intent order = shadowOf(orders).getNextStartedActivity();
		// An order row opens its web page with type 1 and the order's own url.
		assertEquals(1, order.getIntExtra("intent_int_type", 0));
		assertEquals(((TuanOrderNode) orders.contentsList.get(0)).url, url(order));

		tuan.findViewById(R.id.buttonMyCoupon).performClick();
		TuanCouponDetailActivity coupons = next(tuan, TuanCouponDetailActivity.class);
		waitFor(() -> coupons.contentsList.size() == 2 && coupons.listStatus == 0);
		assertEquals("8842-1175", ((TuanCouponNode) coupons.contentsList.get(0)).number);
		// Refreshing reloads the coupons and leaves the same two entries, with no duplicates.
		coupons.listView.refresh();
		waitFor(() -> coupons.listStatus == 0);
		assertEquals(2, coupons.contentsList.size());
	}

	/** Opens alice's unpaid order 1001 as the order list does. */
	TuanDetailWebActivity openOrder() throws Exception {
		// Logs in and builds main first, because the order page needs a session and the loaded
		// action list.
		loginAlice();
		startMain();
		Intent i = new Intent(main, TuanDetailWebActivity.class).putExtra("intent_int_type", 1)
				.putExtra("intent_string_title", "Dumpling dinner for two")
				.putExtra("intent_string_url", server.url() + "/content/tuan-order/1001");
		return Robolectric.buildActivity(TuanDetailWebActivity.class, i).setup().get();
	}

	static AlertDialog dialog() {
		return (AlertDialog) ShadowDialog.getLatestDialog();
	}

	@Test
	public void payPalCheckoutStartsSandboxPaymentAndEndsUnpaid() throws Exception {
		TuanDetailWebActivity web = openOrder();
		// The web activity starts the PayPalService during setup.
		assertEquals(PayPalService.class.getName(), shadowOf(web).getNextStartedService().getComponent().getClassName());
		WebView wv = web.wv;
		// A link with an empty id opens the user screen with id 0.
		shadowOf(wv).getWebViewClient().shouldOverrideUrlLoading(wv, "wenba://app/user?user_id=&from=web");
		assertEquals(0, shadowOf(web).getNextStartedActivity().getIntExtra("intent_int_uid", -1));
		// The PayPal payment link is taken over by the app and starts PaymentActivity with amount
		// 50.00 in CAD and the sandbox environment.
		assertTrue(shadowOf(wv).getWebViewClient().shouldOverrideUrlLoading(wv,
				server.url() + "/tuan/id-1001/payment-paypal"));
		waitFor(() -> shadowOf(web).peekNextStartedActivity() != null);
		Intent pay = shadowOf(web).getNextStartedActivity();
		assertEquals(PaymentActivity.class.getName(), pay.getComponent().getClassName());
		PayPalPayment payment = pay.getParcelableExtra(PaymentActivity.EXTRA_PAYMENT);
		assertEquals("50.00", payment.toJSONObject().getString("amount"));
		assertEquals("CAD", payment.toJSONObject().getString("currency_code"));
		assertTrue(String.valueOf(pay.getParcelableExtra(PayPalService.EXTRA_PAYPAL_CONFIGURATION))
				.contains(PayPalConfiguration.ENVIRONMENT_SANDBOX));

		// No PayPal payment can complete here: the payment screen comes back without one.
		shadowOf(web).receiveResult(pay, Activity.RESULT_CANCELED, null);
		// A cancelled result shows pay_canceled, reopens the order's page and finishes this one.
		assertEquals(web.getString(R.string.pay_canceled), ShadowToast.getTextOfLatestToast());
		assertEquals(server.url() + "/content/tuan-order/1001", url(shadowOf(web).getNextStartedActivity()));
		assertTrue(web.isFinishing());
	}

	@Test
	public void cardCheckoutChecksCardRequestsTokenAndEndsUnpaidWithRetry() throws Exception {
		TuanDetailWebActivity web = openOrder();
		WebView wv = web.wv;
		// The card payment link opens TuanPaymentActivity; the intent is peeked, not consumed, so
		// it can be passed back as a result later.
		shadowOf(wv).getWebViewClient().shouldOverrideUrlLoading(wv, server.url() + "/tuan/id-1001/payment-stripe");
		waitFor(() -> shadowOf(web).peekNextStartedActivity() != null);
		Intent cardIntent = shadowOf(web).peekNextStartedActivity();
		TuanPaymentActivity card = next(web, TuanPaymentActivity.class);
		assertEquals("$50.00", ((TextView) card.findViewById(R.id.textViewPayMoney)).getText().toString());
		EditText no = (EditText) card.findViewById(R.id.editTextCardNo), exp = (EditText) card.findViewById(R.id.editTextExpiracy);
		// Digits are typed one at a time, and the field groups them in fours with dashes; the
		// expiry field puts a slash after the month.
		for (char ch : "4242424242424241".toCharArray()) no.append(String.valueOf(ch));
		assertEquals("4242-4242-4242-4241", no.getText().toString());
		for (char ch : "1230".toCharArray()) exp.append(String.valueOf(ch));
		assertEquals("12/30", exp.getText().toString());
		((EditText) card.findViewById(R.id.cvc)).setText("123");
		((EditText) card.findViewById(R.id.editTextZip)).setText("M5V2T6");
		card.findViewById(R.id.buttonSubmit).performClick();
		// The first number fails the card check, so submit only shows card_validate_hint.
		assertEquals(card.getString(R.string.card_validate_hint), ShadowToast.getTextOfLatestToast());

		no.setText("");
		for (char ch : "4242424242424242".toCharArray()) no.append(String.valueOf(ch));
		card.findViewById(R.id.buttonSubmit).performClick();
		// The token request can't reach Stripe with this app's test key: the card screen reports failure.
		for (long end = System.currentTimeMillis() + 60000; !card.isFinishing() && System.currentTimeMillis() < end; Thread.sleep(20)) idle();
		assertEquals(card.getString(R.string.pay_failed), ShadowToast.getTextOfLatestToast());
		assertEquals(Activity.RESULT_CANCELED, shadowOf(card).getResultCode());

		// A token the server gets can't be charged here either: the order stays unpaid.
		shadowOf(web).receiveResult(cardIntent, Activity.RESULT_OK, new Intent()
				.putExtra("intent_string_id", "1001").putExtra("intent_string_paymoney", "tok_test"));
		// The progress dialog also counts as the latest dialog, so the test waits for a different
		// dialog that is showing.
		waitFor(() -> dialog() != null && dialog() != GlobalSettings.progressDialog && dialog().isShowing());
		assertEquals("The payment of order 1001 was not completed",
				((TextView) dialog().findViewById(R.id.textView1)).getText().toString());
		// The neutral button retries, which opens the card screen again.
		dialog().getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
		waitFor(() -> shadowOf(web).peekNextStartedActivity() != null);
		assertEquals(TuanPaymentActivity.class.getName(),
				shadowOf(web).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void groupBuyingWithoutLoginOffersLogin() throws Exception {
		startMain();
		NearbyTuanDetailActivity tuan = fromHome(R.id.buttonTuan, NearbyTuanDetailActivity.class);
		waitFor(() -> tuan.contentsList.size() == 2);
		// Without login the header shows please_login, the login menu entry is visible, and My
		// Orders opens the login screen.
		assertEquals(tuan.getString(R.string.please_login),
				((TextView) tuan.findViewById(R.id.textViewUserName)).getText().toString());
		assertTrue(tuan.menu.findItem(R.id.action_login).isVisible());
		tuan.findViewById(R.id.buttonMyOrder).performClick();
		assertEquals(UserLoginActivity.class.getName(),
				shadowOf(tuan).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void ordersOfALoggedOutSessionShowTheServerError() throws Exception {
		startMain();
		// The logged-in flag is set without a server session, so the order request is refused.
		GlobalSettings.isDebug = true;
		TuanOrderDetailActivity orders = Robolectric.buildActivity(TuanOrderDetailActivity.class).setup().get();
		waitFor(() -> "not logged in".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(0, orders.contentsList.size());
		// The server's error text is shown as a toast, the list stays empty and the loading state
		// goes back to 0.
		assertEquals(0, orders.listStatus);
	}
}
