// Stand-in for the app's server (which can't be had), written for this project: articles (detail,
// status, comments and their content pages) and topics (lists, detail, follows, contents, related).
// Votes and favourites are stored by QuestionRoutes under "votes" and "favorites"; questions and
// answers under "questions" and "answers".
package stubs.server;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import static stubs.server.QuestionRoutes.esc;
import static stubs.server.QuestionRoutes.followers;
import static stubs.server.QuestionRoutes.indexOf;
import static stubs.server.QuestionRoutes.userInfo;
import static stubs.server.StubServer.list;
import static stubs.server.StubServer.ok;

final class TopicRoutes {
	private TopicRoutes() {}

	static JSONObject need(StubServer s, String key, int id, String what) {
		JSONObject o = QuestionRoutes.find(s, key, "id", id);
		if (o == null) throw new IllegalArgumentException("No such " + what);
		return o;
	}

	/** Whether the post's topics (ids or topic objects) hold the topic. */
	static boolean hasTopic(JSONObject post, int topicId) {
		JSONArray t = post.optJSONArray("topics");
		for (int i = 0; t != null && i < t.length(); i++) {
			JSONObject o = t.optJSONObject(i);
			if ((o != null ? o.optInt("id") : t.optInt(i)) == topicId) return true;
		}
		return false;
	}

	static int uid(Call c) {
		JSONObject u = c.user();
		return u == null ? 0 : u.optInt("uid");
	}

	static int votes(StubServer s, String type, int id) {
		int n = 0;
		for (JSONObject v : list(s.data, "votes")) if (v.optString("type").equals(type) && v.optInt("id") == id && v.optInt("value") > 0) n++;
		return n;
	}

	/** The questions and articles of the topic, newest first. */
	static List<JSONObject> posts(StubServer s, int topicId) {
		List<JSONObject> out = new ArrayList<>();
		for (String key : new String[] {"questions", "articles"}) {
			for (JSONObject p : list(s.data, key)) {
				if (hasTopic(p, topicId)) out.add(p);
			}
		}
		out.sort((a, b) -> b.optString("time").compareTo(a.optString("time")));
		return out;
	}

	static boolean isArticle(StubServer s, JSONObject p) { return list(s.data, "articles").contains(p); }

	static List<JSONObject> answers(StubServer s, int questionId) {
		List<JSONObject> out = new ArrayList<>();
		for (JSONObject a : list(s.data, "answers")) if (a.optInt("question_id") == questionId) out.add(a);
		return out;
	}

	/** A row of a topic's content list (ExploreNode). */
	static JSONObject explore(StubServer s, JSONObject p) throws JSONException {
		boolean article = isArticle(s, p);
		JSONObject u = userInfo(s, p.optInt("anonymous") == 1 ? 0 : p.optInt("uid"));
		int count = article ? count(s, "article_comments", "article_id", p.optInt("id")) : answers(s, p.optInt("id")).size();
		JSONArray f = p.optJSONArray("focus_uids");
		return ok("post_type", article ? "article" : "question", "id", p.optInt("id"), "title", p.optString("title"),
				"user_info", u, "meta", ok("user", u, "time", p.optString("time"), "action", article ? "published an article" : "asked",
						"focus_count", f == null ? 0 : f.length(), "answer_comment_count", count, "view_count", p.optInt("view_count")));
	}

	static int count(StubServer s, String key, String field, int id) {
		int n = 0;
		for (JSONObject o : list(s.data, key)) if (o.optInt(field) == id) n++;
		return n;
	}

	/** The best answers to the topic's questions (EssenceNode rows). */
	static JSONArray essence(StubServer s, int topicId) throws JSONException {
		JSONArray out = new JSONArray();
		for (JSONObject q : posts(s, topicId)) {
			if (isArticle(s, q)) continue;
			for (JSONObject a : answers(s, q.optInt("id"))) {
				if (a.optInt("is_best_answer") != 1) continue;
				JSONObject u = userInfo(s, a.optInt("anonymous") == 1 ? 0 : a.optInt("uid"));
				out.put(ok("last_action_str", u.optString("user_name") + " answered", "time", a.optString("time"), "user_info", u,
						"answer_info", ok("id", a.optInt("id"), "content", a.optString("content"), "time", a.optString("time"),
								"agree_count", a.optInt("agree_count"), "comment_count", a.optInt("comment_count")),
						"question_info", ok("id", q.optInt("id"), "title", q.optString("title"), "view_count", q.optInt("view_count"),
								"time", q.optString("time"))));
			}
		}
		return out;
	}

