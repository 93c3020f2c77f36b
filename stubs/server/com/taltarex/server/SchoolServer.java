package com.taltarex.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.Predicate;

/**
 * Stand-in for the school's backend server, which cannot be had here. It answers the app's calls
 * (POST /&lt;Name&gt; with a JSON body and the user's token in Authorization) from school.json,
 * keeping changes in memory for the run. Each *Calls class registers the calls of its screens.
 */
public final class SchoolServer {

    /** One server call: the request body and the signed-in user give the reply. */
    public interface Call {
        JsonObject answer(JsonObject request, JsonObject user);
    }

    private final HttpServer http;
    private final JsonObject data;
    private final Map<String, Call> calls = new HashMap<>();
    private final Set<String> open = new HashSet<>();
    private final AtomicInteger pending = new AtomicInteger();

    private SchoolServer() throws IOException {
        data = new JsonParser().parse(new String(
                Files.readAllBytes(Paths.get("stubs/server/school.json")), StandardCharsets.UTF_8))
                .getAsJsonObject();
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        http.createContext("/", this::handle);
        TimetableCalls.register(this);
        AccountCalls.register(this);
        PerformanceCalls.register(this);
        BusCalls.register(this);
        DetailCalls.register(this);
        StudentCalls.register(this);
        ClassCalls.register(this);
        CommentCalls.register(this);
        ClassTimetableCalls.register(this);
        NotificationCalls.register(this);
        NoticeCalls.register(this);
        HomeworkCalls.register(this);
    }

    /** Starts a server with fresh data on a free port of the loopback address. */
    public static SchoolServer start() throws IOException {
        SchoolServer server = new SchoolServer();
        server.http.start();
        return server;
    }

    public void stop() {
        http.stop(0);
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + http.getAddress().getPort() + "/";
    }

    /** Requests received and not yet answered. */
    public int pending() {
        return pending.get();
    }

    public JsonObject data() {
        return data;
    }

    public void register(String name, Call call) {
        calls.put(name, call);
    }

    /** A call that takes no token (the media service's). */
    public void registerOpen(String name, Call call) {
        register(name, call);
        open.add(name);
    }

    public JsonArray table(String name) {
        return data.getAsJsonArray(name);
    }

    public JsonObject find(String table, Predicate<JsonObject> test) {
        for (JsonElement row : table(table)) {
            if (test.test(row.getAsJsonObject())) {
                return row.getAsJsonObject();
            }
        }
        return null;
    }

    public JsonObject user(int userId) {
        return find("Users", u -> u.get("UserId").getAsInt() == userId);
    }

    /** A successful reply holding rows under the key that the screen reads. */
    public static JsonObject success(String key, JsonElement rows) {
        JsonObject reply = new JsonObject();
        reply.addProperty("Status", "Success");
        reply.addProperty("Message", "");
        reply.add(key, rows);
        return reply;
    }

    public static JsonObject failure(String message) {
        JsonObject reply = new JsonObject();
        reply.addProperty("Status", "Failure");
        reply.addProperty("Message", message);
        return reply;
    }

    private void handle(HttpExchange exchange) throws IOException {
        pending.incrementAndGet();
        try {
            String name = exchange.getRequestURI().getPath().substring(1);
            String token = exchange.getRequestHeaders().getFirst("Authorization");
            JsonObject user = token == null ? null
                    : find("Users", u -> u.get("Token").getAsString().equals(token));
            Call call = calls.get(name);
            if (exchange.getRequestMethod().equals("GET")) {
                sendFile(exchange, name);
            } else if (call == null) {
                send(exchange, 404, failure("No call " + name));
            } else if (user == null && !open.contains(name)) {
                send(exchange, 401, failure("Invalid token"));
            } else {
                JsonObject request = new JsonParser().parse(new InputStreamReader(
                        exchange.getRequestBody(), StandardCharsets.UTF_8)).getAsJsonObject();
                JsonObject reply;
                synchronized (data) {
                    reply = call.answer(request, user);
                }
                send(exchange, 200, reply);
            }
        } finally {
            pending.decrementAndGet();
        }
    }

    /** The files that screens fetch by address (NoticeImages/, WorkImages/, Pics/, UploadedPdf/). */
    private static void sendFile(HttpExchange exchange, String name) throws IOException {
        Path file = Paths.get("stubs/server/files", name);
        if (!Files.isRegularFile(file)) {
            send(exchange, 404, failure("No file " + name));
            return;
        }
        byte[] bytes = Files.readAllBytes(file);
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static void send(HttpExchange exchange, int code, JsonObject body) throws IOException {
        byte[] bytes = body.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(code, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
