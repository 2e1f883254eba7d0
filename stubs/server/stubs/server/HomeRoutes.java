// Stand-in for the app's server (which can't be had), written for this project: main screen, Home and Find pages.
package stubs.server;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

final class HomeRoutes {
	private HomeRoutes() {}

	static void register(StubServer s) {
		s.route("index_stuff", c -> {
			JSONObject h = s.data.getJSONObject("home");
			return StubServer.ok("weather", h.get("weather"), "gas", h.get("gas"), "banners", h.get("banners"));
		});
		s.route("index_list", c -> {
			JSONArray all = new JSONArray();
			for (JSONObject p : posts(s, "latest")) {
				all.put(StubServer.ok("id", p.get("id"), "post_type", p.get("post_type"), "title", p.get("title"), "thumb",
						"", "meta", StubServer.ok("view_count", p.get("view_count"), "agree_count", p.get("agree_count"))));
			}
			return StubServer.page(all, c);
		});
		s.route("explore_list", c -> StubServer.page(explore(s, posts(s, c.param("post_type", "latest"))), c));
		s.route("feature_list", c -> {
			JSONArray all = new JSONArray(), features = s.data.getJSONArray("features");
			for (int i = 0; i < features.length(); i++) {
				JSONObject f = features.getJSONObject(i);
				JSONArray ps = new JSONArray(), ids = f.getJSONArray("posts");
				for (int k = 0; k < ids.length(); k++) {
					JSONObject p = post(s, ids.getInt(k));
					ps.put(StubServer.ok("id", p.get("id"), "title", p.get("title"), "post_type", p.get("post_type")));
				}
				all.put(StubServer.ok("id", f.get("id"), "title", f.get("title"), "feature_type", f.get("feature_type"), "posts", ps));
			}
			return StubServer.page(all, c);
		});
		s.route("feature_post_list", c -> {
			JSONObject feature = null;
			JSONArray features = s.data.getJSONArray("features");
			for (int i = 0; i < features.length(); i++) {
				if (features.getJSONObject(i).getInt("id") == c.intParam("feature_id", 0)) feature = features.getJSONObject(i);
			}
			if (feature == null) throw new IllegalArgumentException("no such feature");
			List<JSONObject> list = new ArrayList<>();
			for (int k = 0; k < feature.getJSONArray("posts").length(); k++) list.add(post(s, feature.getJSONArray("posts").getInt(k)));
			return StubServer.page(explore(s, filter(list, c.param("type", "dynamic"))), c);
		});
		s.route("dynamic_list", c -> {
			int me = c.requireUser().getInt("uid");
			JSONArray all = new JSONArray(), dyn = s.data.getJSONArray("dynamics");
			for (int i = dyn.length() - 1; i >= 0; i--) {
				JSONObject d = dyn.getJSONObject(i), p = post(s, d.getInt("post_id")), u = user(s, d.getInt("uid"));
				if (u.getInt("uid") == me) continue;
				int type = d.getInt("action_type");
				String what = type == 101 ? "asked a question" : type == 105 ? "followed a question"
						: type == 201 ? "answered a question" : "published an article";
				JSONObject item = StubServer.ok("id", d.get("id"), "action_type", type, "last_action_str", u.get("user_name") + " " + what,
						"time", d.get("time"), "title", p.get("title"), "answer_comment_count", p.get("answer_count"),
						"article_question_id", p.get("id"), "user_info", userInfo(u));
				JSONObject a = d.optJSONObject("answer");
				if (a != null) {
					item.put("answer_info", StubServer.ok("id", a.get("id"), "content", a.get("content"), "time", d.get("time"),
							"agree_count", a.get("agree_count"), "comment_count", a.get("comment_count"), "title", p.get("title"),
							"user_info", userInfo(u)));
				}
				all.put(item);
			}
			return StubServer.page(all, c);
		});
	}

	static JSONObject post(StubServer s, int id) throws Exception {
		JSONArray all = s.data.getJSONArray("explore_posts");
		for (int i = 0; i < all.length(); i++) {
			if (all.getJSONObject(i).getInt("id") == id) return all.getJSONObject(i);
		}
		throw new IllegalArgumentException("no such post " + id);
	}

	static JSONObject user(StubServer s, int uid) throws Exception {
		JSONArray all = s.data.getJSONArray("users");
		for (int i = 0; i < all.length(); i++) {
			if (all.getJSONObject(i).getInt("uid") == uid) return all.getJSONObject(i);
		}
		throw new IllegalArgumentException("no such user " + uid);
	}

	static JSONObject userInfo(JSONObject u) throws Exception {
		return StubServer.ok("uid", u.get("uid"), "user_name", u.get("user_name"), "user_avatar", u.optString("user_avatar"));
	}

	/** The posts of an explore list type, newest first. */
	static List<JSONObject> posts(StubServer s, String type) throws Exception {
		List<JSONObject> list = new ArrayList<>();
		JSONArray all = s.data.getJSONArray("explore_posts");
		for (int i = 0; i < all.length(); i++) list.add(all.getJSONObject(i));
		return filter(list, type);
	}

	/** latest/dynamic: newest first; recommend, choice: flagged; hot: most viewed first; noanswer: questions without answers. */
	static List<JSONObject> filter(List<JSONObject> in, String type) throws Exception {
		List<JSONObject> list = new ArrayList<>();
		for (JSONObject p : in) {
			if (type.equals("recommend") && !p.optBoolean("recommend")) continue;
			if (type.equals("choice") && !p.optBoolean("choice")) continue;
			if (type.equals("noanswer") && (p.getInt("answer_count") > 0 || !p.getString("post_type").equals("question"))) continue;
			list.add(p);
		}
		list.sort(type.equals("hot") ? Comparator.comparingInt((JSONObject p) -> -p.optInt("view_count"))
				: Comparator.comparingInt((JSONObject p) -> -p.optInt("id")));
		return list;
	}

	/** Explore rows: post_type, id, title, user_info and meta, as the list screens read them. */
	static JSONArray explore(StubServer s, List<JSONObject> posts) throws Exception {
		JSONArray out = new JSONArray();
		for (JSONObject p : posts) {
			JSONObject u = user(s, p.getInt("uid"));
			boolean article = p.getString("post_type").equals("article");
			out.put(StubServer.ok("post_type", p.get("post_type"), "id", p.get("id"), "title", p.get("title"), "user_info", userInfo(u),
					"meta", StubServer.ok("user", userInfo(u), "time", p.get("time"), "action", article ? "published an article" : "asked",
							"focus_count", p.get("focus_count"), "answer_comment_count", p.get("answer_count"), "view_count", p.get("view_count"))));
		}
		return out;
	}
}
