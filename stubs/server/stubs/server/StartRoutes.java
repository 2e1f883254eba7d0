// Stand-in for the app's server (which can't be had), written for this project: start-up calls.
package stubs.server;

import org.json.JSONObject;

final class StartRoutes {
	private StartRoutes() {}

	static void register(StubServer s) {
		s.route("settings", c -> StubServer.ok("settings", s.data.get("settings"), "guide", s.data.get("guide"),
				"actions", s.data.get("actions")));
		s.route("version", c -> {
			JSONObject v = s.data.getJSONObject("version");
			return StubServer.ok("latest_ver_code", v.getInt("latest_ver_code"), "latest_ver", v.get("latest_ver"),
					"download_url", s.url() + "/files/wenba.apk", "change_log", v.get("change_log"));
		});
	}
}
