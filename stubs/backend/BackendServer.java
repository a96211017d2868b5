package backend;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

/**
 * Stand-in for the app's HTTP backend, which can't be had: a small server on 127.0.0.1 that keeps
 * its state in memory and answers the app's requests from it (no canned answers). The app reaches it
 * through its own URL setting (AllMethods.savechaturl("http://127.0.0.1:" + port); the chat, profile
 * and Elma URLs share that one preference):
 * <ul>
 * <li>POST to any path (the app uses URL+"/k"), form field "l" = Base64 of "NAME:value:...": the
 * request types of Backend; reply XML whose one text node is the reply (Base64 but for UPDATEACCOUNT).
 * A multipart POST (UploadFile: part "file" with its file name, part "mobilenumber") is kept in
 * Backend's files; reply the same XML, HTTP 400 where a part is missing.
 * <li>GET URL+"?c=...": Elma's protocol (ElmaProtocol); reply one line.
 * <li>GET URL+"/img/<number>/profile.jpg" or "cover.jpg": the images an account was given.
 * </ul>
 * The menu, forms, shop and hashtags come from menu.txt beside it (BackendData). Where the real
 * service would send an SMS code, this one prints it.
 */
public class BackendServer {

	private final HttpServer server;
	private final ExecutorService executor;
	private final Backend backend;
	private final ElmaProtocol elma;
	private volatile boolean verbose;

	private BackendServer(HttpServer server, Backend backend) {
		this.server = server;
		this.backend = backend;
		this.elma = new ElmaProtocol(backend);
		this.executor = Executors.newCachedThreadPool(r -> {
			Thread t = new Thread(r, "backend");
			t.setDaemon(true);
			return t;
		});
		server.setExecutor(executor);
		server.createContext("/", this::exchange);
	}

	/** Starts a server on 127.0.0.1; port 0 takes any free port. */
	public static BackendServer start(int port) {
		try {
			HttpServer http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
			BackendServer server = new BackendServer(http, new Backend(BackendData.load()));
			http.start();
			return server;
		} catch (IOException e) {
			throw new IllegalStateException("cannot listen on port " + port, e);
		}
	}

	public int port() {
		return server.getAddress().getPort();
	}

	public void stop() {
		server.stop(0);
		executor.shutdownNow();
	}

	/** The code the SMS to this number would have carried (the last one asked for), or null. */
	public String smsCode(String mobile) {
		synchronized (backend) {
			return backend.smsCodes.get(mobile);
		}
	}

	/** The bytes of the last file this number uploaded under that name, or null. */
	public byte[] upload(String mobile, String name) {
		synchronized (backend) {
			return backend.files.get(mobile + "/" + name);
		}
	}

	/** The error logs the app reported, oldest first. */
	public List<String> errorLogs() {
		synchronized (backend) {
			return new ArrayList<String>(backend.errorLogs);
		}
	}

	public static void main(String[] args) {
		BackendServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
		server.verbose = true;
		System.out.println("Backend stand-in serving http://127.0.0.1:" + server.port());
	}

	private void exchange(HttpExchange exchange) throws IOException {
		try {
			String path = exchange.getRequestURI().getPath();
			String type = exchange.getRequestHeaders().getFirst("Content-Type");
			if (exchange.getRequestMethod().equals("POST") && type != null && type.startsWith("multipart/form-data")) {
				upload(exchange, type.substring(type.indexOf("boundary=") + 9).split(";")[0]);
			} else if (exchange.getRequestMethod().equals("POST")) {
				String l = formField(read(exchange.getRequestBody()), "l");
				String request = decodeRequest(l);
				Backend.Reply reply = backend.handle(request);
				String text = reply.base64 ? java.util.Base64.getEncoder().encodeToString(reply.text.getBytes(StandardCharsets.UTF_8)) : reply.text;
				log("POST " + path + " " + request, reply.text);
				send(exchange, 200, "text/xml; charset=UTF-8", response(text));
			} else if (path.startsWith("/img/")) {
				byte[] image = backend.imageAt(path);
				log("GET " + path, image == null ? "none" : image.length + " bytes");
				if (image == null) {
					send(exchange, 404, "text/plain", "no such image\n".getBytes(StandardCharsets.US_ASCII));
				} else {
					send(exchange, 200, "image/jpeg", image);
				}
			} else {
				String query = exchange.getRequestURI().getRawQuery();
				int c = query == null ? -1 : query.indexOf("c=");
				if (c < 0) {
					send(exchange, 404, "text/plain", "no such request\n".getBytes(StandardCharsets.US_ASCII));
					return;
				}
				String value = percentDecode(query.substring(c + 2));
				String line = elma.handle(value);
				log("GET ?c=" + value, line);
				// An empty body reads as a null line: the app then shows nothing.
				send(exchange, 200, "text/plain; charset=UTF-8", (line.isEmpty() ? "" : line + "\n").getBytes(StandardCharsets.UTF_8));
			}
		} catch (RuntimeException e) {
			e.printStackTrace();
			send(exchange, 500, "text/plain", ("error: " + e + "\n").getBytes(StandardCharsets.UTF_8));
		}
	}