	/** The users who answered the topic's questions, most answers first (UserInfo rows). */
	static JSONArray bestRepliers(StubServer s, int topicId) throws JSONException {
		Map<Integer, Integer> n = new LinkedHashMap<>();
		for (JSONObject q : posts(s, topicId)) {
			if (isArticle(s, q)) continue;
			for (JSONObject a : answers(s, q.optInt("id"))) if (a.optInt("anonymous") != 1) n.merge(a.optInt("uid"), 1, Integer::sum);
		}
		List<Integer> uids = new ArrayList<>(n.keySet());
		uids.sort((a, b) -> n.get(b) - n.get(a));
		JSONArray out = new JSONArray();
		for (int uid : uids) {
			JSONObject u = userInfo(s, uid);
			out.put(u.put("user_info", n.get(uid) + " answers in this topic"));
		}
		return out;
	}

	/** A row of a topic list (TopicNode), with up to three post previews. */
	static JSONObject topic(StubServer s, JSONObject t, int me) throws JSONException {
		int id = t.optInt("id");
		List<JSONObject> posts = posts(s, id);
		JSONArray previews = new JSONArray();
		for (int i = 0; i < posts.size() && i < 3; i++) {
			previews.put(ok("id", posts.get(i).optInt("id"), "title", posts.get(i).optString("title"), "post_type",
					isArticle(s, posts.get(i)) ? "article" : "question"));
		}
		JSONArray f = followers(t);
		return ok("id", id, "topic_title", t.optString("topic_title"), "topic_description", t.optString("topic_description"),
				"topic_pic", t.optString("topic_pic"), "focus_id", indexOf(f, me) >= 0 ? id : 0, "focus_count", f.length(),
				"discuss_count", posts.size(), "is_focused", me > 0 && indexOf(f, me) >= 0 ? 1 : 0, "posts", previews);
	}

	static JSONObject topics(StubServer s, List<JSONObject> ts, Call c) throws JSONException {
		JSONArray out = new JSONArray();
		for (JSONObject t : ts) out.put(topic(s, t, uid(c)));
		return StubServer.page(out, c);
	}

	static JSONObject comment(StubServer s, JSONObject c) throws JSONException {
		JSONObject o = ok("id", c.optInt("id"), "content", c.optString("content"), "time", c.optString("time"),
				"agree_count", votes(s, "comment", c.optInt("id")), "user_info", userInfo(s, c.optInt("uid")));
		if (c.optInt("at_uid") > 0) o.put("at_user_info", userInfo(s, c.optInt("at_uid")));
		return o;
	}

	/** The article page: a link to its topics at the top (the app opens them), then the text. */
	static String page(StubServer s, JSONObject a) {
		StringBuilder topics = new StringBuilder();
		for (JSONObject t : list(s.data, "topics")) if (hasTopic(a, t.optInt("id"))) topics.append(topics.length() > 0 ? ", " : "").append(t.optString("topic_title"));
		return "<html><head><meta charset=\"utf-8\"><title>" + esc(a.optString("title")) + "</title></head><body>"
				+ "<p><a href=\"" + s.url() + "/article_topic\">" + esc(topics.toString()) + "</a></p><h3>" + esc(a.optString("title"))
				+ "</h3><p>" + esc(a.optString("content")).replace("\n", "<br>") + "</p></body></html>";
	}

