// Stand-in for the app's server (which can't be had), written for this project: publishing a
// question (new topics, the question itself; the post hash and pictures are QuestionRoutes').
package stubs.server;

import org.json.JSONArray;
import org.json.JSONObject;

import static stubs.server.QuestionRoutes.find;
import static stubs.server.QuestionRoutes.list;
import static stubs.server.QuestionRoutes.nextId;
import static stubs.server.StubServer.ok;

final class PublishRoutes {
	private PublishRoutes() {}

	static void register(StubServer s) {
		s.route("topic/add", c -> {
			String title = c.param("topic_title", "").trim();
			if (title.isEmpty()) throw new IllegalArgumentException("The topic is empty");
			JSONArray topics = list(s, "topics");
			for (int i = 0; i < topics.length(); i++) {
				if (topics.getJSONObject(i).optString("topic_title").equalsIgnoreCase(title)) return ok("topic_id", topics.getJSONObject(i).getInt("id"));
			}
			int id = nextId(s, "topics");
			topics.put(ok("id", id, "topic_title", title, "topic_description", "", "topic_pic", ""));
			return ok("topic_id", id);
		});
		s.route("question/add", c -> {
			int uid = c.requireUser().getInt("uid");
			String title = c.param("title", "").trim(), content = c.param("content", "");
			if (title.isEmpty()) throw new IllegalArgumentException("The question has no title");
			JSONArray ids = new JSONArray(c.param("attach_ids", "[]")), topicIds = new JSONArray(c.param("topics", "[]"));
			int id = nextId(s, "questions");
			StringBuilder pics = new StringBuilder();
			for (int i = 0; i < ids.length(); i++) {
				JSONObject a = find(s, "attachments", "id", ids.optInt(i));
				if (a != null) pics.append("<img src=\"").append(a.put("item_id", id).getString("url")).append("\">");
			}
			JSONArray topics = new JSONArray();
			for (int i = 0; i < topicIds.length(); i++) {
				JSONObject t = find(s, "topics", "id", topicIds.optInt(i));
				if (t != null) topics.put(t);
			}
			s.putContent("question", id, QuestionRoutes.html(title, content).replace("</body>", pics + "</body>"));
			list(s, "questions").put(ok("id", id, "uid", uid, "title", title, "content", content, "time", QuestionRoutes.now(),
					"view_count", 0, "topics", topics, "anonymous", c.intParam("anonymous", 0), "attach_ids", ids));
			return ok("question_id", id);
		});
	}
}
