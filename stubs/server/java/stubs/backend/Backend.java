/*
 * Stand-in for the app's HTTP backend, which can't be had: a small working server on 127.0.0.1.
 * POST /app/work.action (form fields bizData + digest, url-encoded or multipart with a "file" part) for
 * RequestEnum's calls and the "qz" calls; POST /WebService/jsonInterface.ashx?json=GetCityDetail; GET
 * /img/<name> for every image URL it hands out. Business state and handlers are in Api; the operator's
 * data comes from stubs/server/seed.json (or the file named by the system property "backend.seed").
 */
package stubs.backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.stream.JsonReader;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.*;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.MessageDigest;
import java.util.*;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

import javax.imageio.ImageIO;

public final class Backend {

	/** Suffix of the "qz" calls' digest: MD5(bizData + SALT). */
	static final String SALT = "YOUR_DIGEST_SALT";
	private static final Map<String, String> LAST_SMS = new ConcurrentHashMap<>();
	private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

	private final HttpServer server;
	private final ExecutorService pool;
	private final Api api;
	/** Image name -> bytes (uploads, and generated ones once drawn); generated names not yet drawn map to empty. */
	private final Map<String, Optional<byte[]>> images = new ConcurrentHashMap<>();
	private final AtomicInteger uploads = new AtomicInteger();
	/** While set, /app/work.action answers HTTP 503, as a backend out of service does. */
	private volatile boolean outOfService;

	private Backend(int port) throws IOException {
		JsonObject seed = JsonParser.parseString(readSeed()).getAsJsonObject();
		collectImages(seed);
		images.put("circle_default.png", Optional.empty());
		api = new Api(this, seed);
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		pool = Executors.newCachedThreadPool(r -> {
			Thread t = new Thread(r, "backend-stub");
			t.setDaemon(true);
			return t;
		});
		server.setExecutor(pool);
		server.createContext("/app/work.action", ex -> serve(ex, this::work));
		server.createContext("/WebService/jsonInterface.ashx", ex -> serve(ex, this::cityDetail));
		server.createContext("/img/", ex -> serve(ex, this::image));
		server.start();
	}

	/** Starts a server with fresh state on 127.0.0.1 (port 0 = any free port). */
	public static Backend start(int port) throws IOException {
		return new Backend(port);
	}

	public int port() {
		return server.getAddress().getPort();
	}

	public void stop() {
		server.stop(0);
		pool.shutdownNow();
	}

	/** Takes /app/work.action out of service (true) or back (false); the state is kept. */
	public void outOfService(boolean down) {
		outOfService = down;
	}

	/** The last SMS code any running server "sent" to the phone, or null. */
	public static String lastSmsCode(String phone) {
		return LAST_SMS.get(phone);
	}

	public static void main(String[] args) throws Exception {
		Backend b = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
		System.out.println("Backend stand-in: http://127.0.0.1:" + b.port() + "/app/work.action");
		Thread.currentThread().join();
	}

	static void smsSent(String phone, String code) {
		LAST_SMS.put(phone, code);
		System.out.println("[SMS] " + phone + " 验证码 " + code);
	}

	// ---- images ----

	/** The URL of an image name; "" stays "", a full URL stays as it is. */
	String url(String name) {
		if (name == null || name.isEmpty() || name.startsWith("http://") || name.startsWith("https://")) return name == null ? "" : name;
		return "http://127.0.0.1:" + port() + "/img/" + name;
	}

	boolean known(String name) {
		return images.containsKey(name);
	}

	/** Stores uploaded image bytes and returns the new name, or null when they are no PNG, JPEG or GIF. */
	String store(byte[] data) {
		String ext = data.length > 4 && (data[0] & 0xff) == 0x89 && data[1] == 'P' ? ".png"
				: data.length > 3 && (data[0] & 0xff) == 0xff && (data[1] & 0xff) == 0xd8 ? ".jpg"
				: data.length > 4 && data[0] == 'G' && data[1] == 'I' && data[2] == 'F' ? ".gif" : null;
		if (ext == null) return null;
		String name = "up" + uploads.incrementAndGet() + ext;
		images.put(name, Optional.of(data));
		return name;
	}