	/** Splits the body at the boundary; each part's headers name it, its content follows a blank line. */
	private void upload(HttpExchange exchange, String boundary) throws IOException {
		String body = read(exchange.getRequestBody());
		String mobile = null, name = null;
		byte[] bytes = null;
		for (String part : body.split("\r?\n?--" + java.util.regex.Pattern.quote(boundary))) {
			int blank = part.indexOf("\r\n\r\n");
			if (blank < 0) {
				continue;
			}
			String headers = part.substring(0, blank), content = part.substring(blank + 4);
			if (headers.contains("name=\"mobilenumber\"")) {
				mobile = Backend.utf8(content.getBytes(StandardCharsets.ISO_8859_1));
			} else if (headers.contains("name=\"file\"") && headers.contains("filename=\"")) {
				int start = headers.indexOf("filename=\"") + 10;
				name = Backend.utf8(headers.substring(start, headers.indexOf('"', start)).getBytes(StandardCharsets.ISO_8859_1));
				bytes = content.getBytes(StandardCharsets.ISO_8859_1);
			}
		}
		String reply = backend.upload(mobile, name, bytes);
		log("POST upload " + mobile + "/" + name, reply);
		send(exchange, reply.startsWith("STATUS:000") ? 200 : 400, "text/xml; charset=UTF-8",
				response(java.util.Base64.getEncoder().encodeToString(reply.getBytes(StandardCharsets.UTF_8))));
	}

	/** The XML the app's parsers read: one text node. */
	private static byte[] response(String text) {
		return ("<?xml version=\"1.0\" encoding=\"UTF-8\"?><response>" + escape(text) + "</response>").getBytes(StandardCharsets.UTF_8);
	}

	/**
	 * Field "l" is Base64 (line breaks allowed) of the request; some callers percent-escape it once
	 * more before the form encoding (Subscribe, ContactProfile). Not Base64: "".
	 */
	static String decodeRequest(String l) {
		if (l == null) {
			return "";
		}
		if (l.indexOf('%') >= 0) {
			l = percentDecode(l);
		}
		try {
			return Backend.utf8(java.util.Base64.getMimeDecoder().decode(l.trim()));
		} catch (IllegalArgumentException e) {
			return "";
		}
	}

	private static String formField(String body, String name) {
		for (String pair : body.split("&")) {
			int eq = pair.indexOf('=');
			if (eq > 0 && pair.substring(0, eq).equals(name)) {
				return URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8);
			}
		}
		return null;
	}

	/** Decodes %XX only; '+' stays (the app escapes '+' itself and sends no spaces). */
	static String percentDecode(String text) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		for (int i = 0; i < text.length(); i++) {
			char ch = text.charAt(i);
			if (ch == '%' && i + 2 < text.length() && isHex(text.charAt(i + 1)) && isHex(text.charAt(i + 2))) {
				out.write(Integer.parseInt(text.substring(i + 1, i + 3), 16));
				i += 2;
			} else {
				byte[] b = String.valueOf(ch).getBytes(StandardCharsets.UTF_8);
				out.write(b, 0, b.length);
			}
		}
		return Backend.utf8(out.toByteArray());
	}

	private static boolean isHex(char ch) {
		return Character.digit(ch, 16) >= 0;
	}

	private static String escape(String text) {
		return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
	}

	private static String read(InputStream in) throws IOException {
		return new String(in.readAllBytes(), StandardCharsets.ISO_8859_1);
	}

	private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
		exchange.getResponseHeaders().set("Content-Type", type);
		exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(body);
		}
	}

	private void log(String request, String reply) {
		if (verbose) {
			System.out.println("backend: " + shorten(request) + " -> " + shorten(reply));
		}
	}

	private static String shorten(String text) {
		text = text.replace("\n", "\\n");
		return text.length() > 160 ? text.substring(0, 160) + "..." : text;
	}
}
