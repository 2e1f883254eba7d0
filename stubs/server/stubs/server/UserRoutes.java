// Stand-in for the app's server (which can't be had), written for this project: users (log in,
// register, profiles, follows, a user's posts, favourites, ranking, settings, avatar).
package stubs.server;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import static stubs.server.QuestionRoutes.find;
import static stubs.server.QuestionRoutes.indexOf;
import static stubs.server.StubServer.list;

final class UserRoutes {
	private UserRoutes() {}

	static void register(StubServer s) {
		s.route("user/login", c -> {
			JSONObject u = byName(s, c.param("user_name", ""));
			if (u == null || !u.getString("password").equals(c.param("password"))) throw new IllegalArgumentException("Wrong user name or password");
			return session(s, c, u);
		});
		s.route("user/register", c -> {
			String name = c.param("user_name", "").trim(), password = c.param("password", ""), email = c.param("email", "");
			if (name.length() < 3) throw new IllegalArgumentException("The user name is too short");
			if (byName(s, name) != null) throw new IllegalArgumentException("The user name is taken");
			if (password.length() < 6 || password.length() > 15) throw new IllegalArgumentException("The password must be 6 to 15 characters");
			if (!email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) throw new IllegalArgumentException("Invalid e-mail address");
			JSONArray users = s.data.getJSONArray("users");
			int uid = 0;
			for (int i = 0; i < users.length(); i++) uid = Math.max(uid, users.getJSONObject(i).getInt("uid"));
			JSONObject u = StubServer.ok("uid", uid + 1, "user_name", name, "nickname", c.param("nickname", name), "password", password,
					"email", email, "user_avatar", "", "signature", "", "reputation", 0, "agree_count", 0, "thanks_count", 0);
			users.put(u);
			return session(s, c, u);
		});
		s.route("user/info", c -> StubServer.ok("user_info", profile(s, c, c.requireUser())));
		s.route("user/detail", c -> profile(s, c, target(s, c)));
		s.route("user/follow", c -> {
			int me = c.requireUser().getInt("uid"), uid = target(s, c).getInt("uid");
			if (uid == me) throw new IllegalArgumentException("You can't follow yourself");
			JSONArray follows = follows(s);
			for (int i = 0; i < follows.length(); i++) {
				if (follows.getJSONArray(i).getInt(0) == me && follows.getJSONArray(i).getInt(1) == uid) {
					follows.remove(i);
					return StubServer.ok("action", "remove");
				}
			}
			follows.put(new JSONArray().put(me).put(uid));
			return StubServer.ok("action", "add");
		});
		s.route("user/fans", c -> {
			JSONArray list = users(s, c, follows(s), 1, target(s, c).getInt("uid"), 0);
			return StubServer.ok("fans_count", list.length(), "fans_list", list);
		});
		s.route("user/friends", c -> {
			JSONArray list = users(s, c, follows(s), 0, target(s, c).getInt("uid"), 1);
			return StubServer.ok("friends_count", list.length(), "friends_list", list);
		});
		s.route("user/list", c -> {
			List<JSONObject> all = list(s.data, "users");
			all.sort(Comparator.comparingInt((JSONObject u) -> -u.optInt("reputation")));
			JSONArray out = new JSONArray();
			for (JSONObject u : all) out.put(profile(s, c, u));
			return StubServer.page(out, c);
		});
		s.route("user/questions", c -> {
			JSONObject u = target(s, c);
			JSONArray out = new JSONArray();
			for (JSONObject q : posts(s, "questions", u.getInt("uid"))) out.put(question(s, q));
			return StubServer.ok("user_info", brief(u), "questions_list", StubServer.page(out, c).get("list"));
		});
		s.route("user/focusedQuestions", c -> {
			int me = c.requireUser().getInt("uid");
			JSONArray out = new JSONArray();
			for (JSONObject q : list(s.data, "questions")) {
				if (indexOf(q.optJSONArray("focus_uids"), me) >= 0) out.put(question(s, q));
			}
			return StubServer.page(out, c);
		});
		s.route("user/answers", c -> {
			JSONObject u = target(s, c);
			JSONArray out = new JSONArray();
			for (JSONObject a : posts(s, "answers", u.getInt("uid"))) {
				if (hidden(c, a)) continue;
				JSONObject q = find(s, "questions", "id", a.optInt("question_id"));
				out.put(StubServer.ok("id", a.get("id"), "content", a.optString("content"), "time", a.optString("time"),
						"agree_count", a.optInt("agree_count"), "comment_count", a.optInt("comment_count"),
						"title", q == null ? "" : q.optString("title"), "user_info", brief(u),
						"question_info", q == null ? new JSONObject() : question(s, q)));
			}
			return StubServer.ok("user_info", brief(u), "answers_list", StubServer.page(out, c).get("list"));
		});
		s.route("user/articles", c -> {
			JSONObject u = target(s, c);
			JSONArray out = new JSONArray();
			for (JSONObject a : posts(s, "articles", u.getInt("uid"))) {
				out.put(StubServer.ok("id", a.get("id"), "title", a.optString("title"), "agree_count", a.optInt("votes", a.optInt("agree_count")),
						"view_count", a.optInt("view_count"), "comment_count", comments(s, a.getInt("id")), "time", a.optString("time")));
			}
			return StubServer.ok("user_info", brief(u), "articles_list", StubServer.page(out, c).get("list"));
		});
		s.route("user/dynamics", c -> {
			JSONObject u = target(s, c);
			int uid = u.getInt("uid");
			List<JSONObject> all = new ArrayList<>();
			for (JSONObject q : posts(s, "questions", uid)) all.add(dynamic(q.getInt("id"), 101, "asked a question", q, q, u));
			for (JSONObject a : posts(s, "answers", uid)) {
				if (hidden(c, a)) continue;
				JSONObject q = find(s, "questions", "id", a.optInt("question_id"));
				if (q != null) all.add(dynamic(q.getInt("id"), 201, "answered a question", q, a, u));
			}
			for (JSONObject a : posts(s, "articles", uid)) all.add(dynamic(a.getInt("id"), 501, "published an article", a, a, u));
			all.sort(Comparator.comparing((JSONObject d) -> d.optString("time")).reversed());
			return StubServer.ok("user_info", brief(u), "dynamic_list", StubServer.page(new JSONArray(all), c).get("list"));
		});
		s.route("user/favorites", c -> {
			int me = c.requireUser().getInt("uid");
			JSONArray out = new JSONArray();
			for (JSONObject f : list(s.data, "favorites")) {
				if (f.optInt("uid") != me) continue;
				String type = f.optString("item_type");
				JSONObject item = find(s, type + "s", "id", f.optInt("item_id"));
				if (item == null) continue;
				JSONObject q = type.equals("answer") ? find(s, "questions", "id", item.optInt("question_id")) : item;
				JSONObject author = item.optInt("anonymous") == 1 ? null : find(s, "users", "uid", owner(item));
				out.put(StubServer.ok("item_id", item.get("id"), "item_type", type, "title", q == null ? "" : q.optString("title"),
						"item_content", item.optString("content"), "user_name", author == null ? "" : author.optString("user_name"),
						"user_avatar", author == null ? "" : author.optString("user_avatar"), "time", f.optString("time")));
			}
			return StubServer.page(out, c);
		});
		s.route("user/schoolTopics", c -> {
			int me = c.requireUser().getInt("uid");
			JSONArray out = new JSONArray();
			for (JSONObject t : list(s.data, "topics")) {
				if (!"school".equals(t.optString("type"))) continue;
				JSONObject o = new JSONObject(t.toString());
				o.put("is_focused", indexOf(t.optJSONArray("focus_uids"), me) >= 0 ? 1 : 0);
				out.put(o);
			}
			return StubServer.page(out, c);
		});
		s.route("user/changePassword", c -> {
			JSONObject u = c.requireUser();
			String pw = c.param("new_password", "");
			if (!u.getString("password").equals(c.param("old_password"))) throw new IllegalArgumentException("The current password is wrong");
			if (!pw.equals(c.param("confirm_password"))) throw new IllegalArgumentException("The two passwords differ");
			if (pw.length() < 6 || pw.length() > 15) throw new IllegalArgumentException("The password must be 6 to 15 characters");
			u.put("password", pw);
			return StubServer.ok("result", 1);
		});
		s.route("user/settings", c -> {
			JSONObject saved = settings(s, c).optJSONObject(c.param("type", ""));
			return saved != null ? saved : new JSONObject(s.data.getJSONObject("user_settings_default").getJSONObject(c.param("type", "")).toString());
		});
		s.route("user/saveSettings", c -> {
			String type = c.param("type", "");
			JSONObject values = new JSONObject(c.param("settings", "{}")), defaults = s.data.getJSONObject("user_settings_default").getJSONObject(type);
			JSONObject saved = new JSONObject();
			for (java.util.Iterator<String> it = defaults.keys(); it.hasNext(); ) {
				String k = it.next();
				saved.put(k, values.optInt(k, defaults.getInt(k)));
			}
			settings(s, c).put(type, saved);
			return StubServer.ok("result", 1);
		});
		s.route("user/avatar", c -> {
			JSONObject u = c.requireUser();
			Call.Upload f = c.file("avatar");
			if (f == null) throw new IllegalArgumentException("No picture");
			u.put("user_avatar", f.url);
			return StubServer.ok("status", 1, "data", StubServer.ok("user_info", StubServer.ok("avatar", f.url)));
		});
	}

