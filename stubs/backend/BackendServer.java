// Stands in for the app's back-end server (Constants.BASE_URL): a loopback HTTP server with its state in memory.
package backend;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Pattern;

public class BackendServer {
	private static HttpServer server;
	private static ExecutorService pool;
	private static Api api;

	/** Starts the server on 127.0.0.1 (port 0 = any free port) unless it runs already; returns the base URL. */
	public static synchronized String start(int port) throws IOException {
		if (server == null) {
			api = new Api(seed());
			HttpServer s = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
			s.createContext("/", BackendServer::handle);
			pool = Executors.newFixedThreadPool(4);
			s.setExecutor(pool);
			s.start();
			server = s;
		}
		return baseUrl();
	}

	public static synchronized void stop() {
		if (server != null) {
			server.stop(0);
			pool.shutdownNow();
			server = null;
		}
	}

	/** Reloads the seed: all users, carts, orders, etc. go back to the seeded state. */
	public static synchronized void reset() throws IOException {
		api = new Api(seed());
	}

	public static synchronized int port() {
		return server.getAddress().getPort();
	}

	/** The value for the system property groupbuying.base_url, e.g. http://127.0.0.1:8089/action/ */
	public static String baseUrl() {
		return root() + "action/";
	}

	static String root() {
		return "http://127.0.0.1:" + port() + "/";
	}

	/** The payment provider's notice: charge id ("ch_…") or oi_id paid; returns how many orders it marked paid. */
	public static synchronized int paid(String chargeOrOrderId) {
		return api.paid(chargeOrOrderId);
	}

	/** The merchant's side: redeems the group codes of an order, or ships a goods order. */
	public static synchronized void fulfil(String oiId) {
		api.fulfil(oiId);
	}

	/** The last SMS code sent to a mobile number for type register or find_pass (also printed on the console). */
	public static synchronized String smsCode(String mobile, String type) {
		return api.codes.get(type + ":" + mobile);
	}

	/** A copy of the stored user with this mobile number (its ukey, device_token, integral...), or null. */
	public static synchronized JSONObject user(String mobile) {
		JSONObject u = Api.find(api.users, "mobile", mobile);
		return u == null ? null : u.clone();
	}

	static JSONObject seed() throws IOException {
		File f = new File(System.getProperty("backend.seed", "stubs/backend/seed.json"));
		InputStream in = f.isFile() ? Files.newInputStream(f.toPath()) : BackendServer.class.getResourceAsStream("seed.json");
		if (in == null) {
			throw new IOException("seed not found: " + f.getAbsolutePath() + " (set -Dbackend.seed=<path>)");
		}
		try {
			return JSON.parseObject(new String(read(in), StandardCharsets.UTF_8));
		} finally {
			in.close();
		}
	}

	static byte[] read(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] b = new byte[8192];
		for (int n; (n = in.read(b)) > 0;) {
			out.write(b, 0, n);
		}
		return out.toByteArray();
	}

	static void handle(HttpExchange x) throws IOException {
		String path = x.getRequestURI().getPath().substring(1), type = "application/json; charset=utf-8", host = x.getRequestHeaders().getFirst("Host");
		int code = 200;
		byte[] body;
		synchronized (BackendServer.class) {
			Object out;
			try {
				Req r = parse(x);
				if (path.startsWith("action/")) {
					out = api.call(path.substring(7), r);
				} else if (path.startsWith("img/") && path.endsWith(".png")) {
					out = Png.render(path.substring(4, path.length() - 4).replace('_', ' '), 240, 160);
				} else if (path.startsWith("up/") && api.uploads.containsKey(path.substring(3))) {
					out = api.uploads.get(path.substring(3));
				} else {
					String[] p = path.split("/");
					out = p.length == 3 && p[0].equals("page") ? api.page(p[1], p[2]) : null;
				}
				if (out == null) {
					code = 404;
					out = Api.doc("页面不存在", "<p>" + Api.esc(path) + "</p>");
				}
			} catch (Fail f) {
				out = new JSONObject(true).fluentPut("s", f.code).fluentPut("m", f.getMessage());
			} catch (RuntimeException e) {
				e.printStackTrace();
				out = new JSONObject(true).fluentPut("s", 500).fluentPut("m", "服务器错误: " + e);
			}
			if (out instanceof byte[]) {
				body = (byte[]) out;
				type = path.endsWith(".png") ? "image/png" : "image/jpeg";
			} else {
				String s = out instanceof String ? (String) out : JSON.toJSONString(out, SerializerFeature.DisableCircularReferenceDetect);
				type = out instanceof String ? "text/html; charset=utf-8" : type;
				body = s.replace("\"@/", "\"" + (host == null ? root() : "http://" + host + "/")).getBytes(StandardCharsets.UTF_8);
			}
		}
		x.getResponseHeaders().set("Content-Type", type);
		x.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
		OutputStream os = x.getResponseBody();
		os.write(body);
		os.close();
	}

	static Req parse(HttpExchange x) throws IOException {
		Req r = new Req();
		form(r, x.getRequestURI().getRawQuery());
		byte[] b = read(x.getRequestBody());
		String ct = String.valueOf(x.getRequestHeaders().getFirst("Content-Type"));
		if (ct.startsWith("multipart/form-data")) {
			multipart(r, b, ct.replaceAll(".*boundary=\"?([^\";]+)\"?.*", "$1"));
		} else if (b.length > 0) {
			form(r, new String(b, StandardCharsets.ISO_8859_1));
		}
		return r;
	}

	static void form(Req r, String q) throws IOException {
		for (String kv : q == null ? new String[0] : q.split("&")) {
			int i = kv.indexOf('=');
			if (i > 0) {
				r.params.put(URLDecoder.decode(kv.substring(0, i), "UTF-8"), URLDecoder.decode(kv.substring(i + 1), "UTF-8"));
			}
		}
	}

	static void multipart(Req r, byte[] b, String boundary) {
		for (String part : new String(b, StandardCharsets.ISO_8859_1).split(Pattern.quote("--" + boundary))) {
			int h = part.indexOf("\r\n\r\n");
			if (h > 0) {
				String head = new String(part.substring(0, h).getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8);
				String name = head.replaceAll("(?s).*\\bname=\"([^\"]*)\".*", "$1");
				byte[] v = part.substring(h + 4, Math.max(h + 4, part.length() - 2)).getBytes(StandardCharsets.ISO_8859_1);
				if (head.contains("filename=")) {
					r.files.put(name, v);
				} else {
					r.params.put(name, new String(v, StandardCharsets.UTF_8));
				}
			}
		}
	}

	public static void main(String[] args) throws IOException {
		start(Integer.getInteger("backend.port", 8089));
		System.out.println("[backend] group-buying back end at " + baseUrl() + " (run the app with -Dgroupbuying.base_url=" + baseUrl() + ")");
	}
}
