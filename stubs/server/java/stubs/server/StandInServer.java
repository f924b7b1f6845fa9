// Stand-in for the app's server (a small working replacement). It answers the app's form posts
// at /<endpoint>.do on 127.0.0.1, keeps everything in memory, and is seeded from data.json.
// Start it alone with: mvn -q test-compile exec:java -Dexec.classpathScope=test
//   -Dexec.mainClass=stubs.server.StandInServer -Dserver.port=8089
package stubs.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Function;

public class StandInServer {
	private static final Gson GSON = new GsonBuilder().serializeNulls().create();

	private final HttpServer http;
	/** the store: collections of objects and single objects, as the data file gives them */
	public final JsonObject db;
	private final Map<String, Function<Map<String, String>, JsonObject>> endpoints = new HashMap<>();
	/** uploaded files by the path they are served under */
	public final Map<String, byte[]> uploads = new HashMap<>();
	/** the /img/ paths the data file names, each served as a placeholder picture */
	private final java.util.Set<String> images = new java.util.HashSet<>();

	public StandInServer(int port) throws IOException {
		db = load();
		java.util.regex.Matcher named = java.util.regex.Pattern.compile("\"(/img/[^\"]+)\"").matcher(GSON.toJson(db));
		while (named.find())
			images.add(named.group(1));
		Endpoints.register(this);
		OrderEndpoints.register(this);
		WorkEndpoints.register(this);
		DetailEndpoints.register(this);
		ProfileEndpoints.register(this);
		RecordEndpoints.register(this);
		CustomerEndpoints.register(this);
		http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		http.createContext("/", this::handle);
	}

	/** Starts a server on a free port of this machine. */
	public static StandInServer startOnFreePort() throws IOException {
		StandInServer server = new StandInServer(0);
		server.http.start();
		return server;
	}

	public static void main(String[] args) throws IOException {
		StandInServer server = new StandInServer(Integer.parseInt(System.getProperty("server.port", "8089")));
		server.http.start();
		System.out.println("stand-in server on " + server.url());
	}

	public String url() {
		return "http://127.0.0.1:" + http.getAddress().getPort();
	}

	public void stop() {
		http.stop(0);
	}

	/** Answers a request as if it came over HTTP; tests use it to act as another user would. */
	public synchronized JsonObject call(String endpoint, Map<String, String> params) {
		return endpoints.get(endpoint).apply(params);
	}

	void on(String endpoint, Function<Map<String, String>, JsonObject> handler) {
		endpoints.put(endpoint, handler);
	}

	private static JsonObject load() throws IOException {
		InputStream in = StandInServer.class.getResourceAsStream("/stubs/server/data.json");
		if (in == null)
			in = new java.io.FileInputStream(System.getProperty("server.data", "stubs/server/data.json"));
		try (InputStreamReader reader = new InputStreamReader(in, StandardCharsets.UTF_8)) {
			return JsonParser.parseReader(reader).getAsJsonObject();
		}
	}

	private void handle(HttpExchange ex) throws IOException {
		String path = ex.getRequestURI().getPath();
		if (images.contains(path)) {
			send(ex, 200, "image/png", placeholder(path));
			return;
		}
		if (path.equals(db.getAsJsonObject("app").get("url").getAsString())) {
			send(ex, 200, "application/vnd.android.package-archive", ("stand-in build " + db.getAsJsonObject("app").get("versionCode")).getBytes(StandardCharsets.UTF_8));
			return;
		}
		if (path.startsWith("/upload/")) {
			byte[] file = uploads.get(path);
			if (file == null)
				send(ex, 404, "text/plain", new byte[0]);
			else
				send(ex, 200, path.endsWith(".mp4") ? "video/mp4" : "image/jpeg", file);
			return;
		}
		String name = path.substring(path.lastIndexOf('/') + 1).replaceAll("\\.do$", "");
		Function<Map<String, String>, JsonObject> handler = endpoints.get(name);
		if (handler == null) {
			send(ex, 404, "text/plain", ("no endpoint " + name).getBytes(StandardCharsets.UTF_8));
			return;
		}
		Map<String, String> params = new HashMap<>();
		parseQuery(ex.getRequestURI().getRawQuery(), params);
		byte[] body = readAll(ex.getRequestBody());
		String type = ex.getRequestHeaders().getFirst("Content-Type");
		if (type != null && type.startsWith("application/x-www-form-urlencoded"))
			parseQuery(new String(body, StandardCharsets.UTF_8), params);
		if (type != null && type.startsWith("multipart/form-data"))
			parseMultipart(type.substring(type.indexOf("boundary=") + 9), body, params);
		JsonObject answer;
		synchronized (this) {
			answer = handler.apply(params);
		}
		send(ex, 200, "application/json; charset=utf-8", GSON.toJson(answer).getBytes(StandardCharsets.UTF_8));
	}

	/** A plain one-colour picture, its colour taken from the path, for each image the data names. */
	private static byte[] placeholder(String path) throws IOException {
		java.awt.image.BufferedImage image = new java.awt.image.BufferedImage(240, 120, java.awt.image.BufferedImage.TYPE_INT_RGB);
		java.awt.Graphics g = image.getGraphics();
		g.setColor(java.awt.Color.getHSBColor((path.hashCode() & 0xff) / 255f, 0.5f, 0.8f));
		g.fillRect(0, 0, 240, 120);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		javax.imageio.ImageIO.write(image, "png", out);
		return out.toByteArray();
	}

