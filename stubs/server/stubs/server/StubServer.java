// Stand-in for the app's server (which can't be had), written for this project: a small in-memory
// HTTP JSON server (the JDK's HttpServer) seeded from stubs/server/seed.json.
package stubs.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.imageio.ImageIO;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import static java.nio.charset.StandardCharsets.UTF_8;

public class StubServer {
	/** All data, seeded at start; routes read and change it (each call runs synchronized on it). */
	public final JSONObject data;
	final Map<String, JSONObject> sessions = new ConcurrentHashMap<>();
	private final Map<String, Route> routes = new ConcurrentHashMap<>();
	private final Map<String, Object[]> files = new ConcurrentHashMap<>();
	private final Map<String, String> contents = new ConcurrentHashMap<>();
	private final HttpServer http;
	private final ExecutorService pool = Executors.newCachedThreadPool();

	public StubServer(int port) throws IOException {
		try { data = new JSONObject(seed()); } catch (JSONException e) { throw new IOException("bad seed.json", e); }
		http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		http.setExecutor(pool);
		http.createContext("/", this::serve);
		byte[] apk = new byte[4096];
		for (int i = 0; i < apk.length; i++) apk[i] = (byte) "PK wenba placeholder apk ".charAt(i % 25);
		putFile("wenba.apk", apk, "application/vnd.android.package-archive");
		// The data's pictures ("/files/thumb.png"): one plain blue square.
		BufferedImage thumb = new BufferedImage(96, 96, BufferedImage.TYPE_INT_RGB);
		for (int i = 0; i < 96 * 96; i++) thumb.setRGB(i % 96, i / 96, 0x3366CC);
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		ImageIO.write(thumb, "png", png);
		putFile("thumb.png", png.toByteArray(), "image/png");
		StartRoutes.register(this);
		// area routes
		HomeRoutes.register(this);
		QuestionRoutes.register(this);
		PublishRoutes.register(this);
		TopicRoutes.register(this);
		UserRoutes.register(this);
		MessageRoutes.register(this);
		NearbyRoutes.register(this);
	}

	private static String seed() throws IOException {
		Path p = Path.of("stubs/server/seed.json");
		if (Files.exists(p)) return Files.readString(p);
		try (InputStream in = StubServer.class.getResourceAsStream("/seed.json")) {
			if (in == null) throw new IOException("seed.json not found");
			return new String(in.readAllBytes(), UTF_8);
		}
	}

	public void route(String name, Route r) { routes.put(name, r); }

	public void putFile(String name, byte[] bytes, String contentType) { files.put(name, new Object[] {bytes, contentType}); }

	/** The bytes stored under /files/{name}, or null. */
	public byte[] fileBytes(String name) {
		Object[] f = files.get(name);
		return f == null ? null : (byte[]) f[0];
	}

	public void putContent(String type, Object id, String html) { contents.put(type + "/" + id, html); }

	public void start() { http.start(); }

	public void stop() {
		http.stop(0);
		pool.shutdownNow();
	}

	public String url() { return "http://127.0.0.1:" + http.getAddress().getPort(); }

	/** A data value naming a served file ("/files/...") as a full address; other values as given. */
	public String fileUrl(String value) { return value.startsWith("/files/") ? url() + value : value; }

	/** {"list": [...]}: the slice of all given by the params offset (default 0) and count (default 20). */
	public static JSONObject page(JSONArray all, Call c) {
		int from = Math.max(0, c.intParam("offset", 0)), to = Math.min(all.length(), from + Math.max(0, c.intParam("count", 20)));
		JSONArray list = new JSONArray();
		for (int i = from; i < to; i++) list.put(all.opt(i));
		return ok("list", list);
	}

	/** A JSONObject of key/value pairs: ok("a", 1, "b", x). */
	/** The objects of the data's array under key (none when there is no such array). */
	public static List<JSONObject> list(JSONObject d, String key) {
		List<JSONObject> l = new ArrayList<>();
		JSONArray a = d.optJSONArray(key);
		for (int i = 0; a != null && i < a.length(); i++) if (a.optJSONObject(i) != null) l.add(a.optJSONObject(i));
		return l;
	}

	public static JSONObject ok(Object... kv) {
		JSONObject o = new JSONObject();
		try {
			for (int i = 0; i + 1 < kv.length; i += 2) o.put((String) kv[i], kv[i + 1] == null ? JSONObject.NULL : kv[i + 1]);
		} catch (JSONException e) {
			throw new IllegalArgumentException(e);
		}
		return o;
	}

	private void serve(HttpExchange ex) throws IOException {
		try (ex) {
			String path = ex.getRequestURI().getPath();
			if (path.startsWith("/api/")) {
				String name = path.substring(5);
				Object out;
				try {
					Route r = routes.get(name);
					Call call = new Call(this, ex, name);
					if (r == null) {
						out = ok("Error", "unknown api " + name);
					} else {
						synchronized (data) { out = r.handle(call); }
					}
				} catch (Exception e) {
					out = ok("Error", e.getMessage() != null ? e.getMessage() : e.toString());
				}
				send(ex, 200, "application/json; charset=utf-8", String.valueOf(out == null ? new JSONObject() : out).getBytes(UTF_8));
			} else if (path.startsWith("/files/") && files.containsKey(path.substring(7))) {
				Object[] f = files.get(path.substring(7));
				send(ex, 200, (String) f[1], (byte[]) f[0]);
			} else if (path.startsWith("/content/") && contents.containsKey(path.substring(9))) {
				send(ex, 200, "text/html; charset=utf-8", contents.get(path.substring(9)).getBytes(UTF_8));
			} else {
				send(ex, 404, "text/plain", "not found".getBytes(UTF_8));
			}
		}
	}

	private static void send(HttpExchange ex, int status, String type, byte[] bytes) throws IOException {
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(status, bytes.length);
		try (OutputStream o = ex.getResponseBody()) { o.write(bytes); }
	}

	public static void main(String[] args) throws IOException {
		StubServer s = new StubServer(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
		s.start();
		System.out.println("stub server at " + s.url());
	}
}
