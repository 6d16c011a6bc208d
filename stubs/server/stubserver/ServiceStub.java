package stubserver;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

/**
 * Stand-in for the organisation's web service (PolitianAdmin.svc), which can't be had here.
 * It listens on 127.0.0.1 only, keeps its data in stubs/service-data.json (loaded afresh by
 * reset()) and computes every answer from the request and that data. The calls are grouped by
 * area in the *Calls classes beside it; PaymentGatewayStub plays the payment gateway.
 */
public class ServiceStub {

	/** One call of the service: answers the request with the JSON the app reads. */
	public interface Call {
		JSONObject answer(Request request) throws Exception;
	}

	/** What the app sent: the call's name, its query values and its JSON body (or null). */
	public static class Request {
		public final String name;
		public final Map<String, String> query;
		public final JSONObject body;
		public final String form;

		Request(String name, Map<String, String> query, JSONObject body, String form) {
			this.name = name;
			this.query = query;
			this.body = body;
			this.form = form;
		}

		public String get(String key) {
			return query.get(key);
		}
	}

	public static final String DATA_FILE = "stubs/service-data.json";
	public static final String BASE = "/religionservices/PolitianAdmin.svc/";

	private final Map<String, Call> calls = new HashMap<String, Call>();
	private final List<String> seen = Collections.synchronizedList(new ArrayList<String>());
	private HttpServer server;
	/** The service's data: the content tables and the users, members, votes it stores. */
	public JSONObject data;

	public ServiceStub() {
		reset();
		StartChainCalls.register(this);
		ContentCalls.register(this);
		AccountCalls.register(this);
		PollCalls.register(this);
		MembershipCalls.register(this);
		FormsCalls.register(this);
		PaymentGatewayStub.register(this);
	}

	public void add(String name, Call call) {
		calls.put(name.toLowerCase(), call);
	}

	/** Loads the data file afresh and forgets the calls seen. */
	public synchronized void reset() {
		try {
			data = new JSONObject(new String(Files.readAllBytes(new File(DATA_FILE).toPath()),
					StandardCharsets.UTF_8));
		} catch (Exception e) {
			throw new IllegalStateException("cannot read " + DATA_FILE, e);
		}
		seen.clear();
	}

	/** The names of the calls answered so far, in order. */
	public List<String> seen() {
		return new ArrayList<String>(seen);
	}

	public ServiceStub start(int port) throws IOException {
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/", this::handle);
		server.start();
		return this;
	}

	public void stop() {
		server.stop(0);
	}

	public int port() {
		return server.getAddress().getPort();
	}

	/** The address the app's "service.url" setting takes. */
	public String baseUrl() {
		return "http://127.0.0.1:" + port() + BASE;
	}

	/** The root of this server, where the media files and the payment gateway answer. */
	public String rootUrl() {
		return "http://127.0.0.1:" + port() + "/";
	}

	private void handle(HttpExchange exchange) throws IOException {
		String path = exchange.getRequestURI().getRawPath();
		byte[] in = readAll(exchange.getRequestBody());
		int status = 200;
		String type = "application/json; charset=utf-8";
		byte[] out;
		try {
			if (path.startsWith("/media/")) {
				out = Media.file(path.substring("/media/".length()));
				type = Media.type(path);
			} else {
				String name = path.startsWith(BASE) ? path.substring(BASE.length()) : path.substring(1);
				name = name.replaceAll("/+$", "");
				Call call = calls.get(name.toLowerCase());
				String text = new String(in, StandardCharsets.UTF_8);
				if (call == null) {
					status = 404;
					out = ("no call " + name).getBytes(StandardCharsets.UTF_8);
				} else {
					Map<String, String> query = parse(exchange.getRequestURI().getRawQuery());
					JSONObject body = null;
					String form = null;
					if (text.trim().startsWith("{")) {
						body = new JSONObject(text);
					} else if (!text.isEmpty()) {
						form = text;
						query.putAll(parse(text));
					}
					Object answer;
					synchronized (this) {
						answer = call.answer(new Request(name, query, body, form));
					}
					seen.add(name);
					if (answer instanceof Html) {
						type = "text/html; charset=utf-8";
						status = ((Html) answer).status;
					}
					out = answer.toString().getBytes(StandardCharsets.UTF_8);
				}
			}
		} catch (Exception e) {
			status = 500;
			out = String.valueOf(e).getBytes(StandardCharsets.UTF_8);
		}
		exchange.getResponseHeaders().set("Content-Type", type);
		if (status >= 300 && status < 400) {
			exchange.getResponseHeaders().set("Location", new String(out, StandardCharsets.UTF_8));
		}
		exchange.sendResponseHeaders(status, out.length == 0 ? -1 : out.length);
		OutputStream os = exchange.getResponseBody();
		os.write(out);
		os.close();
	}

	/** An answer that is a page (or, with a 3xx status, a redirect to the address it holds). */
	public static class Html extends JSONObject {
		final String text;
		final int status;

		public Html(int status, String text) {
			this.status = status;
			this.text = text;
		}

		@Override
		public String toString() {
			return text;
		}
	}

	/** Reads name=value pairs; the app appends values unencoded, so a stray character is kept. */
	static Map<String, String> parse(String query) {
		Map<String, String> values = new HashMap<String, String>();
		if (query == null) {
			return values;
		}
		for (String pair : query.split("&")) {
			if (pair.isEmpty()) {
				continue;
			}
			int eq = pair.indexOf('=');
			String key = eq < 0 ? pair : pair.substring(0, eq);
			String value = eq < 0 ? "" : pair.substring(eq + 1);
			values.put(decode(key), decode(value));
		}
		return values;
	}

	private static String decode(String text) {
		try {
			return URLDecoder.decode(text.replace("+", "%2B"), "UTF-8");
		} catch (Exception e) {
			return text;
		}
	}

	private static byte[] readAll(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		int n;
		while ((n = in.read(buffer)) > 0) {
			out.write(buffer, 0, n);
		}
		return out.toByteArray();
	}

	/** Starts the stand-in: java stubserver.ServiceStub [port] */
	public static void main(String[] args) throws Exception {
		ServiceStub stub = new ServiceStub().start(args.length > 0 ? Integer.parseInt(args[0]) : 8088);
		System.out.println("service stand-in at " + stub.baseUrl());
	}
}