	/** Logs the user in; the answer is the profile plus the session. */
	private static JSONObject session(StubServer s, Call c, JSONObject u) throws Exception {
		c.login(u);
		String cookie = String.valueOf(c.exchange.getResponseHeaders().getFirst("Set-Cookie"));
		JSONObject out = profile(s, c, u);
		out.put("sessionid", cookie.replaceAll("^[^=]*=([^;]*).*$", "$1"));
		out.put("userid", u.getInt("uid"));
		return out;
	}

	private static JSONObject byName(StubServer s, String name) throws Exception {
		for (JSONObject u : list(s.data, "users")) {
			if (u.getString("user_name").equalsIgnoreCase(name.trim())) return u;
		}
		return null;
	}

	/** The user of the uid param; 0 or none is the signed-in user. */
	private static JSONObject target(StubServer s, Call c) throws Exception {
		int uid = c.intParam("uid", 0);
		if (uid == 0) return c.requireUser();
		JSONObject u = find(s, "users", "uid", uid);
		if (u == null) throw new IllegalArgumentException("No such user");
		return u;
	}

	/** The public profile of u (no password or e-mail), with counts and is_focused for the caller. */
	static JSONObject profile(StubServer s, Call c, JSONObject u) throws Exception {
		int uid = u.getInt("uid");
		JSONObject me = c.user();
		JSONArray follows = follows(s);
		int fans = 0, friends = 0, focused = 0;
		for (int i = 0; i < follows.length(); i++) {
			JSONArray f = follows.getJSONArray(i);
			if (f.getInt(1) == uid) fans++;
			if (f.getInt(0) == uid) friends++;
			if (me != null && f.getInt(0) == me.getInt("uid") && f.getInt(1) == uid) focused = 1;
		}
		int topics = 0;
		for (JSONObject t : list(s.data, "topics")) topics += indexOf(t.optJSONArray("focus_uids"), uid) >= 0 ? 1 : 0;
		JSONObject out = new JSONObject(u.toString());
		out.remove("password");
		out.remove("email");
		out.put("fans_count", fans);
		out.put("friend_count", friends);
		out.put("is_focused", focused);
		out.put("topic_focus_count", topics);
		JSONArray rt = s.data.getJSONObject("user_reputation_topics").optJSONArray(String.valueOf(uid));
		out.put("reputation_topics", rt == null ? new JSONArray() : rt);
		return out;
	}

