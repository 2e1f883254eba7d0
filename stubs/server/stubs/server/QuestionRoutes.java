// Stand-in for the app's server (which can't be had), written for this project: questions,
// answers, comments, votes, favourites, attachments and invitations.
package stubs.server;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import static stubs.server.StubServer.ok;

final class QuestionRoutes {
	private QuestionRoutes() {}

	/** The array under key, made empty on first use. */
	static JSONArray list(StubServer s, String key) {
		JSONArray a = s.data.optJSONArray(key);
		if (a == null) {
			a = new JSONArray();
			try { s.data.put(key, a); } catch (JSONException e) { throw new IllegalStateException(e); }
		}
		return a;
	}

	/** The item of the array under key whose field equals value, or null. */
	static JSONObject find(StubServer s, String key, String field, Object value) {
		JSONArray a = list(s, key);
		for (int i = 0; i < a.length(); i++) {
			JSONObject o = a.optJSONObject(i);
			if (o != null && String.valueOf(o.opt(field)).equals(String.valueOf(value))) return o;
		}
		return null;
	}

	static JSONObject need(StubServer s, String key, int id, String what) {
		JSONObject o = find(s, key, "id", id);
		if (o == null) throw new IllegalArgumentException(what + " not found");
		return o;
	}

	static int nextId(StubServer s, String key) {
		JSONArray a = list(s, key);
		int max = 0;
		for (int i = 0; i < a.length(); i++) max = Math.max(max, a.optJSONObject(i).optInt("id"));
		return max + 1;
	}

