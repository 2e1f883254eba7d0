// Stand-in for the app's server (which can't be had), written for this project: publishing a
// question (new topics, the question itself; the post hash and pictures are QuestionRoutes').
package stubs.server;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONObject;

final class PublishRoutes {
	private PublishRoutes() {}

	static void register(StubServer s) {
		s.route("topic/add", c -> {
			String title = c.param("topic_title", "").trim();
			if (title.isEmpty()) throw new IllegalArgumentException("The topic is empty");
			JSONArray topics = list(s, "topics");
			for (int i = 0; i < topics.length(); i++) {
				if (topics.getJSONObject(i).optString("topic_title").equalsIgnoreCase(title)) return StubServer.ok("topic_id", topics.getJSONObject(i).getInt("id"));
			}
			int id = nextId(topics);
			topics.put(StubServer.ok("id", id, "topic_title", title, "topic_description", "", "topic_pic", "",
					"focus_count", 0, "discuss_count", 0));
			return StubServer.ok("topic_id", id);
		});
		s.route("question/add", c -> publish(s, c));
	}

	/** Stores the question in "questions" with its pictures and topics; answers its id. */
	private static JSONObject publish(StubServer s, Call c) throws Exception {
		int uid = c.requireUser().getInt("uid");
		String title = c.param("title", "").trim(), content = c.param("content", "");
		if (title.isEmpty()) throw new IllegalArgumentException("The question has no title");
		JSONArray questions = list(s, "questions"), attachments = list(s, "attachments"), all = list(s, "topics");
		JSONArray ids = new JSONArray(c.param("attach_ids", "[]")), topicIds = new JSONArray(c.param("topics", "[]"));
		int id = nextId(questions);
		StringBuilder pics = new StringBuilder();
		for (int i = 0; i < ids.length(); i++) {
			JSONObject a = find(attachments, ids.optInt(i));
			if (a != null) pics.append("<img src=\"").append(a.put("item_id", id).getString("url")).append("\">");
		}
		JSONArray topics = new JSONArray();
		for (int i = 0; i < topicIds.length(); i++) {
			JSONObject t = find(all, topicIds.optInt(i));
			if (t != null) topics.put(t);
		}
		String text = content.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\n", "<br>");
		s.putContent("question", id, "<html><head><meta charset=\"utf-8\"></head><body><p>" + text + "</p>" + pics + "</body></html>");
		questions.put(StubServer.ok("id", id, "uid", uid, "title", title, "content", content,
				"time", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date()), "view_count", 0, "topics", topics,
				"anonymous", c.intParam("anonymous", 0), "attach_ids", ids));
		return StubServer.ok("question_id", id);
	}

	static JSONArray list(StubServer s, String key) throws Exception {
		if (!s.data.has(key)) s.data.put(key, new JSONArray());
		return s.data.getJSONArray(key);
	}

	private static JSONObject find(JSONArray all, int id) {
		for (int i = 0; i < all.length(); i++) {
			if (all.optJSONObject(i).optInt("id", -1) == id) return all.optJSONObject(i);
		}
		return null;
	}

	private static int nextId(JSONArray all) {
		int max = 0;
		for (int i = 0; i < all.length(); i++) max = Math.max(max, all.optJSONObject(i).optInt("id"));
		return max + 1;
	}
}
