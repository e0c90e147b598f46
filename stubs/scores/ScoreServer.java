/*
 * Stand-in for the game's score server, which can't be had here: a small working server on the
 * JDK's com.sun.net.httpserver, records in memory, on 127.0.0.1.
 *
 *   java stubs/scores/ScoreServer.java PORT [VERSION]
 *
 * PUT /HighScores/<id>.json stores its JSON object body under id; a later PUT for the same id
 * replaces it. GET /HighScores.json?orderBy="score"&limitToLast=N answers the N records with the
 * highest "score" as one JSON object keyed by id, or 404 with no body while nothing is stored.
 * GET /version.json answers VERSION, 1.2 unless given.
 */
package scores;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ScoreServer {
	static final Pattern RECORD = Pattern.compile("/HighScores/([^/]+)\\.json");
	static final Pattern SCORE = Pattern.compile("\"score\"\\s*:\\s*(-?[0-9.]+)");
	static final Pattern LIMIT = Pattern.compile("(?:^|&)limitToLast=([0-9]+)");

	final Map<String, String> records = new LinkedHashMap<>();
	final String version;
	final HttpServer server;

	public ScoreServer(int port, String version) throws IOException {
		this.version = version;
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/", this::handle);
		server.start();
	}

	public int port() {
		return server.getAddress().getPort();
	}

	public void stop() {
		server.stop(0);
	}

	void handle(HttpExchange exchange) throws IOException {
		String method = exchange.getRequestMethod(), path = exchange.getRequestURI().getPath();
		Matcher record = RECORD.matcher(path);
		if (method.equals("PUT") && record.matches()) {
			String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8).trim();
			if (!body.startsWith("{") || !body.endsWith("}")) {
				send(exchange, 400, "{\"error\":\"the body must be a JSON object\"}");
				return;
			}
			synchronized (records) {
				records.put(record.group(1), body);
			}
			send(exchange, 200, body);
		} else if (method.equals("GET") && path.equals("/HighScores.json")) {
			String list = list(exchange.getRequestURI().getQuery());
			send(exchange, list == null ? 404 : 200, list);
		} else if (method.equals("GET") && path.equals("/version.json")) {
			send(exchange, 200, version);
		} else {
			send(exchange, 404, null);
		}
	}

	/** The records with the highest scores, lowest first, as one JSON object; null if none. */
	String list(String query) {
		List<Map.Entry<String, String>> entries;
		synchronized (records) {
			if (records.isEmpty())
				return null;
			entries = new ArrayList<>(records.entrySet());
		}
		entries.sort(Comparator.comparingDouble(entry -> score(entry.getValue())));
		Matcher limit = LIMIT.matcher(query == null ? "" : query);
		if (limit.find())
			entries = entries.subList(Math.max(0, entries.size() - Integer.parseInt(limit.group(1))), entries.size());
		StringBuilder json = new StringBuilder("{");
		for (Map.Entry<String, String> entry : entries) {
			if (json.length() > 1)
				json.append(',');
			String id = entry.getKey().replace("\\", "\\\\").replace("\"", "\\\"");
			json.append('"').append(id).append("\":").append(entry.getValue());
		}
		return json.append('}').toString();
	}

	static double score(String record) {
		Matcher score = SCORE.matcher(record);
		return score.find() ? Double.parseDouble(score.group(1)) : Double.NEGATIVE_INFINITY;
	}

	static void send(HttpExchange exchange, int status, String body) throws IOException {
		byte[] bytes = body == null ? new byte[0] : body.getBytes(StandardCharsets.UTF_8);
		exchange.sendResponseHeaders(status, body == null ? -1 : bytes.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(bytes);
		}
	}

	public static void main(String[] args) throws IOException {
		ScoreServer server = new ScoreServer(Integer.parseInt(args[0]), args.length > 1 ? args[1] : "1.2");
		System.out.println("score server on http://127.0.0.1:" + server.port());
	}
}
