// Stand-in for the app's server (which can't be had), written for this project: main screen, Home and Find pages.
package stubs.server;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import static stubs.server.QuestionRoutes.userInfo;

/** The Home page's data and the Find page's lists, computed from the questions, answers and articles. */
final class HomeRoutes {
	private HomeRoutes() {}

	static void register(StubServer s) {
		s.route("index_stuff", c -> {
			JSONObject h = s.data.getJSONObject("home");
			return StubServer.ok("weather", h.get("weather"), "gas", h.get("gas"), "banners", h.get("banners"));
		});
		s.route("index_list", c -> {
			JSONArray all = new JSONArray();
			for (JSONObject p : filter(posts(s), "latest")) {
				all.put(StubServer.ok("id", p.get("id"), "post_type", p.get("post_type"), "title", p.get("title"), "thumb",
						s.fileUrl(p.getString("thumb")), "meta", StubServer.ok("view_count", p.get("view_count"), "agree_count", p.get("agree_count"))));
			}
			return StubServer.page(all, c);
		});
		s.route("explore_list", c -> StubServer.page(explore(s, filter(posts(s), c.param("post_type", "latest"))), c));
		s.route("feature_list", c -> {
			JSONArray all = new JSONArray(), features = s.data.getJSONArray("features");
			for (int i = 0; i < features.length(); i++) {
				JSONObject f = features.getJSONObject(i);
				JSONArray ps = new JSONArray();
				for (JSONObject p : featurePosts(s, f)) {
					ps.put(StubServer.ok("id", p.get("id"), "title", p.get("title"), "post_type", p.get("post_type")));
				}
				all.put(StubServer.ok("id", f.get("id"), "title", f.get("title"), "feature_type", f.get("feature_type"), "posts", ps));
			}
			return StubServer.page(all, c);
		});
		s.route("feature_post_list", c -> {
			JSONArray features = s.data.getJSONArray("features");
			for (int i = 0; i < features.length(); i++) {
				if (features.getJSONObject(i).getInt("id") == c.intParam("feature_id", 0)) {
					return StubServer.page(explore(s, filter(featurePosts(s, features.getJSONObject(i)), c.param("type", "dynamic"))), c);
				}
			}
			throw new IllegalArgumentException("no such feature");
		});
		s.route("dynamic_list", c -> {
			int me = c.requireUser().getInt("uid");
			JSONArray follows = s.data.getJSONArray("user_follows");
			List<Integer> followed = new ArrayList<>();
			for (int i = 0; i < follows.length(); i++) {
				if (follows.getJSONArray(i).getInt(0) == me) followed.add(follows.getJSONArray(i).getInt(1));
			}
			// Each question, answer (not anonymous) and article of a followed user, newest first.
			List<JSONObject> events = new ArrayList<>();
			for (JSONObject p : posts(s)) {
				if (followed.contains(p.getInt("uid"))) {
					boolean q = p.getString("post_type").equals("question");
					events.add(event(s, q ? 101 : 501, p.getInt("uid"), p, null, q ? "asked a question" : "published an article"));
				}
			}
			JSONArray answers = s.data.getJSONArray("answers");
			for (int i = 0; i < answers.length(); i++) {
				JSONObject a = answers.getJSONObject(i);
				if (followed.contains(a.getInt("uid")) && a.optInt("anonymous") == 0) {
					events.add(event(s, 201, a.getInt("uid"), post(s, "question", a.getInt("question_id")), a, "answered a question"));
				}
			}
			events.sort((x, y) -> y.optString("time").compareTo(x.optString("time")));
			JSONArray all = new JSONArray();
			for (int i = 0; i < events.size(); i++) all.put(events.get(i).put("id", i + 1));
			return StubServer.page(all, c);
		});
	}

	static JSONObject event(StubServer s, int type, int uid, JSONObject p, JSONObject a, String what) throws Exception {
		JSONObject u = userInfo(s, uid);
		JSONObject e = StubServer.ok("action_type", type, "last_action_str", u.get("user_name") + " " + what,
				"time", a == null ? p.get("time") : a.get("time"), "title", p.get("title"), "answer_comment_count",
				p.get("answer_count"), "article_question_id", p.get("id"), "user_info", u);
		if (a != null) {
			e.put("answer_info", StubServer.ok("id", a.get("id"), "content", a.get("content"), "time", a.get("time"),
					"agree_count", a.optInt("agree_count"), "against_count", a.optInt("against_count"), "comment_count",
					a.optInt("comment_count"), "is_best_answer", a.optInt("is_best_answer"), "title", p.get("title"), "user_info", u));
		}
		return e;
	}

