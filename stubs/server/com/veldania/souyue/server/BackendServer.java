/*
 * Stand-in for the app's backend (it cannot be had here): a small HTTP server on 127.0.0.1:80
 * that keeps lists of things and answers each endpoint the app calls by computing from them and
 * from the request's own parameters. Tests add things with add(); a run loads them from the JSON
 * file that the system property "backend.data" names ({"kind": [ {...}, ... ], ...}).
 */
package com.veldania.souyue.server;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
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
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class BackendServer {
	/** One endpoint: computes the body of the answer from the request and the things kept. */
	public interface Endpoint {
		String answer(Request request) throws Exception;
	}

	/** A request as the endpoints see it: path, query and form parameters merged. */
	public static class Request {
		public String path;
		public final Map<String, String> params = new HashMap<>();
		public int status = 200;

		public String get(String name, String fallback) {
			String v = params.get(name);
			return v == null ? fallback : v;
		}

		public int getInt(String name, int fallback) {
			try {
				return Integer.parseInt(params.get(name));
			} catch (RuntimeException e) {
				return fallback;
			}
		}
	}

	public static final Gson GSON = new Gson();
	private static BackendServer running;

	private final Map<String, List<JsonObject>> things = new ConcurrentHashMap<>();
	private final Map<String, Endpoint> endpoints = new ConcurrentHashMap<>();
	private final Map<String, Integer> failures = new ConcurrentHashMap<>();
	private HttpServer server;

	/** Starts the server (or empties the running one) with every endpoint registered. */
	public static synchronized BackendServer start() throws IOException {
		if (running == null) {
			running = new BackendServer();
			// Binds where stubs/hosts points the app's hosts (127.0.0.1 unless another hosts file is given).
			InetAddress address = InetAddress.getByName("api.portal.example");
			running.server = HttpServer.create(new InetSocketAddress(address, 80), 0);
			running.server.createContext("/", running::serve);
			running.server.start();
		}
		running.things.clear();
		running.failures.clear();
		running.endpoints.clear();
		running.register();
		String data = System.getProperty("backend.data");
		if (data != null) {
			running.load(new File(data));
		}
		return running;
	}

	public static synchronized void stop() {
		if (running != null) {
			running.server.stop(0);
			running = null;
		}
	}

	private void register() {
		AccountEndpoints.register(this);
		TradeEndpoints.register(this);
		NewsEndpoints.register(this);
		SocialEndpoints.register(this);
		HomeEndpoints.register(this);
		EntSquareEndpoints.register(this);
	}

	public void on(String path, Endpoint endpoint) {
		endpoints.put(path, endpoint);
	}

	/** Makes the endpoint at path answer with the given HTTP status until cleared with 0. */
	public void fail(String path, int status) {
		if (status == 0) {
			failures.remove(path);
		} else {
			failures.put(path, status);
		}
	}

	public void load(File file) throws IOException {
		JsonObject all = JsonParser.parseString(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8)).getAsJsonObject();
		for (Map.Entry<String, JsonElement> kind : all.entrySet()) {
			for (JsonElement e : kind.getValue().getAsJsonArray()) {
				add(kind.getKey(), e.getAsJsonObject());
			}
		}
	}

	public void add(String kind, JsonObject thing) {
		things.computeIfAbsent(kind, k -> new CopyOnWriteArrayList<>()).add(thing);
	}

	/** Adds a thing given as name, value pairs. */
	public JsonObject add(String kind, Object... pairs) {
		JsonObject thing = new JsonObject();
		for (int i = 0; i + 1 < pairs.length; i += 2) {
			thing.add(String.valueOf(pairs[i]), GSON.toJsonTree(pairs[i + 1]));
		}
		add(kind, thing);
		return thing;
	}

	public List<JsonObject> list(String kind) {
		List<JsonObject> l = things.get(kind);
		return l == null ? new ArrayList<JsonObject>() : l;
	}

	/** The things of a kind whose field has the given value, each without that field. */
	public List<JsonObject> owned(String kind, String field, String value) {
		List<JsonObject> out = new ArrayList<>();
		for (JsonObject thing : list(kind)) {
			if (thing.has(field) && thing.get(field).getAsString().equals(value)) {
				JsonObject copy = thing.deepCopy();
				copy.remove(field);
				out.add(copy);
			}
		}
		return out;
	}

	/** {name: [the things]}, the form of the enterprise pages' answers. */
	public static JsonObject wrap(String name, List<JsonObject> things) {
		JsonObject out = new JsonObject();
		out.add(name, GSON.toJsonTree(things));
		return out;
	}

	/** The page of items that page number pi (from 1) and page size ps select. */
	public static JsonArray page(List<JsonObject> items, int pi, int ps) {
		JsonArray out = new JsonArray();
		for (int i = Math.max(0, (pi - 1) * ps); i < items.size() && i < pi * ps; i++) {
			out.add(items.get(i));
		}
		return out;
	}

	/** The app's usual answer: {"head":{"status":code},"body":body}. */
	public static String answer(int code, Object body) {
		return answer(code, null, body);
	}

	/** The same with an "error" text in the head. */
	public static String answer(int code, String error, Object body) {
		JsonObject head = new JsonObject();
		head.addProperty("status", code);
		if (error != null) {
			head.addProperty("error", error);
		}
		JsonObject out = new JsonObject();
		out.add("head", head);
		out.add("body", body instanceof JsonElement ? (JsonElement) body : GSON.toJsonTree(body));
		return out.toString();
	}

	private void serve(HttpExchange exchange) throws IOException {
		Request request = new Request();
		request.path = exchange.getRequestURI().getPath();
		parse(exchange.getRequestURI().getRawQuery(), request.params);
		InputStream in = exchange.getRequestBody();
		ByteArrayOutputStream body = new ByteArrayOutputStream();
		in.transferTo(body);
		parse(body.toString(StandardCharsets.UTF_8), request.params);
		String text;
		Endpoint endpoint = endpoints.get(request.path);
		// A path that ends in parameters (".../new/0/10") goes to the endpoint of its beginning.
		for (String p = request.path; endpoint == null && p.lastIndexOf('/') > 0; ) {
			p = p.substring(0, p.lastIndexOf('/'));
			endpoint = endpoints.get(p);
		}
		Integer failure = failures.get(request.path);
		if (failure != null) {
			request.status = failure;
			text = "error";
		} else if (endpoint == null) {
			request.status = 404;
			text = "no such endpoint: " + request.path;
		} else {
			try {
				text = endpoint.answer(request);
			} catch (Exception e) {
				request.status = 500;
				text = String.valueOf(e);
			}
		}
		byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
		exchange.sendResponseHeaders(request.status, bytes.length);
		OutputStream out = exchange.getResponseBody();
		out.write(bytes);
		out.close();
	}

	private static void parse(String query, Map<String, String> into) {
		if (query == null || query.isEmpty()) {
			return;
		}
		for (String pair : query.split("&")) {
			int eq = pair.indexOf('=');
			if (eq > 0) {
				into.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
						URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
			}
		}
	}
}
