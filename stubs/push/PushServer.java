/*
 * Stand-in for the push library's registration and ping server, which can't be had. JDK only.
 * Start it with: java stubs/push/PushServer.java [port] (port 8765 by default, the one that
 * server_remote_location and server_ping_location name). It records each registration and ping,
 * prints it, and answers "done" to a registration that carries a device id (d_id) and a token
 * (g_token); any other registration gets "missing".
 */
package push;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class PushServer {

	public final List<Map<String, String>> registrations = Collections.synchronizedList(new ArrayList<>());
	public final List<Map<String, String>> pings = Collections.synchronizedList(new ArrayList<>());
	private final HttpServer server;

	public PushServer(int port) throws IOException {
		server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
		server.createContext("/register", exchange -> {
			Map<String, String> query = record(exchange, registrations, "registration");
			answer(exchange, present(query, "d_id") && present(query, "g_token") ? "done" : "missing");
		});
		server.createContext("/ping", exchange -> {
			record(exchange, pings, "ping");
			answer(exchange, "ok");
		});
		server.start();
	}

	public void stop() {
		server.stop(0);
	}

	private static Map<String, String> record(HttpExchange exchange, List<Map<String, String>> log, String kind) {
		Map<String, String> query = new LinkedHashMap<>();
		String raw = exchange.getRequestURI().getRawQuery();
		if (raw != null) {
			for (String pair : raw.split("&")) {
				int eq = pair.indexOf('=');
				query.put(URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8),
						eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
			}
		}
		log.add(query);
		System.out.println(kind + " " + query);
		return query;
	}

	/** The app sends the text "null" where it has no value. */
	private static boolean present(Map<String, String> query, String key) {
		String value = query.get(key);
		return value != null && !value.isEmpty() && !value.equals("null");
	}

	private static void answer(HttpExchange exchange, String body) throws IOException {
		byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
		exchange.sendResponseHeaders(200, bytes.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(bytes);
		}
	}

	public static void main(String[] args) throws IOException {
		int port = args.length > 0 ? Integer.parseInt(args[0]) : 8765;
		new PushServer(port);
		System.out.println("push server stand-in on http://localhost:" + port);
	}
}