	private static void parseQuery(String query, Map<String, String> params) {
		if (query == null || query.isEmpty())
			return;
		for (String pair : query.split("&")) {
			int eq = pair.indexOf('=');
			String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
			String value = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8);
			params.put(key, value);
		}
	}

	/** Text parts become params; a file part is kept as an upload and its param is its path. */
	private void parseMultipart(String boundary, byte[] body, Map<String, String> params) {
		String text = new String(body, StandardCharsets.ISO_8859_1);
		for (String part : text.split("--" + java.util.regex.Pattern.quote(boundary))) {
			int split = part.indexOf("\r\n\r\n");
			if (split < 0)
				continue;
			String head = part.substring(0, split);
			java.util.regex.Matcher name = java.util.regex.Pattern.compile("name=\"([^\"]*)\"").matcher(head);
			if (!name.find())
				continue;
			String value = part.substring(split + 4, part.endsWith("\r\n") ? part.length() - 2 : part.length());
			byte[] data = value.getBytes(StandardCharsets.ISO_8859_1);
			if (head.contains("filename=")) {
				String path = "/upload/" + (uploads.size() + 1) + "-" + name.group(1);
				uploads.put(path, data);
				params.put(name.group(1), path);
			} else {
				params.put(name.group(1), new String(data, StandardCharsets.UTF_8));
			}
		}
	}

	private static byte[] readAll(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buf = new byte[8192];
		int n;
		while ((n = in.read(buf)) != -1)
			out.write(buf, 0, n);
		return out.toByteArray();
	}

	private static void send(HttpExchange ex, int status, String type, byte[] data) throws IOException {
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(status, data.length);
		try (OutputStream out = ex.getResponseBody()) {
			out.write(data);
		}
	}

	// ---- store helpers used by the endpoints ----

	/** Keeps a base64 upload and returns the path it is served under, or null if it is no file. */
	String saveUpload(String base64, String fileType) {
		try {
			byte[] data = java.util.Base64.getMimeDecoder().decode(base64 == null ? "" : base64);
			if (data.length == 0)
				return null;
			String path = "/upload/" + (uploads.size() + 1) + "." + fileType;
			uploads.put(path, data);
			return path;
		} catch (IllegalArgumentException e) {
			return null;
		}
	}

	/** one more than the largest id in the collection */
	int nextId(String name) {
		int max = 0;
		for (JsonElement e : list(name))
			max = Math.max(max, e.getAsJsonObject().get("id").getAsInt());
		return max + 1;
	}

	public JsonArray list(String name) {
		if (!db.has(name))
			db.add(name, new JsonArray());
		return db.getAsJsonArray(name);
	}

	/** Deletes the row of this table whose id the request names: done, or missing when there is none. */
	JsonObject removeById(String name, Map<String, String> p, String missing, String done) {
		JsonObject row = find(name, "id", p.getOrDefault("id", ""));
		if (row == null)
			return fail(missing);
		list(name).remove(row);
		return ok(done);
	}

	public JsonObject find(String name, String field, String value) {
		for (JsonElement e : list(name)) {
			JsonObject o = e.getAsJsonObject();
			if (o.has(field) && !o.get(field).isJsonNull() && o.get(field).getAsString().equals(value))
				return o;
		}
		return null;
	}

	public List<JsonObject> where(String name, String field, String value) {
		List<JsonObject> out = new ArrayList<>();
		for (JsonElement e : list(name)) {
			JsonObject o = e.getAsJsonObject();
			if (value == null || (o.has(field) && !o.get(field).isJsonNull() && o.get(field).getAsString().equals(value)))
				out.add(o);
		}
		return out;
	}

	static JsonObject ok() {
		JsonObject o = new JsonObject();
		o.addProperty("type", "1");
		o.addProperty("msg", "操作成功");
		return o;
	}

	static JsonObject ok(String msg) {
		JsonObject o = ok();
		o.addProperty("msg", msg);
		return o;
	}

	static JsonObject fail(String msg) {
		JsonObject o = new JsonObject();
		o.addProperty("type", "2");
		o.addProperty("msg", msg);
		return o;
	}

	/** The page that pageindex and pagesize ask for; type 2 past the last page. */
	static JsonObject page(String key, List<JsonObject> items, Map<String, String> p) {
		int size = Math.max(1, intParam(p, "pagesize", 20));
		int index = Math.max(1, intParam(p, "pageindex", 1));
		int from = (index - 1) * size;
		if (from >= items.size())
			return fail("暂无数据");
		JsonArray arr = new JsonArray();
		for (JsonObject o : items.subList(from, Math.min(items.size(), from + size)))
			arr.add(o);
		JsonObject answer = ok();
		answer.add(key, arr);
		return answer;
	}

	static int intParam(Map<String, String> p, String key, int def) {
		try {
			return Integer.parseInt(p.get(key).trim());
		} catch (Exception e) {
			return def;
		}
	}
}