	static void register(StubServer s) {
		for (JSONObject a : list(s.data, "articles")) s.putContent("article", a.optInt("id"), page(s, a));
		s.route("article", c -> {
			JSONObject a = need(s, "articles", c.intParam("id", 0), "article");
			JSONArray topics = new JSONArray();
			for (JSONObject t : list(s.data, "topics")) if (hasTopic(a, t.optInt("id"))) topics.put(topic(s, t, uid(c)));
			a.put("view_count", a.optInt("view_count") + 1);
			return ok("id", a.optInt("id"), "title", a.optString("title"), "content_url",
					s.url() + "/content/article/" + a.optInt("id") + "?id=" + a.optInt("id"), "vote_count", votes(s, "article", a.optInt("id")),
					"topics", topics, "user_info", userInfo(s, a.optInt("uid")), "time", a.optString("time"));
		});
		s.route("article/status", c -> {
			int id = need(s, "articles", c.intParam("id", 0), "article").optInt("id"), me = uid(c);
			JSONObject v = byKey(s, me + "/article/" + id);
			boolean fav = false;
			for (JSONObject f : list(s.data, "favorites")) fav |= f.optInt("uid") == me && f.optInt("item_id") == id && f.optString("item_type").equals("article");
			return ok("id", id, "vote_status", v == null ? 0 : v.optInt("value"), "is_favorited", me > 0 && fav ? 1 : 0);
		});
		s.route("article/comments", c -> {
			int id = need(s, "articles", c.intParam("id", 0), "article").optInt("id");
			JSONArray out = new JSONArray();
			for (JSONObject x : list(s.data, "article_comments")) if (x.optInt("article_id") == id) out.put(comment(s, x));
			return StubServer.page(out, c);
		});
		s.route("topic/list", c -> {
			String category = c.param("category", "hot");
			int me = category.equals("focus") ? c.requireUser().optInt("uid") : 0;
			List<JSONObject> ts = new ArrayList<>();
			for (JSONObject t : list(s.data, "topics")) {
				if (category.equals("focus") ? indexOf(followers(t), me) >= 0 : category.equals(t.optString("type", "hot"))) ts.add(t);
			}
			return topics(s, ts, c);
		});
		s.route("topic", c -> {
			JSONObject t = need(s, "topics", c.intParam("id", 0), "topic");
			int id = t.optInt("id"), articles = 0, recommended = 0;
			List<JSONObject> posts = posts(s, id);
			for (JSONObject p : posts) {
				articles += isArticle(s, p) ? 1 : 0;
				recommended += p.optInt("is_recommend");
			}
			JSONObject o = topic(s, t, uid(c));
			o.remove("posts");
			return o.put("all_count", posts.size()).put("question_count", posts.size() - articles).put("article_count", articles)
					.put("best_answer_count", essence(s, id).length()).put("is_recommend_count", recommended);
		});
		s.route("topic/focus", c -> {
			int me = c.requireUser().optInt("uid");
			JSONArray f = followers(need(s, "topics", c.intParam("id", 0), "topic"));
			int i = indexOf(f, me);
			if (i >= 0) f.remove(i); else f.put(me);
			return ok("action", i >= 0 ? "remove" : "add", "focus_count", f.length());
		});
		s.route("topic/contents", c -> {
			int id = need(s, "topics", c.intParam("id", 0), "topic").optInt("id");
			String type = c.param("type", "all");
			if (type.equals("best_answer")) return StubServer.page(bestRepliers(s, id), c);
			if (type.equals("choice")) return StubServer.page(essence(s, id), c);
			JSONArray out = new JSONArray();
			for (JSONObject p : posts(s, id)) {
				if (type.equals("article") && !isArticle(s, p) || type.equals("recommend") && p.optInt("is_recommend") != 1) continue;
				out.put(explore(s, p));
			}
			return StubServer.page(out, c);
		});
		s.route("topic/related", c -> {
			int id = need(s, "topics", c.intParam("id", 0), "topic").optInt("id");
			List<JSONObject> ts = new ArrayList<>();
			for (JSONObject t : list(s.data, "topics")) {
				if (t.optInt("id") == id) continue;
				for (JSONObject p : posts(s, id)) {
					if (hasTopic(p, t.optInt("id"))) { ts.add(t); break; }
				}
			}
			return topics(s, ts, c);
		});
		// uid 0 (the Me page's own profile) is the logged-in user.
		s.route("user/topics", c -> {
			int uid = c.intParam("uid", 0) == 0 ? c.requireUser().optInt("uid") : c.intParam("uid", 0);
			List<JSONObject> ts = new ArrayList<>();
			for (JSONObject t : list(s.data, "topics")) if (indexOf(followers(t), uid) >= 0) ts.add(t);
			return topics(s, ts, c);
		});
	}

	static JSONObject byKey(StubServer s, String key) {
		for (JSONObject v : list(s.data, "votes")) if (v.optString("key").equals(key)) return v;
		return null;
	}
}