	static String now() { return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date()); }

	/** The public part of a user: uid, user_name, user_avatar, signature. */
	static JSONObject userInfo(StubServer s, int uid) {
		JSONObject u = find(s, "users", "uid", uid);
		if (u == null) return ok("uid", uid, "user_name", "", "user_avatar", "", "signature", "");
		return ok("uid", uid, "user_name", u.optString("user_name"), "user_avatar", u.optString("user_avatar"),
				"signature", u.optString("signature"));
	}

	static int count(StubServer s, String key, String f1, Object v1, String f2, Object v2) {
		JSONArray a = list(s, key);
		int n = 0;
		for (int i = 0; i < a.length(); i++) {
			JSONObject o = a.optJSONObject(i);
			if (String.valueOf(o.opt(f1)).equals(String.valueOf(v1)) && (f2 == null || String.valueOf(o.opt(f2)).equals(String.valueOf(v2)))) n++;
		}
		return n;
	}

	/** Removes the items matching all the given field/value pairs; true when one was removed. */
	static boolean remove(StubServer s, String key, Object... kv) {
		JSONArray a = list(s, key);
		boolean removed = false;
		for (int i = a.length() - 1; i >= 0; i--) {
			JSONObject o = a.optJSONObject(i);
			boolean match = true;
			for (int k = 0; k + 1 < kv.length; k += 2) match &= String.valueOf(o.opt((String) kv[k])).equals(String.valueOf(kv[k + 1]));
			if (match) { a.remove(i); removed = true; }
		}
		return removed;
	}

	static JSONObject mark(StubServer s, String key, Object... kv) throws JSONException {
		JSONObject o = ok(kv);
		list(s, key).put(o);
		return o;
	}

	static String html(String title, String text) {
		return "<html><head><meta charset=\"utf-8\"><title>" + esc(title) + "</title></head><body><p>"
				+ esc(text).replace("\n", "<br>") + "</p></body></html>";
	}

	static String esc(String t) { return t.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;"); }

	static JSONObject answerJson(StubServer s, JSONObject a) throws JSONException {
		JSONObject q = find(s, "questions", "id", a.optInt("question_id"));
		JSONObject o = ok("id", a.getInt("id"), "content", a.optString("content"), "time", a.optString("time"),
				"agree_count", a.optInt("agree_count"), "against_count", a.optInt("against_count"),
				"comment_count", a.optInt("comment_count"),
				"is_best_answer", a.optInt("is_best_answer"),
				"content_url", s.url() + "/content/answer/" + a.getInt("id") + "?type=answer",
				"title", q == null ? "" : q.optString("title"),
				"user_info", a.optInt("anonymous") == 1 ? ok("uid", 0, "user_name", "Anonymous user", "user_avatar", "", "signature", "")
						: userInfo(s, a.optInt("uid")));
		if (q != null) o.put("question_info", ok("id", q.getInt("id"), "title", q.optString("title"),
				"answer_count", count(s, "answers", "question_id", q.getInt("id"), null, null),
				"view_count", q.optInt("view_count"), "focus_count", followers(q).length(),
				"time", q.optString("time")));
		return o;
	}

	static JSONObject commentJson(StubServer s, JSONObject c) {
		JSONObject o = ok("id", c.optInt("id"), "content", c.optString("content"), "time", c.optString("time"),
				"agree_count", count(s, "votes", "type", "comment", "id", c.optInt("id")),
				"user_info", userInfo(s, c.optInt("uid")));
		if (c.optInt("at_uid") > 0) {
			try { o.put("at_user_info", userInfo(s, c.optInt("at_uid"))); } catch (JSONException e) { throw new IllegalStateException(e); }
		}
		return o;
	}

	static void register(StubServer s) {
		JSONArray qs = list(s, "questions");
		for (int i = 0; i < qs.length(); i++) {
			JSONObject q = qs.optJSONObject(i);
			s.putContent("question", q.optInt("id"), html(q.optString("title"), q.optString("content")));
		}
		JSONArray as = list(s, "answers");
		for (int i = 0; i < as.length(); i++) {
			JSONObject a = as.optJSONObject(i);
			s.putContent("answer", a.optInt("id"), html("", a.optString("content")));
		}

		s.route("question", c -> {
			JSONObject q = need(s, "questions", c.intParam("id", 0), "question");
			q.put("view_count", q.optInt("view_count") + 1);
			// A question or answer posted with pictures keeps the page made with them.
			if (!q.has("attach_ids")) s.putContent("question", q.getInt("id"), html(q.optString("title"), q.optString("content")));
			return ok("id", q.getInt("id"), "title", q.optString("title"),
					"content_url", s.url() + "/content/question/" + q.getInt("id") + "?type=question",
					"topics", q.optJSONArray("topics") == null ? new JSONArray() : q.getJSONArray("topics"));
		});
		s.route("question/status", c -> {
			int id = need(s, "questions", c.intParam("id", 0), "question").getInt("id");
			JSONObject u = c.user();
			int uid = u == null ? 0 : u.optInt("uid");
			return ok("is_focused", indexOf(followers(find(s, "questions", "id", id)), uid) >= 0 ? 1 : 0, "is_thanked", 0);
		});
		s.route("question/answers", c -> {
			int id = need(s, "questions", c.intParam("id", 0), "question").getInt("id");
			JSONArray all = new JSONArray();
			for (int i = 0; i < as.length(); i++) {
				JSONObject a = as.optJSONObject(i);
				if (a.optInt("question_id") == id) all.put(answerJson(s, a));
			}
			return StubServer.page(all, c);
		});
		s.route("question/follow", c -> {
			int uid = c.requireUser().optInt("uid");
			JSONObject q = need(s, "questions", c.intParam("id", 0), "question");
			JSONArray f = followers(q);
			int i = indexOf(f, uid);
			if (i >= 0) f.remove(i); else f.put(uid);
			q.put("focus_count", f.length());
			return ok("action", i >= 0 ? "remove" : "add");
		});
		s.route("answer", c -> {
			JSONObject a = need(s, "answers", c.intParam("id", 0), "answer");
			if (!a.has("attach_ids")) s.putContent("answer", a.getInt("id"), html("", a.optString("content")));
			return answerJson(s, a);
		});
		s.route("answer/status", c -> {
			int id = need(s, "answers", c.intParam("id", 0), "answer").getInt("id");
			JSONObject u = c.user();
			int uid = u == null ? 0 : u.optInt("uid");
			JSONObject v = null;
			for (int i = 0; i < list(s, "answer_votes").length(); i++) {
				JSONObject o = list(s, "answer_votes").getJSONObject(i);
				if (o.optInt("uid") == uid && o.optInt("id") == id) v = o;
			}
			return ok("vote_status", v == null ? 0 : v.optInt("value"),
					"is_favorited", favorited(s, uid, id, "answer") ? 1 : 0,
					"is_thanked", count2(s, "answer_rates", uid, id, "thanks"),
					"is_nohelp", count2(s, "answer_rates", uid, id, "uninterested"));
		});
		s.route("answer/vote", c -> {
			int uid = c.requireUser().optInt("uid");
			JSONObject a = need(s, "answers", c.intParam("id", 0), "answer");
			int id = a.getInt("id"), value = c.intParam("value", 1) < 0 ? -1 : 1;
			JSONObject old = find(s, "answer_votes", "key", uid + "/" + id);
			if (old != null) {
				remove(s, "answer_votes", "key", uid + "/" + id);
				String k = old.optInt("value") > 0 ? "agree_count" : "against_count";
				a.put(k, a.optInt(k) - 1);
			}
			if (old == null || old.optInt("value") != value) {
				mark(s, "answer_votes", "key", uid + "/" + id, "uid", uid, "id", id, "value", value);
				String k = value > 0 ? "agree_count" : "against_count";
				a.put(k, a.optInt(k) + 1);
			}
			return ok("Status", 200, "agree_count", a.optInt("agree_count"));
		});
		s.route("answer/rate", c -> {
			int uid = c.requireUser().optInt("uid");
			int id = need(s, "answers", c.intParam("id", 0), "answer").getInt("id");
			String type = c.param("type", "thanks");
			if (!type.equals("thanks") && !type.equals("uninterested")) throw new IllegalArgumentException("bad type");
			if (remove(s, "answer_rates", "uid", uid, "id", id, "type", type)) return ok("action", "remove");
			mark(s, "answer_rates", "uid", uid, "id", id, "type", type);
			return ok("action", "add");
		});
		s.route("answer/comments", c -> {
			int id = need(s, "answers", c.intParam("id", 0), "answer").getInt("id");
			JSONArray all = new JSONArray(), cs = list(s, "answer_comments");
			for (int i = 0; i < cs.length(); i++) {
				if (cs.getJSONObject(i).optInt("answer_id") == id) all.put(commentJson(s, cs.getJSONObject(i)));
			}
			return StubServer.page(all, c);
		});
		s.route("answer/comment", c -> {
			int uid = c.requireUser().optInt("uid");
			JSONObject a = need(s, "answers", c.intParam("id", 0), "answer");
			int id = a.getInt("id");
			String text = checkText(c.param("message", ""));
			int cid = nextId(s, "answer_comments");
			a.put("comment_count", a.optInt("comment_count") + 1);
			mark(s, "answer_comments", "id", cid, "answer_id", id, "uid", uid, "content", text, "time", now(),
					"at_uid", c.intParam("at_uid", 0));
			return ok("comment_id", cid);
		});
		s.route("article/comment", c -> {
			int uid = c.requireUser().optInt("uid");
			int id = c.intParam("id", 0);
			if (find(s, "articles", "id", id) == null) throw new IllegalArgumentException("article not found");
			String text = checkText(c.param("message", ""));
			int cid = nextId(s, "article_comments");
			mark(s, "article_comments", "id", cid, "article_id", id, "uid", uid, "content", text, "time", now(),
					"at_uid", c.intParam("at_uid", 0));
			return ok("comment_id", cid);
		});
		s.route("comment/status", c -> {
			int id = c.intParam("id", 0);
			JSONObject u = c.user();
			int uid = u == null ? 0 : u.optInt("uid");
			return ok("id", id, "vote_status", find(s, "votes", "key", uid + "/comment/" + id) == null ? 0 : 1);
		});
		s.route("vote", c -> {
			int uid = c.requireUser().optInt("uid");
			int id = c.intParam("id", 0), value = c.intParam("value", 0);
			String type = c.param("type", "");
			String key = uid + "/" + type + "/" + id;
			remove(s, "votes", "key", key);
			if (value != 0) mark(s, "votes", "key", key, "uid", uid, "type", type, "id", id, "value", value);
			int votes = 0;
			JSONArray vs = list(s, "votes");
			for (int i = 0; i < vs.length(); i++) {
				JSONObject v = vs.getJSONObject(i);
				if (v.optString("type").equals(type) && v.optInt("id") == id && v.optInt("value") > 0) votes++;
			}
			return ok("Status", 200, "votes_count", votes);
		});
		s.route("favorite/add", c -> {
			int uid = c.requireUser().optInt("uid");
			int id = c.intParam("id", 0);
			String type = c.param("type", "");
			if (!favorited(s, uid, id, type)) mark(s, "favorites", "uid", uid, "item_id", id, "item_type", type, "time", now());
			return ok("Status", 200);
		});
		s.route("favorite/remove", c -> {
			int uid = c.requireUser().optInt("uid");
			return ok("is_deleted", remove(s, "favorites", "uid", uid, "item_id", c.intParam("id", 0), "item_type", c.param("type", "")) ? 1 : 0);
		});
		s.route("hash", c -> ok("hash", UUID.randomUUID().toString().replace("-", "")));
		s.route("answer/add", c -> {
			int uid = c.requireUser().optInt("uid");
			int qid = need(s, "questions", c.intParam("question_id", 0), "question").getInt("id");
			String text = checkText(c.param("answer_content", ""));
			String hash = c.param("post_hash", "");
			int id = nextId(s, "answers");
			JSONArray attach = new JSONArray(), at = list(s, "attachments");
			StringBuilder pics = new StringBuilder();
			for (int i = 0; i < at.length(); i++) {
				JSONObject a = at.getJSONObject(i);
				if (!hash.isEmpty() && a.optString("post_hash").equals(hash) && a.optInt("item_id") == 0) {
					a.put("item_id", id);
					attach.put(a.getInt("id"));
					pics.append("<img src=\"").append(a.optString("url")).append("\">");
				}
			}
			mark(s, "answers", "id", id, "question_id", qid, "uid", uid, "content", text, "time", now(),
					"anonymous", c.intParam("anonymous", 0), "is_best_answer", 0, "attach_ids", attach,
					"agree_count", 0, "against_count", 0, "comment_count", 0);
			s.putContent("answer", id, html("", text).replace("</body>", pics + "</body>"));
			return ok("answer_id", id);
		});
		s.route("attachment/upload", c -> {
			Call.Upload f = c.file("qqfile");
			if (f == null || f.bytes.length == 0) return ok("message", "no file", "data", new JSONObject());
			String hash = c.param("post_hash", "");
			if (hash.isEmpty()) return ok("message", "no post hash", "data", new JSONObject());
			int id = nextId(s, "attachments");
			mark(s, "attachments", "id", id, "type", c.param("type", ""), "uid", c.intParam("uid", 0), "post_hash", hash,
					"item_id", 0, "url", f.url);
			return ok("message", "", "data", ok("attach_ids", new JSONArray().put(id), "url", f.url));
		});
		s.route("attachment/delete", c -> {
			JSONObject a = find(s, "attachments", "id", c.intParam("attach_id", 0));
			if (a == null || !a.optString("post_hash").equals(c.param("post_hash", ""))) return ok("result", 0);
			remove(s, "attachments", "id", a.getInt("id"));
			return ok("result", 1);
		});
		s.route("question/invited", c -> {
			int id = need(s, "questions", c.intParam("id", 0), "question").getInt("id");
			JSONArray out = new JSONArray(), inv = list(s, "question_invites");
			for (int i = 0; i < inv.length(); i++) {
				JSONObject o = inv.getJSONObject(i);
				if (o.optInt("question_id") == id) out.put(userInfo(s, o.optInt("uid")));
			}
			return ok("list", out);
		});
		s.route("question/invite", c -> {
			int from = c.requireUser().optInt("uid");
			int id = need(s, "questions", c.intParam("id", 0), "question").getInt("id");
			String uids = c.param("uids", "").trim();
			if (uids.isEmpty()) throw new IllegalArgumentException("no users to invite");
			for (String u : uids.split(",")) {
				int uid = Integer.parseInt(u.trim());
				if (find(s, "users", "uid", uid) == null) return ok("result", 0);
				if (count(s, "question_invites", "question_id", id, "uid", uid) == 0)
					mark(s, "question_invites", "question_id", id, "uid", uid, "from_uid", from);
			}
			return ok("result", 1);
		});
	}

	static String checkText(String text) {
		if (text.trim().length() < 5 || text.length() > 500) throw new IllegalArgumentException("the text must have 5 to 500 characters");
		return text;
	}

	static boolean favorited(StubServer s, int uid, int id, String type) {
		return count3(s, uid, id, type) > 0;
	}

	static int count3(StubServer s, int uid, int id, String type) {
		JSONArray a = list(s, "favorites");
		int n = 0;
		for (int i = 0; i < a.length(); i++) {
			JSONObject o = a.optJSONObject(i);
			if (o.optInt("uid") == uid && o.optInt("item_id") == id && o.optString("item_type").equals(type)) n++;
		}
		return n;
	}

	/** The users following a question are in its "focus_uids". */
	static JSONArray followers(JSONObject q) throws JSONException {
		if (!q.has("focus_uids")) q.put("focus_uids", new JSONArray());
		return q.getJSONArray("focus_uids");
	}

	static int indexOf(JSONArray a, int v) {
		for (int i = 0; a != null && i < a.length(); i++) if (a.optInt(i) == v) return i;
		return -1;
	}

	static int count2(StubServer s, String key, int uid, int id, String type) {
		JSONArray a = list(s, key);
		for (int i = 0; i < a.length(); i++) {
			JSONObject o = a.optJSONObject(i);
			if (o.optInt("uid") == uid && o.optInt("id") == id && o.optString("type").equals(type)) return 1;
		}
		return 0;
	}
}
