/*
 * Builds and queues the app's requests to the server. Each endpoint method passes a path and
 * name/value pairs to get or post, and both of those call send. send turns the pairs into query
 * parameters for GET or a JSON body for POST, attaches one MD5 signature and adds the request to a
 * single Volley queue made on first use. Cookies from Set-Cookie headers go into an ordered map
 * and are written back as one Cookie header; both cookie methods are synchronized on the
 * application. The attachment and avatar uploads skip send but use the same queue.
 */
package com.torlenor.wenba;

import android.app.Application;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;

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
	/**
	 * Appended to GlobalSettings.textAl before hashing; the MD5 of the two is the signValue that
	 * send puts on each request.
	 */
	public static final String signSecret = "wenba-sign";
	/** PayPal client id, sandbox environment. */
	public static final String apiKey = "sandbox-client-id";
	public static final String stripeMode = "sandbox";
	public static final String stripePublishableKey = "pk_test_wenba";

	/**
	 * Shared by every request, including both uploads; null until queue(Context) first runs.
	 */
	private RequestQueue queue;
	/**
	 * Cookie name to value; insertion order is kept, so the Cookie header lists cookies in the
	 * order they were first set.
	 */
	private final Map<String, String> cookies = new LinkedHashMap<String, String>();

	@Override
	public void onCreate() {
		super.onCreate();
		// Every URL starts with webHost, so it has to be set here before any request is built.
		webHost = getString(R.string.server_url);
	}

	/**
	 * Returns the MD5 digest of the UTF-8 bytes of text as lowercase hex.
	 */
	public static String md5(String text) {
		try {
			byte[] d = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
			// BigInteger(1, d) reads the digest as non-negative, and %032x pads to 32 digits, so a
			// digest starting with a zero byte keeps its leading zeros.
			return String.format("%032x", new BigInteger(1, d));
		} catch (Exception e) {
			// On any failure the hash is the empty string, not an exception.
			return "";
		}
	}

	/**
	 * params are read as alternating name, value entries; each name must be a String or the cast
	 * throws.
	 */
	private void send(Context context, int method, String name, Response.Listener listener,
			Response.ErrorListener errorListener, Object... params) {
		// For example name "question/answers" with id 5 gives webHost +
		// "/api/question/answers?id=5".
		Uri.Builder url = Uri.parse(webHost + "/api/" + name).buildUpon();
		JSONObject body = null;
		// Only POST gets a body; for GET body stays null, and that selects the query branch in the
		// loop below.
		if (method == Request.Method.POST) {
			body = new JSONObject();
		}
		// Steps two at a time and stops when no value follows, so an odd trailing name is dropped:
		// ("id", 5, "x") sends only id=5.
		for (int i = 0; i + 1 < params.length; i += 2) {
			if (body == null) {
				// Values become text here: a double 31.5 becomes "31.5" and a null value the text
				// "null".
				url.appendQueryParameter((String) params[i], String.valueOf(params[i + 1]));
			} else {
				try {
					// put keeps the value's own type, so ints stay JSON numbers and a JSONArray or
					// JSONObject is nested as is; if put throws, that pair is left out and the
					// rest are still sent.
					body.put((String) params[i], params[i + 1]);
				} catch (JSONException e) {
				}
			}
		}
		// For GET the null body leaves everything in the URL built above.
		SignedJsonRequest request = new SignedJsonRequest(method, url.build().toString(), body,
				listener, errorListener);
		// The signature depends only on GlobalSettings.textAl and signSecret, not on the URL or
		// parameters, so requests sent with the same textAl carry the same value.
		request.signValue = md5(GlobalSettings.textAl + signSecret);
		queue(context).add(request);
	}

	/** The one request queue, made on the first request. */
	private RequestQueue queue(Context context) {
		// Made once and reused, so all requests share one queue.
		if (queue == null) {
			// The application context is used so the queue keeps no reference to the activity that
			// happened to send first.
			queue = Volley.newRequestQueue(context.getApplicationContext());
		}
		return queue;
	}

	/**
	 * Sends a GET with the pairs as query parameters.
	 */
	void get(Context context, String name, Response.Listener listener,
			Response.ErrorListener errorListener, Object... params) {
		send(context, Request.Method.GET, name, listener, errorListener, params);
	}

	/**
	 * Sends a POST with the pairs as a JSON body.
	 */
	void post(Context context, String name, Response.Listener listener,
			Response.ErrorListener errorListener, Object... params) {
		send(context, Request.Method.POST, name, listener, errorListener, params);
	}

	/** Keeps each cookie of a Set-Cookie header; the login cookie is also the apiToken. */
	public synchronized void saveCookieFromHeader(Header header) {
		// Other headers are ignored, so callers can pass every response header through.
		if (!header.getName().equalsIgnoreCase("Set-Cookie")) {
			return;
		}
		// Only the part before the first ';' is kept, so attributes such as Path or Expires are
		// dropped.
		String pair = header.getValue().split(";")[0];
		// Splits at the first '=', so "sid=a=b; Path=/" keeps name "sid" and value "a=b".
		int p = pair.indexOf('=');
		// p > 0 needs a non-empty name; text with no '=' or starting with '=' is skipped.
		if (p > 0) {
			String name = pair.substring(0, p).trim();
			String value = pair.substring(p + 1).trim();
			// A cookie already stored is overwritten in place, keeping its original position in
			// the map.
			cookies.put(name, value);
			if (name.equals("ca51_api_cookie")) {
				// Besides the cookie map, this cookie's value is copied into
				// GlobalSettings.apiToken.
				GlobalSettings.apiToken = value;
			}
		}
	}

	public synchronized void addCookieHeader(Map headers) {
		// Joins the cookies as "a=1; b=2", the separator going only between pairs.
		StringBuilder b = new StringBuilder();
		for (Map.Entry<String, String> e : cookies.entrySet()) {
			b.append(b.length() > 0 ? "; " : "").append(e.getKey()).append('=').append(e.getValue());
		}
		// With no stored cookies no Cookie header is added at all.
		if (b.length() > 0) {
			headers.put("Cookie", b.toString());
		}
	}

	// Start and main screen

	public void getSettings(Context context, Response.Listener listener,
			Response.ErrorListener errorListener) {
		get(context, "settings", listener, errorListener);
	}

	/**
	 * The fixed pair platform=android tells the server which client is asking.
	 */
	public void checkVersion(Context context, Response.Listener listener,
			Response.ErrorListener errorListener) {
		get(context, "version", listener, errorListener, "platform", "android");
	}

	// Home and Find pages

	public void getIndexStuff(Context context, Response.Listener listener,
			Response.ErrorListener errorListener, double lat, double lon) {
		get(context, "index_stuff", listener, errorListener, "lat", lat, "lon", lon);
	}

	/**
	 * Paging is passed through unchanged, e.g. ?offset=20&count=20.
	 */
	public void getIndexList(Context context, Response.Listener listener,
			Response.ErrorListener errorListener, int offset, int count) {
		get(context, "index_list", listener, errorListener, "offset", offset, "count", count);
	}

	/**
	 * The five values go into the query in this order, under the names shown.
	 */
	public void requestExploreList(Context context, Response.Listener listener,
			Response.ErrorListener errorListener, String postType, int offset, int count, int categoryId,
			int day) {
		get(context, "explore_list", listener, errorListener, "post_type", postType, "offset", offset,
				"count", count, "category_id", categoryId, "day", day);
	}

	public void loadDynamicList(Context context, Response.Listener listener,
			Response.ErrorListener errorListener, int offset, int count) {
		get(context, "dynamic_list", listener, errorListener, "offset", offset, "count", count);
	}

	public void getFeatureList(Context context, Response.Listener listener,
			Response.ErrorListener errorListener, int offset, int count) {
		get(context, "feature_list", listener, errorListener, "offset", offset, "count", count);
	}

	public void getFeaturePostList(Context context, Response.Listener listener,
			Response.ErrorListener errorListener, String type, int offset, int count, int featureId,
			int day) {
		get(context, "feature_post_list", listener, errorListener, "type", type, "offset", offset,
				"count", count, "feature_id", featureId, "day", day);
	}

	// Questions, answers and comments

	public void getQuestionDetail(Context context, Response.Listener listener,
			Response.ErrorListener errorListener, int id) {
		get(context, "question", listener, errorListener, "id", id);
	}

	public void getQuestionStatus(Context context, Response.Listener listener,
			Response.ErrorListener errorListener, int id) {
		get(context, "question/status", listener, errorListener, "id", id);
	}

	public void getAnswerList(Context context, Response.Listener listener,
			Response.ErrorListener errorListener, int id, int offset, int count) {
		get(context, "question/answers", listener, errorListener, "id", id, "offset", offset, "count", count);
	}

	/**
	 * A POST, so the body is {"id": id} with id as a JSON number.
	 */
	public void followQuestion(Context context, Response.Listener listener,
			Response.ErrorListener errorListener, int id) {
		post(context, "question/follow", listener, errorListener, "id", id);
	}

	public void getAnswer(Context context, Response.Listener listener,
			Response.ErrorListener errorListener, int id) {
		get(context, "answer", listener, errorListener, "id", id);
	}

	public void getAnswerStatus(Context context, Response.Listener listener,
			Response.ErrorListener errorListener, int id) {
		get(context, "answer/status", listener, errorListener, "id", id);
	}

	/** value 1 agrees, -1 disagrees; the same vote again takes it back. */
	public void requestVote(Context context, Response.Listener listener,
			Response.ErrorListener errorListener, int id, int value) {
		// For example id 7 and value -1 send {"id":7,"value":-1}.
		post(context, "answer/vote", listener, errorListener, "id", id, "value", value);
	}

	/** type "thanks" or "uninterested". */
	public void rateAnswer(Context context, Response.Listener listener,
			Response.ErrorListener errorListener, int id, String type) {
		post(context, "answer/rate", listener, errorListener, "id", id, "type", type);
	}

	public void getCommentList(Context context, Response.Listener listener,
			Response.ErrorListener errorListener, int id) {
		get(context, "answer/comments", listener, errorListener, "id", id);
	}

	public void postAnswerComment(Context context, Response.Listener listener,
			Response.ErrorListener errorListener, int id, String message, String postHash) {
		post(context, "answer/comment", listener, errorListener, "id", id, "message", message,
				"post_hash", postHash);
	}

	public void postArticleComment(Context context, Response.Listener listener,
			Response.ErrorListener errorListener, int id, String message, int atUid, String postHash) {
		post(context, "article/comment", listener, errorListener, "id", id, "message", message,
				"at_uid", atUid, "post_hash", postHash);
	}

	public void getCommentStatus(Context context, Response.Listener listener,
			Response.ErrorListener errorListener, int id) {
		get(context, "comment/status", listener, errorListener, "id", id);
	}

	/** type "article", "comment"...; value 1 agrees, -1 disagrees, 0 takes the vote back. */
	public void vote(Context context, Response.Listener listener,
			Response.ErrorListener errorListener, int id, String type, int value) {
		post(context, "vote", listener, errorListener, "id", id, "type", type, "value", value);
	}

	public void addFavorite(Context context, Response.Listener listener,
			Response.ErrorListener errorListener, int id, String type) {
		post(context, "favorite/add", listener, errorListener, "id", id, "type", type);
	}

	public void removeFavorite(Context context, Response.Listener listener,
			Response.ErrorListener errorListener, int id, String type) {
		post(context, "favorite/remove", listener, errorListener, "id", id, "type", type);
	}

	/**
	 * With no pairs the URL gets no query string.
	 */
	public void requestHash(Context context, Response.Listener listener,
			Response.ErrorListener errorListener) {
		get(context, "hash", listener, errorListener);
	}

	public void postAnswer(Context context, Response.Listener listener,
			Response.ErrorListener errorListener, int questionId, String content, String postHash,
			int anonymous, String attachKey, int scale, String platform) {
		// Seven pairs become one JSON body; anonymous and scale stay numbers, the rest strings.
		post(context, "answer/add", listener, errorListener, "question_id", questionId,
				"answer_content", content, "post_hash", postHash, "anonymous", anonymous,
				"attach_access_key", attachKey, "scale", scale, "platform", platform);
	}

	/** A multipart upload of the file; the answer is {"message": "", "data": {"attach_ids": [id]}}. */
	public void uploadAttachment(Context context, Response.Listener listener,
			Response.ErrorListener errorListener, String type, String file, int count, int uid,
			int itemId, String postHash) {
		// The upload's form fields travel in a Bundle rather than through send, with ints stored
		// as ints.
		Bundle fields = new Bundle();
		fields.putString("type", type);
		fields.putInt("count", count);
		fields.putInt("uid", uid);
		fields.putInt("item_id", itemId);
		fields.putString("post_hash", postHash);
		// RequestSender builds this request itself, so no signValue is set here.
		RequestSender sender = new RequestSender(context);
		// The file is attached under the field name "qqfile".
		sender.setFileUpload("qqfile", file);
		// The URL is built directly from webHost, and the shared queue is passed in.
		sender.sendRequest(webHost + "/api/attachment/upload", Request.Method.POST, listener,
				errorListener, fields, queue(context));
	}

	public void deleteAttachment(Context context, Response.Listener listener,
			Response.ErrorListener errorListener, int attachId, String postHash) {
		post(context, "attachment/delete", listener, errorListener, "attach_id", attachId,
				"post_hash", postHash);
	}

	/** The users invited to answer the question. */
	public void getInvitedUsers(Context context, Response.Listener listener,
			Response.ErrorListener errorListener, int questionId) {
		get(context, "question/invited", listener, errorListener, "id", questionId);
	}

	/** uids: "1,2,3". */
	public void inviteUsers(Context context, Response.Listener listener,
			Response.ErrorListener errorListener, int questionId, String uids) {
		// uids goes over as a single string value, not as an array.
		post(context, "question/invite", listener, errorListener, "id", questionId, "uids", uids);
	}


	// Publish

	public void addTopic(Context context, Response.Listener listener, Response.ErrorListener errorListener,
			String title) {
		// The new topic's title is the only field in the body.
		post(context, "topic/add", listener, errorListener, "topic_title", title);
	}

	/** attachIds and topics: JSON arrays of ids. */
	public void publishQuestion(Context context, Response.Listener listener,
			Response.ErrorListener errorListener, String title, String content, org.json.JSONArray attachIds,
			org.json.JSONArray topics, int anonymous, String postHash) {
		// attachIds and topics are nested in the body as real JSON arrays, not as text.
		post(context, "question/add", listener, errorListener, "title", title, "content", content,
				"attach_ids", attachIds, "topics", topics, "anonymous", anonymous, "post_hash", postHash);
	}

	// Articles and topics

	public void getArticleDetail(Context context, Response.Listener listener,
			Response.ErrorListener errorListener, int id) {
		get(context, "article", listener, errorListener, "id", id);
	}

	/** vote_status (1, -1 or 0) and is_favorited of the logged-in user. */
	public void getArticleStatus(Context context, Response.Listener listener,
			Response.ErrorListener errorListener, int id) {
		get(context, "article/status", listener, errorListener, "id", id);
	}

	public void getArticleComments(Context context, Response.Listener listener,
			Response.ErrorListener errorListener, int id, int offset, int count) {
		get(context, "article/comments", listener, errorListener, "id", id, "offset", offset, "count", count);
	}

	/** category "hot", "school" or "focus" (the topics the logged-in user follows). */
	public void getTopicList(Context context, Response.Listener listener,
			Response.ErrorListener errorListener, String category, int offset, int count) {
		get(context, "topic/list", listener, errorListener, "category", category, "offset", offset, "count", count);
	}

	public void getTopicDetail(Context context, Response.Listener listener,
			Response.ErrorListener errorListener, int id) {
		get(context, "topic", listener, errorListener, "id", id);
	}

	/** Follows the topic, or unfollows it when followed; the answer's action is "add" or "remove". */
	public void focusTopic(Context context, Response.Listener listener,
			Response.ErrorListener errorListener, int id) {
		post(context, "topic/focus", listener, errorListener, "id", id);
	}

	/** type "all", "recommend", "article", "best_answer" (users) or "choice" (essence answers). */
	public void getContentList(Context context, Response.Listener listener,
			Response.ErrorListener errorListener, String type, int id, int offset, int count) {
		get(context, "topic/contents", listener, errorListener, "type", type, "id", id, "offset", offset,
				"count", count);
	}

	public void getRelatedTopics(Context context, Response.Listener listener,
			Response.ErrorListener errorListener, int id) {
		get(context, "topic/related", listener, errorListener, "id", id);
	}

	public void getUserTopics(Context context, Response.Listener listener,
			Response.ErrorListener errorListener, int uid, int offset, int count) {
		get(context, "user/topics", listener, errorListener, "uid", uid, "offset", offset, "count", count);
	}

	// Users

	public void login(Context context, Response.Listener listener,
			Response.ErrorListener errorListener, String userName, String password) {
		// A POST, so the user name and password are in the JSON body rather than the URL.
		post(context, "user/login", listener, errorListener, "user_name", userName, "password", password);
	}

	/** Registers a user and logs in (the answer is the same as login's). */
	public void register(Context context, Response.Listener listener, Response.ErrorListener errorListener,
			String userName, String nickname, String password, String email) {
		// Four string fields in one JSON body.
		post(context, "user/register", listener, errorListener, "user_name", userName, "nickname", nickname,
				"password", password, "email", email);
	}

	/** The school topics offered to a new user. */
	public void getSchoolTopics(Context context, Response.Listener listener, Response.ErrorListener errorListener, int uid, int offset, int count) {
		get(context, "user/schoolTopics", listener, errorListener, "uid", uid, "offset", offset, "count", count);
	}

	/**
	 * No parameters; the server answers for whoever the session belongs to.
	 */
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
		// The uid goes in the body as a number.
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

	/**
	 * All three passwords are sent; the method itself does not compare them.
	 */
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
		// settings is nested as a JSON object inside the body next to type.
		post(context, "user/saveSettings", listener, errorListener, "type", type, "settings", settings);
	}

	/** Uploads a new avatar picture for the signed-in user (multipart, with the session cookie). */
	public void uploadAvatar(Context context, Response.Listener listener, Response.ErrorListener errorListener,
			java.io.File file) {
		// Built directly rather than through send, so this request has no signValue; the
		// constructor takes the error listener before the success listener.
		com.android.volley.examples.toolbox.MultipartRequest request = new com.android.volley.examples.toolbox.MultipartRequest(webHost + "/api/user/avatar", errorListener, listener, "avatar", file, null) {
			@Override
			public Map getHeaders() {
				// A new map on each call, holding only the Cookie header, or nothing when no
				// cookies are stored.
				Map headers = new java.util.HashMap();
				addCookieHeader(headers);
				return headers;
			}
		};
		// Shares the one queue with every other request.
		queue(context).add(request);
	}

	// Messages, search, feedback, about us

	public void getNoticeList(Context context, Response.Listener listener,
			Response.ErrorListener errorListener, int offset, int count) {
		get(context, "notices", listener, errorListener, "offset", offset, "count", count);
	}

	public void checkNotice(Context context, Response.Listener listener,
			Response.ErrorListener errorListener) {
		get(context, "notice_count", listener, errorListener);
	}

	public void requestMessageList(Context context, Response.Listener listener,
			Response.ErrorListener errorListener, int offset, int count) {
		get(context, "dialogs", listener, errorListener, "offset", offset, "count", count);
	}

	public void createDialog(Context context, Response.Listener listener,
			Response.ErrorListener errorListener, int senderUid, int recipientUid) {
		// Both user ids travel as JSON numbers in the body.
		post(context, "dialog_create", listener, errorListener, "sender_uid", senderUid,
				"recipient_uid", recipientUid);
	}

	public void getDialogMessages(Context context, Response.Listener listener,
			Response.ErrorListener errorListener, int dialogId, int offset, int count) {
		get(context, "dialog_messages", listener, errorListener, "dialog_id", dialogId, "offset",
				offset, "count", count);
	}

	public void sendMessage(Context context, Response.Listener listener,
			Response.ErrorListener errorListener, int senderUid, int recipientUid, String message) {
		// The message text goes in the body, not the URL.
		post(context, "message_send", listener, errorListener, "sender_uid", senderUid,
				"recipient_uid", recipientUid, "message", message);
	}

	public void deleteDialog(Context context, Response.Listener listener,
			Response.ErrorListener errorListener, int dialogId) {
		// The dialog id is sent as a number.
		post(context, "dialog_delete", listener, errorListener, "dialog_id", dialogId);
	}

	public void search(Context context, Response.Listener listener,
			Response.ErrorListener errorListener, String query, String type, int offset, int count) {
		get(context, "search", listener, errorListener, "q", query, "type", type, "offset", offset,
				"count", count);
	}

	public void requestFeedbackTypes(Context context, Response.Listener listener,
			Response.ErrorListener errorListener) {
		get(context, "feedback_types", listener, errorListener);
	}

	public void submitFeedback(Context context, Response.Listener listener,
			Response.ErrorListener errorListener, String app, String type, String content,
			String platform, String contact) {
		// Five string fields in one JSON body.
		post(context, "feedback", listener, errorListener, "app", app, "type", type, "content",
				content, "platform", platform, "contact", contact);
	}

	// Nearby and group buying

	public void loadNearbyFood(Context context, Response.Listener listener,
			Response.ErrorListener errorListener, double lat, double lon, int offset, int count) {
		get(context, "nearby/food", listener, errorListener, "lat", lat, "lon", lon, "offset", offset, "count", count);
	}

	/**
	 * Same endpoint as loadNearbyFood; only the extra query pair differs.
	 */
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
		// The order id and card token go in the JSON body.
		post(context, "tuan/pay/stripe", listener, errorListener, "orderid", orderid, "token", token);
	}

	/** Asks the server to check a PayPal payment of an order. */
	public void verifyOrderPayment(Context context, Response.Listener listener,
			Response.ErrorListener errorListener, String orderid, String paymentId) {
		// The server is given the order id and the payment id together.
		post(context, "tuan/pay/paypal", listener, errorListener, "orderid", orderid, "payment_id", paymentId);
	}

	public void requestShare(Context context, Response.Listener listener,
			Response.ErrorListener errorListener, int shareId, int shareType) {
		get(context, "web/share", listener, errorListener, "share_id", shareId, "share_type", shareType);
	}

	public void requestLogout(Context context, Response.Listener listener,
			Response.ErrorListener errorListener) {
		// With no pairs, the POST still sends an empty JSON object as its body.
		post(context, "web/logout", listener, errorListener);
	}
}
