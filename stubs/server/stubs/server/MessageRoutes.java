// Stand-in for the app's server (which can't be had), written for this project: notices, private
// messages, search, feedback.
package stubs.server;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import static stubs.server.StubServer.list;

final class MessageRoutes {
	private MessageRoutes() {}

	static void register(StubServer s) {
		JSONObject d = s.data;
		s.route("notices", c -> {
			int me = c.requireUser().getInt("uid");
			List<JSONObject> ns = list(d, "notices");
			JSONArray mine = new JSONArray(), out = new JSONArray();
			for (int i = ns.size() - 1; i >= 0; i--) if (ns.get(i).getInt("uid") == me) mine.put(ns.get(i));
			JSONArray page = StubServer.page(mine, c).getJSONArray("list");
			for (int i = 0; i < page.length(); i++) {
				out.put(new JSONObject(page.getJSONObject(i).toString()));
				page.getJSONObject(i).put("read_flag", 1);
			}
			return StubServer.ok("list", out);
		});
		s.route("notice_count", c -> {
			int me = c.requireUser().getInt("uid"), notices = 0, inbox = 0;
			for (JSONObject n : list(d, "notices")) if (n.getInt("uid") == me && n.getInt("read_flag") == 0) notices++;
			for (JSONObject g : list(d, "dialogs")) if (g.getInt("unread_uid") == me) inbox++;
			return StubServer.ok("inbox_num", inbox, "notifications_num", notices);
		});
		s.route("dialogs", c -> {
			int me = c.requireUser().getInt("uid");
			List<JSONObject> mine = new ArrayList<>();
			for (JSONObject g : list(d, "dialogs")) if (other(g, me) != 0 && !messages(d, g).isEmpty()) mine.add(g);
			mine.sort((a, b) -> Long.compare(last(d, b).optLong("time"), last(d, a).optLong("time")));
			JSONArray all = new JSONArray();
			for (JSONObject g : mine) {
				JSONObject u = user(d, other(g, me)), m = last(d, g);
				all.put(StubServer.ok("dialog_id", g.getInt("dialog_id"), "uid", u.getInt("uid"), "user_name",
						u.getString("user_name"), "user_avatar", u.optString("user_avatar"), "token", "",
						"read_flag", g.getInt("unread_uid") != me, "dialog_count", messages(d, g).size(),
						"last_message", m.getString("message"), "time", format(m.getLong("time"))));
			}
			return StubServer.page(all, c);
		});
		s.route("dialog_create", c -> {
			int me = c.requireUser().getInt("uid");
			return StubServer.ok("dialog_id", dialog(d, me, c.intParam("recipient_uid", 0)).getInt("dialog_id"));
		});
		s.route("dialog_messages", c -> {
			int me = c.requireUser().getInt("uid");
			JSONObject g = find(d, c.intParam("dialog_id", 0), me);
			if (g.getInt("unread_uid") == me) g.put("unread_uid", 0);
			JSONArray newest = new JSONArray(), out = new JSONArray();
			List<JSONObject> ms = messages(d, g);
			for (int i = ms.size() - 1; i >= 0; i--) newest.put(ms.get(i));
			// each page reaches back from the newest message and is given oldest first
			JSONArray page = StubServer.page(newest, c).getJSONArray("list");
			for (int i = page.length() - 1; i >= 0; i--) {
				JSONObject m = page.getJSONObject(i);
				out.put(StubServer.ok("dialog_id", g.getInt("dialog_id"), "message_id", m.getInt("message_id"),
						"sender_uid", m.getInt("sender_uid"), "user_name", user(d, m.getInt("sender_uid")).getString("user_name"),
						"token", "", "message", m.getString("message"), "time", m.getLong("time")));
			}
			return StubServer.ok("list", out);
		});
		s.route("message_send", c -> {
			int me = c.requireUser().getInt("uid"), to = c.intParam("recipient_uid", 0);
			String text = c.param("message", "").trim();
			if (text.isEmpty()) throw new IllegalArgumentException("The message is empty");
			JSONObject g = dialog(d, me, to);
			int id = 1;
			for (JSONObject m : list(d, "messages")) id = Math.max(id, m.getInt("message_id") + 1);
			d.getJSONArray("messages").put(StubServer.ok("message_id", id, "dialog_id", g.getInt("dialog_id"),
					"sender_uid", me, "message", text, "time", System.currentTimeMillis() / 1000));
			g.put("unread_uid", to);
			return StubServer.ok("dialog_id", g.getInt("dialog_id"), "message_id", id);
		});
		s.route("dialog_delete", c -> {
			JSONObject g = find(d, c.intParam("dialog_id", 0), c.requireUser().getInt("uid"));
			remove(d, "dialogs", g);
			for (JSONObject m : messages(d, g)) remove(d, "messages", m);
			return StubServer.ok("dialog_id", g.getInt("dialog_id"));
		});
		s.route("search", c -> {
			String q = c.param("q", "").trim().toLowerCase(Locale.ROOT), type = c.param("type", "");
			JSONArray all = new JSONArray();
			if (type.isEmpty() || type.equals("contents") || type.equals("questions")) {
				for (JSONObject x : list(d, "questions")) {
					String title = x.optString("title", x.optString("question_content"));
					if (!has(q, title, x.optString("content"))) continue;
					JSONObject t = new JSONObject(x.toString());
					t.put("id", x.optInt("id", x.optInt("question_id"))).put("title", title);
					all.put(result("questions", t));
				}
			}
			if (type.isEmpty() || type.equals("contents")) {
				for (JSONObject x : list(d, "articles")) {
					if (has(q, x.optString("title"), x.optString("content")))
						all.put(result("articles", StubServer.ok("id", x.optInt("id", x.optInt("article_id")), "title", x.optString("title"))));
				}
			}
			if (type.isEmpty() || type.equals("topics")) {
				for (JSONObject x : list(d, "topics")) {
					if (!has(q, x.optString("topic_title"), x.optString("topic_description"))) continue;
					JSONObject t = new JSONObject(x.toString());
					t.put("id", x.optInt("id", x.optInt("topic_id")));
					all.put(result("topics", t));
				}
			}
			if (type.isEmpty() || type.equals("users")) {
				for (JSONObject u : list(d, "users")) {
					if (has(q, u.getString("user_name"), u.optString("signature")))
						all.put(result("users", StubServer.ok("id", u.getInt("uid"), "user_name", u.getString("user_name"),
								"user_signature", u.optString("signature"), "signature", u.optString("signature"),
								"user_avatar", u.optString("user_avatar"))));
				}
			}
			return StubServer.ok("result", StubServer.page(all, c).getJSONArray("list"));
		});
		s.route("feedback_types", c -> StubServer.ok("list", d.getJSONArray("feedback_types")));
		s.route("feedback", c -> {
			String type = c.param("type", ""), content = c.param("content", "").trim();
			if (!d.getJSONArray("feedback_types").toString().contains(JSONObject.quote(type))) throw new IllegalArgumentException("Unknown feedback type");
			if (content.length() < 5) throw new IllegalArgumentException("The feedback is too short");
			if (!d.has("feedback")) d.put("feedback", new JSONArray());
			d.getJSONArray("feedback").put(StubServer.ok("app", c.param("app", ""), "type", type, "content", content,
					"platform", c.param("platform", ""), "contact", c.param("contact", "")));
			return StubServer.ok("Status", 200);
		});
	}

