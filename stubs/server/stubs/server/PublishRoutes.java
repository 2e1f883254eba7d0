// Stand-in for the app's server (which can't be had), written for this project: publishing a question
// (post hash and picture attachments, which answers use too; new topics; the question itself).
package stubs.server;

import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONObject;

final class PublishRoutes {
	private PublishRoutes() {}

	static void register(StubServer s) {
		s.route("hash", c -> StubServer.ok("hash", UUID.randomUUID().toString().replace("-", "")));
		s.route("attachment/upload", c -> {
			Call.Upload f = c.file("qqfile");
			if (f == null) return StubServer.ok("message", "No file was uploaded");
			JSONObject a = StubServer.ok("id", nextId(list(s, "attachments")), "type", c.param("type", ""),
					"post_hash", c.param("post_hash", ""), "url", f.url, "file_name", f.name);
			list(s, "attachments").put(a);
			return StubServer.ok("message", "", "data", StubServer.ok("attach_ids", new JSONArray().put(a.getInt("id"))));
		});
		s.route("attachment/delete", c -> {
			JSONArray all = list(s, "attachments");
			int i = find(all, "id", c.intParam("attach_id", -1));
			if (i < 0 || !all.getJSONObject(i).getString("post_hash").equals(c.param("post_hash", ""))) return StubServer.ok("result", 0);
			all.remove(i);
			return StubServer.ok("result", 1);
		});
		s.route("topic/add", c -> {
			String title = c.param("topic_title", "").trim();
			if (title.isEmpty()) throw new IllegalArgumentException("The topic is empty");
			JSONArray topics = list(s, "topics");
			for (int i = 0; i < topics.length(); i++) {
				if (topics.getJSONObject(i).getString("topic_title").equalsIgnoreCase(title)) return StubServer.ok("topic_id", topics.getJSONObject(i).getInt("id"));
			}
			int id = nextId(topics);
			topics.put(StubServer.ok("id", id, "topic_title", title, "topic_description", "", "topic_pic", "",
					"focus_count", 0, "discuss_count", 0));
			return StubServer.ok("topic_id", id);
		});
		s.route("question/add", c -> publish(s, c));
	}

	/** Stores the question in "questions", its pictures and topics resolved; answers its id. */
	private static JSONObject publish(StubServer s, Call c) throws Exception {
		JSONObject user = c.requireUser();
		String title = c.param("title", "").trim();
		if (title.isEmpty()) throw new IllegalArgumentException("The question has no title");
		JSONArray questions = list(s, "questions"), ids = array(c.param("attach_ids")), topicIds = array(c.param("topics"));
		int id = nextId(questions);
		StringBuilder html = new StringBuilder("<p>").append(escape(c.param("content", ""))).append("</p>");
		JSONArray attachments = list(s, "attachments");
		for (int i = 0; i < ids.length(); i++) {
			int a = find(attachments, "id", ids.optInt(i));
			if (a >= 0) html.append("<p><img src=\"").append(attachments.getJSONObject(a).getString("url")).append("\"/></p>");
		}
		JSONArray topics = new JSONArray(), all = list(s, "topics");
		for (int i = 0; i < topicIds.length(); i++) {
			int t = find(all, "id", topicIds.optInt(i));
			if (t >= 0) topics.put(all.getJSONObject(t));
		}
		boolean anonymous = c.intParam("anonymous", 0) == 1;
		JSONObject info = StubServer.ok("uid", anonymous ? 0 : user.getInt("uid"),
				"user_name", anonymous ? "Anonymous user" : user.getString("user_name"),
				"user_avatar", anonymous ? "" : user.optString("user_avatar"), "signature", anonymous ? "" : user.optString("signature"));
		s.putContent("question", id, html.toString());
		questions.put(StubServer.ok("id", id, "post_type", "question", "title", title, "content", c.param("content", ""),
				"content_url", s.url() + "/content/question/" + id + "?id=" + id, "topics", topics, "attach_ids", ids,
				"anonymous", anonymous ? 1 : 0, "published_uid", user.getInt("uid"), "user_info", info,
				"time", System.currentTimeMillis() / 1000, "answer_count", 0, "view_count", 0, "focus_count", 0,
				"agree_count", 0));
		return StubServer.ok("question_id", id);
	}

	static JSONArray list(StubServer s, String key) throws Exception {
		if (!s.data.has(key)) s.data.put(key, new JSONArray());
		return s.data.getJSONArray(key);
	}

	private static JSONArray array(String json) throws Exception {
		return json == null || !json.startsWith("[") ? new JSONArray() : new JSONArray(json);
	}

	private static int find(JSONArray all, String key, int value) {
		for (int i = 0; i < all.length(); i++) {
			if (all.optJSONObject(i) != null && all.optJSONObject(i).optInt(key, Integer.MIN_VALUE) == value) return i;
		}
		return -1;
	}

	private static int nextId(JSONArray all) {
		int max = 0;
		for (int i = 0; i < all.length(); i++) max = Math.max(max, all.optJSONObject(i).optInt("id"));
		return max + 1;
	}

	private static String escape(String text) {
		return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\n", "<br/>");
	}
}
