// Stand-in for the app's server (which can't be had), written for this project: one request to a route.
package stubs.server;

import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpExchange;

import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;

import static java.nio.charset.StandardCharsets.ISO_8859_1;
import static java.nio.charset.StandardCharsets.UTF_8;

/** The parameters (query, urlencoded, JSON or multipart body), session and uploads of one /api call. */
public final class Call {
	/** An uploaded file of a multipart body; it is also stored by the server under /files/{stored}. */
	public static final class Upload {
		public final String name, type, stored, url;
		public final byte[] bytes;

		Upload(String name, String type, byte[] bytes, String stored, String url) {
			this.name = name; this.type = type; this.bytes = bytes; this.stored = stored; this.url = url;
		}
	}

	public static final String COOKIE = "ca51_api_cookie";
	public final StubServer server;
	public final HttpExchange exchange;
	public final Headers headers;
	public final String method, name;
	private final Map<String, String> params = new HashMap<>();
	private final Map<String, Upload> files = new HashMap<>();
	private JSONObject body;

	Call(StubServer server, HttpExchange ex, String name) throws Exception {
		this.server = server; this.exchange = ex; this.headers = ex.getRequestHeaders(); this.name = name;
		this.method = ex.getRequestMethod();
		parseForm(ex.getRequestURI().getRawQuery());
		byte[] raw = ex.getRequestBody().readAllBytes();
		String type = String.valueOf(headers.getFirst("Content-Type")).toLowerCase();
		if (raw.length == 0) return;
		if (type.startsWith("multipart/form-data")) {
			parseMultipart(raw, headers.getFirst("Content-Type").replaceAll("(?i).*boundary=\"?([^\";]+)\"?.*", "$1"));
		} else if (type.startsWith("application/x-www-form-urlencoded")) {
			parseForm(new String(raw, UTF_8));
		} else {
			String s = new String(raw, UTF_8).trim();
			if (s.startsWith("{")) body = new JSONObject(s);
		}
	}

	private void parseForm(String q) {
		if (q == null || q.isEmpty()) return;
		for (String kv : q.split("&")) {
			int p = kv.indexOf('=');
			String k = p < 0 ? kv : kv.substring(0, p), v = p < 0 ? "" : kv.substring(p + 1);
			params.put(URLDecoder.decode(k, UTF_8), URLDecoder.decode(v, UTF_8));
		}
	}

	private static String attr(String head, String regex) {
		Matcher m = Pattern.compile(regex, Pattern.CASE_INSENSITIVE | Pattern.MULTILINE).matcher(head);
		return m.find() ? m.group(1) : null;
	}

	private void parseMultipart(byte[] raw, String boundary) {
		String s = new String(raw, ISO_8859_1), d = "--" + boundary;
		int i = s.indexOf(d);
		while (i >= 0 && !s.startsWith("--", i + d.length())) {
			int start = s.indexOf("\r\n", i) + 2, next = s.indexOf("\r\n" + d, start), h = s.indexOf("\r\n\r\n", start);
			if (next < 0 || h < 0 || h > next) break;
			String head = new String(s.substring(start, h).getBytes(ISO_8859_1), UTF_8);
			byte[] bytes = s.substring(h + 4, next).getBytes(ISO_8859_1);
			String field = attr(head, "\\bname=\"([^\"]*)\""), file = attr(head, "\\bfilename=\"([^\"]*)\"");
			if (file == null) {
				params.put(field, new String(bytes, UTF_8));
			} else {
				String type = attr(head, "^content-type:\\s*(\\S+)"), stored = UUID.randomUUID().toString().substring(0, 8)
						+ "_" + file.replaceAll("[^A-Za-z0-9._-]", "_");
				server.putFile(stored, bytes, type == null ? "application/octet-stream" : type);
				files.put(field, new Upload(file, type, bytes, stored, server.url() + "/files/" + stored));
			}
			i = next + 2;
		}
	}

	/** A parameter from the query, the form body or the JSON body; null when absent. */
	public String param(String k) {
		if (body != null && body.has(k)) return String.valueOf(body.opt(k));
		return params.get(k);
	}

	public String param(String k, String def) {
		String v = param(k);
		return v == null ? def : v;
	}

	public int intParam(String k, int def) {
		try { return Integer.parseInt(param(k).trim()); } catch (RuntimeException e) { return def; }
	}

	public double doubleParam(String k, double def) {
		try { return Double.parseDouble(param(k).trim()); } catch (RuntimeException e) { return def; }
	}

	/** The JSON body, or null when the request has none. */
	public JSONObject body() { return body; }

	/** The uploaded file of a multipart field, or null. */
	public Upload file(String field) { return files.get(field); }

	private String session() {
		String c = headers.getFirst("Cookie");
		return c == null ? null : attr(c, "(?:^|;)\\s*" + COOKIE + "=([^;]*)");
	}

	/** The logged-in user, or null. */
	public JSONObject user() {
		String id = session();
		return id == null ? null : server.sessions.get(id);
	}

	public JSONObject requireUser() {
		JSONObject u = user();
		if (u == null) throw new IllegalStateException("not logged in");
		return u;
	}

	/** Starts a session for the user; the answer sets the session cookie. */
	public void login(JSONObject user) {
		String id = UUID.randomUUID().toString().replace("-", "");
		server.sessions.put(id, user);
		exchange.getResponseHeaders().add("Set-Cookie", COOKIE + "=" + id + "; Path=/");
	}

	public void logout() {
		String id = session();
		if (id != null) server.sessions.remove(id);
	}
}