	private static void remove(JSONObject d, String key, JSONObject x) throws JSONException {
		JSONArray a = d.getJSONArray(key);
		for (int i = 0; i < a.length(); i++) if (a.get(i) == x) { a.remove(i); return; }
	}

	private static boolean has(String q, String... texts) {
		for (String t : texts) if (t != null && t.toLowerCase(Locale.ROOT).contains(q)) return true;
		return false;
	}

	private static JSONObject result(String type, JSONObject detail) { return StubServer.ok("type", type, "detail", detail); }

	private static String format(long seconds) {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.ENGLISH).format(new Date(seconds * 1000));
	}

	private static JSONObject user(JSONObject d, int uid) throws JSONException {
		for (JSONObject u : list(d, "users")) if (u.getInt("uid") == uid) return u;
		throw new IllegalArgumentException("No such user");
	}

	/** The other member of the dialog, or 0 when me is not in it. */
	private static int other(JSONObject g, int me) throws JSONException {
		JSONArray u = g.getJSONArray("uids");
		return u.getInt(0) == me ? u.getInt(1) : u.getInt(1) == me ? u.getInt(0) : 0;
	}

	private static JSONObject find(JSONObject d, int id, int me) throws JSONException {
		for (JSONObject g : list(d, "dialogs")) if (g.getInt("dialog_id") == id && other(g, me) != 0) return g;
		throw new IllegalArgumentException("No such conversation");
	}

	/** The dialog of the two users, made when there is none. */
	private static JSONObject dialog(JSONObject d, int me, int to) throws JSONException {
		user(d, to);
		if (to == me) throw new IllegalArgumentException("You can't write to yourself");
		int id = 1;
		for (JSONObject g : list(d, "dialogs")) {
			if (other(g, me) == to) return g;
			id = Math.max(id, g.getInt("dialog_id") + 1);
		}
		JSONObject g = StubServer.ok("dialog_id", id, "uids", new JSONArray().put(me).put(to), "unread_uid", 0);
		d.getJSONArray("dialogs").put(g);
		return g;
	}

	private static List<JSONObject> messages(JSONObject d, JSONObject g) {
		List<JSONObject> l = new ArrayList<>();
		JSONArray a = d.optJSONArray("messages");
		for (int i = 0; a != null && i < a.length(); i++)
			if (a.optJSONObject(i).optInt("dialog_id") == g.optInt("dialog_id")) l.add(a.optJSONObject(i));
		return l;
	}

	/** The newest message of the dialog; a new dialog's stand-in has time 0 and no text. */
	private static JSONObject last(JSONObject d, JSONObject g) {
		List<JSONObject> l = messages(d, g);
		return l.isEmpty() ? StubServer.ok("message", "", "time", 0L) : l.get(l.size() - 1);
	}
}
