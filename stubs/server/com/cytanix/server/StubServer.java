/*
 * Stand-in for the app's back-end (accounts, dial-back, coupons and rebates, merchants and agents).
 * The real platform cannot be had; this plain server answers each path that com.cytanix.net.AppActionImpl
 * calls with the JSON its screens parse, computed from the request and an in-memory state seeded from
 * seed.json beside this file. Listens on 127.0.0.1 only. Run: java com.cytanix.server.StubServer <port>
 */
package com.cytanix.server;

import com.google.gson.Gson;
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
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executors;

public class StubServer {

	/** One answer of the back-end, computed from the request and the state. */
	public interface Route {
		Object answer(Req req);
	}

	/** A request: its query and form parameters, and the uploaded files of a multipart body. */
	public static class Req {
		public final String path;
		public final Map<String, String> params = new HashMap<>();
		public final Map<String, byte[]> files = new HashMap<>();

		Req(String path) {
			this.path = path;
		}

		public String get(String name) {
			String v = params.get(name);
			return v == null ? "" : v;
		}

		public int getInt(String name, int dflt) {
			try {
				return Integer.parseInt(get(name).trim());
			} catch (NumberFormatException e) {
				return dflt;
			}
		}
	}

	public JsonObject state;
	public final String base;
	private final Map<String, Route> routes = new HashMap<>();
	private final HttpServer http;

	private StubServer(int port) throws IOException {
		http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		base = "http://127.0.0.1:" + http.getAddress().getPort() + "/";
		reset();
		AccountRoutes.register(this);
		CallRoutes.register(this);
		PayRoutes.register(this);
		GoodsRoutes.register(this);
		UnionRoutes.register(this);
		TraderRoutes.register(this);
		AgentRoutes.register(this);
		NearbyRoutes.register(this);
		MoreRoutes.register(this);
		http.createContext("/", this::handle);
		http.setExecutor(Executors.newFixedThreadPool(4));
	}

	/** Starts the stand-in on the given port (0: any free port). */
	public static StubServer start(int port) throws IOException {
		StubServer server = new StubServer(port);
		server.http.start();
		return server;
	}

	/** Goes back to the state of the seed. */
	public synchronized void reset() throws IOException {
		try (InputStream in = StubServer.class.getResourceAsStream("seed.json")) {
			String seed = new String(readAll(in), StandardCharsets.UTF_8).replace("{base}", base);
			state = JsonParser.parseString(seed).getAsJsonObject();
		}
	}

	public void stop() {
		http.stop(0);
	}

	public static void main(String[] args) throws IOException {
		StubServer server = start(Integer.parseInt(args[0]));
		System.out.println("back-end stand-in on " + server.base);
	}

	public void route(String path, Route route) {
		routes.put(path, route);
	}

	public JsonArray list(String name) {
		return state.getAsJsonArray(name);
	}

	/** The first element of the named list whose key holds the value, or null. */
	public JsonObject find(String name, String key, String value) {
		for (JsonElement e : list(name)) {
			JsonObject o = e.getAsJsonObject();
			if (o.has(key) && o.get(key).getAsString().equals(value)) {
				return o;
			}
		}
		return null;
	}

	/** The usual answer: {"code":..,"msg":..,"data":..}. */
	public static JsonObject result(int code, String msg, Object data) {
		JsonObject o = new JsonObject();
		o.addProperty("code", code);
		o.addProperty("msg", msg);
		if (data != null) {
			o.add("data", data instanceof JsonElement ? (JsonElement) data : new Gson().toJsonTree(data));
		}
		return o;
	}

	/** The elements of a list on page p (counted from 1) of the given size. */
	public static JsonArray page(JsonArray all, int p, int size) {
		JsonArray out = new JsonArray();
		for (int i = Math.max(0, (p - 1) * size); i < all.size() && i < p * size; i++) {
			out.add(all.get(i));
		}
		return out;
	}