	/** Every question and article with the counts the lists show. */
	static List<JSONObject> posts(StubServer s) throws Exception {
		List<JSONObject> list = new ArrayList<>();
		JSONArray questions = s.data.getJSONArray("questions"), articles = s.data.getJSONArray("articles");
		JSONArray answers = s.data.getJSONArray("answers"), comments = s.data.optJSONArray("article_comments");
		for (int i = 0; i < questions.length(); i++) {
			JSONObject q = questions.getJSONObject(i);
			int count = 0, agree = 0;
			boolean best = false;
			for (int k = 0; k < answers.length(); k++) {
				JSONObject a = answers.getJSONObject(k);
				if (a.getInt("question_id") != q.getInt("id")) continue;
				count++;
				agree += a.optInt("agree_count");
				best |= a.optInt("is_best_answer") == 1;
			}
			JSONArray focus = q.optJSONArray("focus_uids");
			list.add(post("question", q, focus == null ? 0 : focus.length(), count, agree, q.optInt("is_recommend") == 1, best));
		}
		for (int i = 0; i < articles.length(); i++) {
			JSONObject a = articles.getJSONObject(i);
			int count = 0;
			for (int k = 0; comments != null && k < comments.length(); k++) {
				if (comments.getJSONObject(k).getInt("article_id") == a.getInt("id")) count++;
			}
			boolean recommend = a.optInt("is_recommend") == 1;
			list.add(post("article", a, 0, count, a.optInt("agree_count"), recommend, recommend));
		}
		return list;
	}

	static JSONObject post(String type, JSONObject p, int focus, int answers, int agree, boolean recommend, boolean choice)
			throws Exception {
		return StubServer.ok("post_type", type, "id", p.get("id"), "title", p.get("title"), "thumb", p.optString("thumb"), "uid", p.get("uid"), "time",
				p.optString("time"), "view_count", p.optInt("view_count"), "focus_count", focus, "answer_count", answers,
				"agree_count", agree, "recommend", recommend, "choice", choice);
	}

	static JSONObject post(StubServer s, String type, int id) throws Exception {
		for (JSONObject p : posts(s)) {
			if (p.getString("post_type").equals(type) && p.getInt("id") == id) return p;
		}
		throw new IllegalArgumentException("no such " + type + " " + id);
	}

	/** A feature's posts, given in the data as [post_type, id] pairs. */
	static List<JSONObject> featurePosts(StubServer s, JSONObject feature) throws Exception {
		List<JSONObject> list = new ArrayList<>();
		JSONArray ps = feature.getJSONArray("posts");
		for (int k = 0; k < ps.length(); k++) list.add(post(s, ps.getJSONArray(k).getString(0), ps.getJSONArray(k).getInt(1)));
		return list;
	}

	/**
	 * latest (and a feature's dynamic): newest first; recommend: recommended; choice: questions with a best
	 * answer and recommended articles; hot: most viewed first; noanswer: questions without answers.
	 */
	static List<JSONObject> filter(List<JSONObject> in, String type) {
		List<JSONObject> list = new ArrayList<>();
		for (JSONObject p : in) {
			if (type.equals("recommend") && !p.optBoolean("recommend")) continue;
			if (type.equals("choice") && !p.optBoolean("choice")) continue;
			if (type.equals("noanswer") && (p.optInt("answer_count") > 0 || !p.optString("post_type").equals("question"))) continue;
			list.add(p);
		}
		if (type.equals("hot")) {
			list.sort((x, y) -> y.optInt("view_count") - x.optInt("view_count"));
		} else {
			list.sort((x, y) -> y.optString("time").compareTo(x.optString("time")));
		}
		return list;
	}

	/** Explore rows: post_type, id, title, user_info and meta, as the list screens read them. */
	static JSONArray explore(StubServer s, List<JSONObject> posts) throws Exception {
		JSONArray out = new JSONArray();
		for (JSONObject p : posts) {
			JSONObject u = userInfo(s, p.getInt("uid"));
			boolean article = p.getString("post_type").equals("article");
			out.put(StubServer.ok("post_type", p.get("post_type"), "id", p.get("id"), "title", p.get("title"), "user_info", u,
					"meta", StubServer.ok("user", u, "time", p.get("time"), "action", article ? "published an article" : "asked",
							"focus_count", p.get("focus_count"), "answer_comment_count", p.get("answer_count"), "view_count",
							p.get("view_count"))));
		}
		return out;
	}
}
