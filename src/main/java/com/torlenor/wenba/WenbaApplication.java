package com.torlenor.wenba;

import android.app.Application;
import android.content.Context;
import android.net.Uri;

import com.android.volley.Header;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.toolbox.Volley;
import com.torlenor.wenba.model.GlobalSettings;
import com.torlenor.wenba.model.SignedJsonRequest;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The application, and the one API client of the server (reached as GlobalSettings.signer,
 * ContentApi and api). Each call is a SignedJsonRequest to webHost + "/api/" + name, its
 * parameters in the query (GET) or in a JSON body (POST); cookies the server sets are kept here.
 */
public class WenbaApplication extends Application {

	/** The server; the server_url string resource sets it when the app starts. */
	public static String webHost = "";
	public static final String signSecret = "wenba-sign";
	/** PayPal client id, sandbox environment. */
	public static final String apiKey = "sandbox-client-id";
	public static final String stripeMode = "sandbox";
	public static final String stripePublishableKey = "pk_test_wenba";

	private RequestQueue queue;
	private final Map<String, String> cookies = new LinkedHashMap<String, String>();

	@Override
	public void onCreate() {
		super.onCreate();
		webHost = getString(R.string.server_url);
	}

	public static String md5(String text) {
		try {
			byte[] d = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
			return String.format("%032x", new BigInteger(1, d));
		} catch (Exception e) {
			return "";
		}
	}

	private void send(Context context, int method, String name, Response.Listener listener,
			Response.ErrorListener errorListener, Object... params) {
		Uri.Builder url = Uri.parse(webHost + "/api/" + name).buildUpon();
		JSONObject body = null;
		if (method == Request.Method.POST) {
			body = new JSONObject();
		}
		for (int i = 0; i + 1 < params.length; i += 2) {
			if (body == null) {
				url.appendQueryParameter((String) params[i], String.valueOf(params[i + 1]));
			} else {
				try {
					body.put((String) params[i], params[i + 1]);
				} catch (JSONException e) {
				}
			}
		}
		SignedJsonRequest request = new SignedJsonRequest(method, url.build().toString(), body,
				listener, errorListener);
		request.signValue = md5(GlobalSettings.textAl + signSecret);
		if (queue == null) {
			queue = Volley.newRequestQueue(context.getApplicationContext());
		}
		queue.add(request);
	}

	void get(Context context, String name, Response.Listener listener,
			Response.ErrorListener errorListener, Object... params) {
		send(context, Request.Method.GET, name, listener, errorListener, params);
	}

	void post(Context context, String name, Response.Listener listener,
			Response.ErrorListener errorListener, Object... params) {
		send(context, Request.Method.POST, name, listener, errorListener, params);
	}

	/** Keeps each cookie of a Set-Cookie header; the login cookie is also the apiToken. */
	public synchronized void saveCookieFromHeader(Header header) {
		if (!header.getName().equalsIgnoreCase("Set-Cookie")) {
			return;
		}
		String pair = header.getValue().split(";")[0];
		int p = pair.indexOf('=');
		if (p > 0) {
			String name = pair.substring(0, p).trim();
			String value = pair.substring(p + 1).trim();
			cookies.put(name, value);
			if (name.equals("ca51_api_cookie")) {
				GlobalSettings.apiToken = value;
			}
		}
	}

	public synchronized void addCookieHeader(Map headers) {
		StringBuilder b = new StringBuilder();
		for (Map.Entry<String, String> e : cookies.entrySet()) {
			b.append(b.length() > 0 ? "; " : "").append(e.getKey()).append('=').append(e.getValue());
		}
		if (b.length() > 0) {
			headers.put("Cookie", b.toString());
		}
	}

	// Start and main screen

	public void getSettings(Context context, Response.Listener listener,
			Response.ErrorListener errorListener) {
		get(context, "settings", listener, errorListener);
	}

	// Home and Find pages