	private static JSONObject brief(JSONObject u) throws Exception {
		return StubServer.ok("uid", u.get("uid"), "user_name", u.get("user_name"), "user_avatar", u.optString("user_avatar"),
				"signature", u.optString("signature"));
	}

	/** [follower, followed] pairs. */
	private static JSONArray follows(StubServer s) throws Exception {
		return s.data.getJSONArray("user_follows");
	}

	/** Profiles of the users in column `other` of the pairs whose column `col` is uid. */
	private static JSONArray users(StubServer s, Call c, JSONArray pairs, int col, int uid, int other) throws Exception {
		JSONArray all = new JSONArray();
		for (int i = 0; i < pairs.length(); i++) {
			if (pairs.getJSONArray(i).getInt(col) == uid) all.put(profile(s, c, find(s, "users", "uid", pairs.getJSONArray(i).getInt(other))));
		}
		return StubServer.page(all, c).getJSONArray("list");
	}

	private static JSONObject question(StubServer s, JSONObject q) throws Exception {
		int answers = 0;
		for (JSONObject a : list(s.data, "answers")) answers += a.optInt("question_id") == q.getInt("id") ? 1 : 0;
		JSONArray f = q.optJSONArray("focus_uids");
		return StubServer.ok("id", q.get("id"), "title", q.optString("title"), "answer_count", answers,
				"view_count", q.optInt("view_count"), "focus_count", f == null ? 0 : f.length(), "time", q.optString("time"));
	}

	private static int comments(StubServer s, int article) throws Exception {
		int n = 0;
		for (JSONObject o : list(s.data, "article_comments")) n += o.optInt("article_id") == article ? 1 : 0;
		return n;
	}

	private static JSONObject dynamic(int id, int type, String action, JSONObject post, JSONObject item, JSONObject u) throws Exception {
		return StubServer.ok("id", id, "action_type", type, "last_action_str", u.get("user_name") + " " + action, "time", item.optString("time"),
				"title", post.optString("title"), "user_info", brief(u), "last_action_info", StubServer.ok("action", action, "topic1", "", "topic2", ""));
	}

	/** The items of data[key] posted by uid, newest first. */
	private static List<JSONObject> posts(StubServer s, String key, int uid) throws Exception {
		List<JSONObject> out = new ArrayList<>();
		for (JSONObject p : list(s.data, key)) {
			if (owner(p) == uid) out.add(p);
		}
		out.sort(Comparator.comparingInt((JSONObject p) -> -p.optInt("id")));
		return out;
	}

	/** An anonymous answer is listed only for its author. */
	private static boolean hidden(Call c, JSONObject answer) {
		JSONObject me = c.user();
		return answer.optInt("anonymous") == 1 && (me == null || me.optInt("uid") != owner(answer));
	}

	private static int owner(JSONObject p) {
		JSONObject ui = p.optJSONObject("user_info");
		return p.optInt("uid", p.optInt("published_uid", ui == null ? 0 : ui.optInt("uid")));
	}

	private static JSONObject settings(StubServer s, Call c) throws Exception {
		JSONObject all = s.data.getJSONObject("user_settings");
		String uid = String.valueOf(c.requireUser().getInt("uid"));
		if (!all.has(uid)) all.put(uid, new JSONObject());
		return all.getJSONObject(uid);
	}
}
