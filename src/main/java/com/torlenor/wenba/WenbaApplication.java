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

	public void login(Context context, Response.Listener listener,
			Response.ErrorListener errorListener, String userName, String password) {
		post(context, "user/login", listener, errorListener, "user_name", userName, "password", password);
	}

	/** Registers a user and logs in (the answer is the same as login's). */
	public void a(Context context, Response.Listener listener, Response.ErrorListener errorListener,
			String userName, String nickname, String password, String email) {
		post(context, "user/register", listener, errorListener, "user_name", userName, "nickname", nickname,
				"password", password, "email", email);
	}

	/** The school topics offered to a new user. */
	public void o(Context context, Response.Listener listener, Response.ErrorListener errorListener, int uid) {
		get(context, "user/schoolTopics", listener, errorListener, "uid", uid);
	}

	public void getUserInfo(Context context, Response.Listener listener, Response.ErrorListener errorListener) {
		get(context, "user/info", listener, errorListener);
	}

	/** uid 0 is the signed-in user. */
	public void getUserDetail(Context context, Response.Listener listener,
			Response.ErrorListener errorListener, int uid) {
		get(context, "user/detail", listener, errorListener, "uid", uid);
	}

	public void followUser(Context context, Response.Listener listener,
			Response.ErrorListener errorListener, int uid) {
		post(context, "user/follow", listener, errorListener, "uid", uid);
	}

	public void getUserQuestions(Context context, Response.Listener listener,
			Response.ErrorListener errorListener, int uid, int offset, int count) {
		get(context, "user/questions", listener, errorListener, "uid", uid, "offset", offset, "count", count);
	}

	/** The questions the signed-in user follows. */
	public void getMyQuestions(Context context, Response.Listener listener,
			Response.ErrorListener errorListener, int offset, int count) {
		get(context, "user/focusedQuestions", listener, errorListener, "offset", offset, "count", count);
	}

	public void getUserAnswers(Context context, Response.Listener listener,
			Response.ErrorListener errorListener, int uid, int offset, int count) {
		get(context, "user/answers", listener, errorListener, "uid", uid, "offset", offset, "count", count);
	}

	public void getUserArticles(Context context, Response.Listener listener,
			Response.ErrorListener errorListener, int uid, int offset, int count) {
		get(context, "user/articles", listener, errorListener, "uid", uid, "offset", offset, "count", count);
	}

	public void getUserDynamicList(Context context, Response.Listener listener,
			Response.ErrorListener errorListener, int uid, int offset, int count) {
		get(context, "user/dynamics", listener, errorListener, "uid", uid, "offset", offset, "count", count);
	}

	/** The signed-in user's favourites. */
	public void getUserFavoriteList(Context context, Response.Listener listener,
			Response.ErrorListener errorListener, int offset, int count) {
		get(context, "user/favorites", listener, errorListener, "offset", offset, "count", count);
	}

	public void getFollowerList(Context context, Response.Listener listener,
			Response.ErrorListener errorListener, int uid, int offset, int count) {
		get(context, "user/fans", listener, errorListener, "uid", uid, "offset", offset, "count", count);
	}

	public void getFollowingList(Context context, Response.Listener listener,
			Response.ErrorListener errorListener, int uid, int offset, int count) {
		get(context, "user/friends", listener, errorListener, "uid", uid, "offset", offset, "count", count);
	}

	/** The users ranking; type 0 is all users. */
	public void getUserList(Context context, Response.Listener listener,
			Response.ErrorListener errorListener, int type, int offset, int count) {
		get(context, "user/list", listener, errorListener, "type", type, "offset", offset, "count", count);
	}

	public void changePassword(Context context, Response.Listener listener, Response.ErrorListener errorListener,
			String oldPassword, String newPassword, String confirmPassword) {
		post(context, "user/changePassword", listener, errorListener, "old_password", oldPassword,
				"new_password", newPassword, "confirm_password", confirmPassword);
	}

	/** One group of the signed-in user's options: "message", "email" or "notification". */
	public void loadSettings(Context context, Response.Listener listener, Response.ErrorListener errorListener,
			String type) {
		get(context, "user/settings", listener, errorListener, "type", type);
	}

	public void saveSettings(Context context, Response.Listener listener, Response.ErrorListener errorListener,
			JSONObject settings, String type) {
		post(context, "user/saveSettings", listener, errorListener, "type", type, "settings", settings);
	}

	/** Uploads a new avatar picture for the signed-in user (multipart, with the session cookie). */
	public void uploadAvatar(Context context, Response.Listener listener, Response.ErrorListener errorListener,
			java.io.File file) {
		com.android.volley.examples.toolbox.a_2 request = new com.android.volley.examples.toolbox.a_2(webHost + "/api/user/avatar", errorListener, listener, "avatar", file, null) {
			@Override
			public Map getHeaders() {
				Map headers = new java.util.HashMap();
				addCookieHeader(headers);
				return headers;
			}
		};
		if (queue == null) {
			queue = Volley.newRequestQueue(context.getApplicationContext());
		}
		queue.add(request);
	}

	// Messages, search, feedback, about us

	// Nearby and group buying
}