	private synchronized Object answer(Route route, Req req) {
		return route.answer(req);
	}

	private void handle(HttpExchange ex) throws IOException {
		String path = ex.getRequestURI().getRawPath().replaceAll("^/+", "");
		Req req = new Req(path);
		parseForm(ex.getRequestURI().getRawQuery(), req);
		byte[] body = readAll(ex.getRequestBody());
		String type = ex.getRequestHeaders().getFirst("Content-Type");
		if (type != null && type.startsWith("multipart/form-data")) {
			parseMultipart(body, type.substring(type.indexOf("boundary=") + 9), req);
		} else if (body.length > 0 && type != null && type.startsWith("application/x-www-form-urlencoded")) {
			parseForm(new String(body, StandardCharsets.UTF_8), req);
		}
		byte[] out;
		String contentType = "application/json; charset=utf-8";
		int status = 200;
		Route route = routes.get(path);
		if (path.endsWith(".png")) {
			out = PLACEHOLDER_PNG;
			contentType = "image/png";
		} else if (route == null) {
			status = 404;
			out = ("{\"code\":404,\"msg\":\"no such path: " + path + "\"}").getBytes(StandardCharsets.UTF_8);
		} else {
			Object answer = answer(route, req);
			out = (answer instanceof byte[] ? (byte[]) answer : ascii(answer.toString()).getBytes(StandardCharsets.UTF_8));
		}
		ex.getResponseHeaders().set("Content-Type", contentType);
		ex.sendResponseHeaders(status, out.length);
		try (OutputStream os = ex.getResponseBody()) {
			os.write(out);
		}
	}

	/**
	 * JSON with its non-ASCII text as \\u escapes: the JDK server sends its header as "Content-type",
	 * which Volley does not find, so it would read UTF-8 as ISO-8859-1.
	 */
	private static String ascii(String json) {
		StringBuilder b = new StringBuilder();
		for (char c : json.toCharArray()) {
			b.append(c < 0x80 ? String.valueOf(c) : String.format("\\u%04x", (int) c));
		}
		return b.toString();
	}

	private static void parseForm(String query, Req req) {
		if (query == null) {
			return;
		}
		for (String pair : query.split("&")) {
			int eq = pair.indexOf('=');
			if (eq > 0) {
				req.params.put(decode(pair.substring(0, eq)), decode(pair.substring(eq + 1)));
			}
		}
	}

	private static String decode(String s) {
		try {
			return URLDecoder.decode(s, "UTF-8");
		} catch (IllegalArgumentException | IOException e) {
			return s;
		}
	}

	private static void parseMultipart(byte[] body, String boundary, Req req) {
		String text = new String(body, StandardCharsets.ISO_8859_1);
		for (String part : text.split("--" + boundary)) {
			int head = part.indexOf("\r\n\r\n");
			if (head < 0) {
				continue;
			}
			String headers = part.substring(0, head);
			String value = part.substring(head + 4, Math.max(head + 4, part.length() - 2));
			String name = between(headers, "name=\"", "\"");
			if (name == null) {
				continue;
			}
			if (headers.contains("filename=\"")) {
				req.files.put(name, value.getBytes(StandardCharsets.ISO_8859_1));
			} else {
				req.params.put(name, new String(value.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
			}
		}
	}

	private static String between(String s, String from, String to) {
		int i = s.indexOf(from);
		return i < 0 ? null : s.substring(i + from.length(), s.indexOf(to, i + from.length()));
	}

	static byte[] readAll(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buf = new byte[8192];
		for (int n; (n = in.read(buf)) > 0; ) {
			out.write(buf, 0, n);
		}
		return out.toByteArray();
	}

	/** The one blank placeholder image that every image URL of the seed points at. */
	private static final byte[] PLACEHOLDER_PNG = java.util.Base64.getDecoder().decode(
			"iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAAC0lEQVR4nGNgAAIAAAUAAXpeqz8AAAAASUVORK5CYII=");
}