	// Questions, answers and comments

	// Publish

	// Articles and topics

	// Users

	// Messages, search, feedback, about us

	// Nearby and group buying

	public void loadNearbyFood(Context context, Response.Listener listener,
			Response.ErrorListener errorListener, double lat, double lon, int offset, int count) {
		get(context, "nearby/food", listener, errorListener, "lat", lat, "lon", lon, "offset", offset, "count", count);
	}

	public void searchNearbyFood(Context context, Response.Listener listener,
			Response.ErrorListener errorListener, double lat, double lon, int offset, int count, String query) {
		get(context, "nearby/food", listener, errorListener, "lat", lat, "lon", lon, "offset", offset, "count", count,
				"query", query);
	}

	public void fetchNearbyHouses(Context context, Response.Listener listener,
			Response.ErrorListener errorListener, double lat, double lon, int offset, int count) {
		get(context, "nearby/houses", listener, errorListener, "lat", lat, "lon", lon, "offset", offset, "count", count);
	}

	/** Finds places by name; the answer has the Google Geocoding shape (status, results). */
	public void searchHouses(Context context, Response.Listener listener,
			Response.ErrorListener errorListener, String query) {
		get(context, "nearby/places", listener, errorListener, "address", query);
	}

	public void fetchJobs(Context context, Response.Listener listener,
			Response.ErrorListener errorListener, int offset, int count) {
		get(context, "nearby/jobs", listener, errorListener, "offset", offset, "count", count);
	}

	public void getDiscounts(Context context, Response.Listener listener,
			Response.ErrorListener errorListener, int offset, int count) {
		get(context, "nearby/discounts", listener, errorListener, "offset", offset, "count", count);
	}

	public void getTuanProductList(Context context, Response.Listener listener,
			Response.ErrorListener errorListener, int offset, int count) {
		get(context, "tuan/products", listener, errorListener, "offset", offset, "count", count);
	}

	public void getUserProfile(Context context, Response.Listener listener,
			Response.ErrorListener errorListener) {
		get(context, "tuan/profile", listener, errorListener);
	}

	public void getUserOrders(Context context, Response.Listener listener,
			Response.ErrorListener errorListener, int offset, int count) {
		get(context, "tuan/orders", listener, errorListener, "offset", offset, "count", count);
	}

	public void requestOrderDetail(Context context, Response.Listener listener,
			Response.ErrorListener errorListener, String orderid) {
		get(context, "tuan/order", listener, errorListener, "orderid", orderid);
	}

	public void getTuanCoupons(Context context, Response.Listener listener,
			Response.ErrorListener errorListener, int offset, int count) {
		get(context, "tuan/coupons", listener, errorListener, "offset", offset, "count", count);
	}

	/** Pays an order with a Stripe card token. */
	public void payByStripe(Context context, Response.Listener listener,
			Response.ErrorListener errorListener, String orderid, String token) {
		post(context, "tuan/pay/stripe", listener, errorListener, "orderid", orderid, "token", token);
	}

	/** Asks the server to check a PayPal payment of an order. */
	public void verifyOrderPayment(Context context, Response.Listener listener,
			Response.ErrorListener errorListener, String orderid, String paymentId) {
		post(context, "tuan/pay/paypal", listener, errorListener, "orderid", orderid, "payment_id", paymentId);
	}

	public void requestShare(Context context, Response.Listener listener,
			Response.ErrorListener errorListener, int shareId, int shareType) {
		get(context, "web/share", listener, errorListener, "share_id", shareId, "share_type", shareType);
	}

	public void requestTopicDetail(Context context, Response.Listener listener,
			Response.ErrorListener errorListener, int topicId) {
		get(context, "web/topic", listener, errorListener, "topic_id", topicId);
	}

	public void requestLogout(Context context, Response.Listener listener,
			Response.ErrorListener errorListener) {
		post(context, "web/logout", listener, errorListener);
	}
}
