/*
 * Stand-in for the puzzle comments web service that the app posts to (ServiceUrlProvider's base URL;
 * the real service can't be had). A plain HTTP server on loopback that keeps the comments in memory and
 * answers the six POST methods with the JSON the app sends and reads. Start it, then point the setting
 * "service_url" (the app's default shared preferences) at the base URL it returns.
 */
package server;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class CommentsServer implements HttpHandler {

	/** A comment as the service keeps it; sent as the app's Comment without the user id. */
	private static final class Comment {
		String author, text, commentKey;
		long createdAtMs;
		transient String userId, puzzleId;
		int isSameUser;
		List<Comment> childs = new ArrayList<Comment>();
	}

	private static final class DiscussedPuzzle {
		String puzzleId, firstComment;
		long updatedAtMs, lastCommentAtMs;
	}

	private static HttpServer server;
	/** The port chosen on the first start, kept so that a restarted server answers the same URL. */
	private static int port;

	private final Gson gson = new Gson();
	/** Top-level comments of each puzzle, oldest first. */
	private final Map<String, List<Comment>> comments = new LinkedHashMap<String, List<Comment>>();
	private final Map<String, Comment> byKey = new LinkedHashMap<String, Comment>();
	/** Puzzles each user removed from their discussed list, until they comment on them again. */
	private final Map<String, Set<String>> hidden = new LinkedHashMap<String, Set<String>>();
	private int nextKey = 1;
	private long lastTime;

	/** Starts the server, empty, on a free loopback port, and returns its base URL. */
	public static synchronized String start() throws IOException {
		stop();
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		port = server.getAddress().getPort();
		server.createContext("/services/", new CommentsServer());
		server.start();
		return "http://" + InetAddress.getLoopbackAddress().getHostAddress() + ":" + port + "/services/";
	}

	public static synchronized void stop() {
		if (server != null) {
			server.stop(0);
			server = null;
		}
	}

	@Override
	public void handle(HttpExchange exchange) throws IOException {
		int status = 200;
		String answer = "";
		try {
			String method = exchange.getRequestURI().getPath().substring("/services/".length());
			JsonObject request = gson.fromJson(new InputStreamReader(exchange.getRequestBody(), "UTF-8"), JsonObject.class);
			synchronized (this) {
				Object response = answer(method, request);
				answer = response == null ? "" : gson.toJson(response);
			}
		} catch (IllegalArgumentException e) {
			status = 404;
		} catch (SecurityException e) {
			status = 403;
		} catch (RuntimeException e) {
			status = 400;
		}
		byte[] body = answer.getBytes("UTF-8");
		exchange.getResponseHeaders().set("content-type", "application/json");
		exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
		OutputStream out = exchange.getResponseBody();
		out.write(body);
		out.close();
	}

	private static String field(JsonObject request, String name) {
		return request.has(name) && !request.get(name).isJsonNull() ? request.get(name).getAsString() : null;
	}

	/** Times strictly increase, so that the newest comment is always told apart. */
	private long now() {
		lastTime = Math.max(lastTime + 1, System.currentTimeMillis());
		return lastTime;
	}

	private Object answer(String method, JsonObject request) {
		String userId = field(request, "userId");
		if (method.equals("comments.getPuzzleComments")) {
			JsonObject response = new JsonObject();
			response.add("comments", gson.toJsonTree(mark(comments.get(field(request, "puzzleId")), userId)));
			response.addProperty("currentServerTimeMs", now());
			return response;
		} else if (method.equals("comments.addPuzzleComment")) {
			Comment comment = new Comment();
			comment.author = field(request, "author");
			comment.text = field(request, "text");
			comment.userId = userId;
			comment.createdAtMs = now();
			comment.commentKey = Integer.toString(nextKey++);
			String parentKey = field(request, "parentCommentKey");
			if (parentKey != null) {
				Comment parent = own(parentKey, null);
				comment.puzzleId = parent.puzzleId;
				parent.childs.add(comment);
			} else {
				comment.puzzleId = field(request, "puzzleId");
				if (!comments.containsKey(comment.puzzleId)) {
					comments.put(comment.puzzleId, new ArrayList<Comment>());
				}
				comments.get(comment.puzzleId).add(comment);
			}
			byKey.put(comment.commentKey, comment);
			if (hidden.containsKey(userId)) {
				hidden.get(userId).remove(comment.puzzleId);
			}
			return null;
		} else if (method.equals("comments.editPuzzleComment")) {
			Comment comment = own(field(request, "commentKey"), userId);
			comment.author = field(request, "author");
			comment.text = field(request, "text");
			return null;
		} else if (method.equals("comments.removePuzzleComment")) {
			Comment comment = own(field(request, "commentKey"), userId);
			remove(comments.get(comment.puzzleId), comment);
			return null;
		} else if (method.equals("comments.getDiscussedPuzzles")) {
			JsonObject response = new JsonObject();
			response.add("puzzles", gson.toJsonTree(discussed(userId)));
			return response;
		} else if (method.equals("comments.removePuzzleFromDiscussed")) {
			if (!hidden.containsKey(userId)) {
				hidden.put(userId, new HashSet<String>());
			}
			hidden.get(userId).add(field(request, "puzzleId"));
			return null;
		}
		throw new IllegalArgumentException(method);
	}

	/** The comment with the key; with a user, only that user's own comment. */
	private Comment own(String key, String userId) {
		Comment comment = byKey.get(key);
		if (comment == null) {
			throw new IllegalArgumentException(key);
		}
		if (userId != null && !userId.equals(comment.userId)) {
			throw new SecurityException(key);
		}
		return comment;
	}

	private void remove(List<Comment> list, Comment comment) {
		if (list.remove(comment)) {
			byKey.remove(comment.commentKey);
			return;
		}
		for (Comment each : list) {
			remove(each.childs, comment);
		}
	}

	/** Marks the comments the asking user wrote. */
	private static List<Comment> mark(List<Comment> list, String userId) {
		List<Comment> marked = new ArrayList<Comment>();
		if (list != null) {
			for (Comment comment : list) {
				comment.isSameUser = comment.userId.equals(userId) ? 1 : 0;
				mark(comment.childs, userId);
				marked.add(comment);
			}
		}
		return marked;
	}

	/** The puzzles the user commented on, the latest discussed first. */
	private List<DiscussedPuzzle> discussed(String userId) {
		List<DiscussedPuzzle> puzzles = new ArrayList<DiscussedPuzzle>();
		for (Map.Entry<String, List<Comment>> entry : comments.entrySet()) {
			boolean mine = false;
			long last = 0;
			for (Comment comment : all(entry.getValue(), new ArrayList<Comment>())) {
				mine |= comment.userId.equals(userId);
				last = Math.max(last, comment.createdAtMs);
			}
			Set<String> removed = hidden.get(userId);
			if (mine && !entry.getValue().isEmpty() && (removed == null || !removed.contains(entry.getKey()))) {
				DiscussedPuzzle puzzle = new DiscussedPuzzle();
				puzzle.puzzleId = entry.getKey();
				puzzle.firstComment = entry.getValue().get(0).text;
				puzzle.updatedAtMs = last;
				puzzle.lastCommentAtMs = last;
				int at = 0;
				while (at < puzzles.size() && puzzles.get(at).updatedAtMs > last) {
					at++;
				}
				puzzles.add(at, puzzle);
			}
		}
		return puzzles;
	}

	private static List<Comment> all(List<Comment> list, List<Comment> into) {
		for (Comment comment : list) {
			into.add(comment);
			all(comment.childs, into);
		}
		return into;
	}
}