	private void collectImages(JsonElement e) {
		if (e.isJsonObject()) e.getAsJsonObject().entrySet().forEach(x -> collectImages(x.getValue()));
		else if (e.isJsonArray()) e.getAsJsonArray().forEach(this::collectImages);
		else if (e.isJsonPrimitive() && e.getAsString().endsWith(".png")) images.put(e.getAsString(), Optional.empty());
	}

	/** A small solid-colour PNG whose colour follows from the name. */
	private static byte[] draw(String name) throws IOException {
		BufferedImage img = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
		int rgb = Color.HSBtoRGB((name.hashCode() & 0xffff) / 65536f, 0.45f, 0.85f);
		for (int y = 0; y < 64; y++) for (int x = 0; x < 64; x++) img.setRGB(x, y, rgb);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ImageIO.write(img, "png", out);
		return out.toByteArray();
	}

	private void image(HttpExchange ex) throws IOException {
		String name = ex.getRequestURI().getPath().substring("/img/".length());
		Optional<byte[]> data = images.get(name);
		if (data == null) {
			send(ex, 404, "text/plain", "no such image".getBytes(StandardCharsets.UTF_8));
			return;
		}
		if (!data.isPresent()) {
			data = Optional.of(draw(name));
			images.put(name, data);
		}
		String type = name.endsWith(".jpg") ? "image/jpeg" : name.endsWith(".gif") ? "image/gif" : "image/png";
		send(ex, 200, type, data.get());
	}

	// ---- requests ----

	private interface Route { void handle(HttpExchange ex) throws IOException; }

	private static void serve(HttpExchange ex, Route r) {
		try (ex) {
			r.handle(ex);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void cityDetail(HttpExchange ex) throws IOException {
		JsonObject reply;
		if (String.valueOf(ex.getRequestURI().getQuery()).contains("json=GetCityDetail")) {
			reply = new JsonObject();
			reply.addProperty("status", "99");
			JsonObject biz = new JsonObject();
			biz.add("list", GSON.toJsonTree(api.cities()));
			reply.add("business", biz);
		} else {
			reply = error("46", "接口不存在");
		}
		sendJson(ex, reply);
	}

	private void work(HttpExchange ex) throws IOException {
		if (!"POST".equals(ex.getRequestMethod())) {
			send(ex, 405, "text/plain", "POST only".getBytes(StandardCharsets.UTF_8));
			return;
		}
		if (outOfService) {
			send(ex, 503, "text/plain", "out of service".getBytes(StandardCharsets.UTF_8));
			return;
		}
		byte[] body = ex.getRequestBody().readAllBytes();
		Map<String, String> form = new HashMap<>();
		Map<String, byte[]> files = new HashMap<>();
		String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
		if (type.toLowerCase(Locale.ROOT).startsWith("multipart/form-data")) multipart(body, type, form, files);
		else urlEncoded(new String(body, StandardCharsets.UTF_8), form);
		sendJson(ex, answer(form, files.get("file")));
	}

	private JsonObject answer(Map<String, String> form, byte[] file) {
		String biz = form.get("bizData"), digest = String.valueOf(form.get("digest")).toLowerCase(Locale.ROOT);
		if (biz == null) return error("45", "缺少bizData");
		boolean qz;
		if (digest.equals(md5(biz))) qz = false;
		else if (digest.equals(md5(biz + SALT))) qz = true;
		else return error("42", "签名验证失败");
		JsonObject req;
		try {
			JsonReader reader = new JsonReader(new StringReader(biz));
			reader.setLenient(true); // the qz calls send single-quoted JSON
			req = JsonParser.parseReader(reader).getAsJsonObject();
		} catch (RuntimeException e) {
			return error("45", "bizData不是JSON对象");
		}
		String token = Api.str(req, "token");
		if (token.isEmpty() && qz) token = Api.str(req, "appKey"); // qz calls carry the session token as appKey
		JsonElement business = req.get("business");
		try {
			return api.handle(Api.str(req, "reqType"), business != null && business.isJsonObject() ? business.getAsJsonObject() : null,
					token.isEmpty() ? null : token, qz, file);
		} catch (Api.Fail f) {
			return error(f.status, f.getMessage());
		} catch (RuntimeException e) {
			e.printStackTrace();
			return error("44", "系统异常");
		}
	}

	private static JsonObject error(String status, String msg) {
		JsonObject o = new JsonObject();
		o.addProperty("status", status);
		o.addProperty("errmsg", msg);
		return o;
	}

	private static void urlEncoded(String body, Map<String, String> form) {
		for (String pair : body.split("&")) {
			if (pair.isEmpty()) continue;
			int eq = pair.indexOf('=');
			String k = eq < 0 ? pair : pair.substring(0, eq), v = eq < 0 ? "" : pair.substring(eq + 1);
			form.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
		}
	}

	/** Splits a multipart/form-data body: parts with a filename go to files, the rest (UTF-8) to form. */
	private static void multipart(byte[] body, String contentType, Map<String, String> form, Map<String, byte[]> files) {
		String boundary = null;
		for (String p : contentType.split(";")) {
			p = p.trim();
			if (p.toLowerCase(Locale.ROOT).startsWith("boundary=")) boundary = p.substring(9).replace("\"", "");
		}
		if (boundary == null) return;
		byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
		int pos = indexOf(body, delim, 0);
		while (pos >= 0) {
			int start = pos + delim.length;
			if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') break;
			int next = indexOf(body, delim, start);
			if (next < 0) break;
			int headEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
			if (headEnd > 0 && headEnd < next) {
				String head = new String(body, start, headEnd - start, StandardCharsets.UTF_8);
				int end = next - 2; // the CRLF before the delimiter
				byte[] content = Arrays.copyOfRange(body, headEnd + 4, Math.max(headEnd + 4, end));
				String name = param(head, "name");
				if (name != null) {
					if (param(head, "filename") != null) files.put(name, content);
					else form.put(name, new String(content, StandardCharsets.UTF_8));
				}
			}
			pos = next;
		}
	}

	private static String param(String head, String key) {
		for (String line : head.split("\r\n")) {
			if (!line.toLowerCase(Locale.ROOT).startsWith("content-disposition:")) continue;
			for (String p : line.split(";")) {
				p = p.trim();
				if (p.startsWith(key + "=")) return p.substring(key.length() + 1).replace("\"", "");
			}
		}
		return null;
	}

	private static int indexOf(byte[] a, byte[] b, int from) {
		outer:
		for (int i = from; i <= a.length - b.length; i++) {
			for (int j = 0; j < b.length; j++) if (a[i + j] != b[j]) continue outer;
			return i;
		}
		return -1;
	}

	/** JSON with every non-ASCII character escaped, so clients read it whatever their default charset. */
	private static void sendJson(HttpExchange ex, JsonObject o) throws IOException {
		StringBuilder sb = new StringBuilder();
		for (char ch : GSON.toJson(o).toCharArray()) {
			if (ch < 0x80) sb.append(ch);
			else sb.append(String.format("\\u%04x", (int) ch));
		}
		send(ex, 200, "application/json;charset=UTF-8", sb.toString().getBytes(StandardCharsets.UTF_8));
	}

	private static void send(HttpExchange ex, int code, String type, byte[] data) throws IOException {
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(code, data.length);
		ex.getResponseBody().write(data);
	}

	static String md5(String s) {
		try {
			return HexFormat.of().formatHex(MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8)));
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	private static String readSeed() throws IOException {
		String prop = System.getProperty("backend.seed");
		if (prop != null) return Files.readString(Paths.get(prop));
		for (Path dir = Paths.get("").toAbsolutePath(); dir != null; dir = dir.getParent()) {
			Path p = dir.resolve("stubs/server/seed.json");
			if (Files.isRegularFile(p)) return Files.readString(p);
		}
		try (InputStream in = Backend.class.getResourceAsStream("/seed.json")) {
			if (in != null) return new String(in.readAllBytes(), StandardCharsets.UTF_8);
		}
		throw new FileNotFoundException("stubs/server/seed.json (set -Dbackend.seed=<file>)");
	}
}
