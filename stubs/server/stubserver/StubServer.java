// Stub server standing in for the app's content (explorer) and user/statistics (terra)
// servers, for local runs and tests. Serves JSON from stubs/server/data (or -Dstubserver.data).
package stubserver;

import com.google.gson.*;
import com.sun.net.httpserver.*;
import java.io.*;
import java.net.*;
import java.nio.charset.StandardCharsets;
import java.nio.file.*;
import java.util.*;
import java.util.concurrent.*;

public class StubServer {
    public static final List<String> receivedStats = new CopyOnWriteArrayList<>();
    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
    private static final Map<String, String> tokens = new ConcurrentHashMap<>(); // token -> username
    private static HttpServer server;
    private static Path dir;
    private static JsonArray users, faqs, links, news, notifications, content, pages;
    private static JsonObject config;

    public static synchronized void start(int port) {
        if (server != null) return;
        try {
            dir = Paths.get(System.getProperty("stubserver.data", "stubs/server/data"));
            users = arr("users"); faqs = arr("faqs"); links = arr("links"); news = arr("news");
            notifications = arr("notifications"); content = arr("content"); pages = arr("pages");
            config = load("config").getAsJsonObject();
            HttpServer s = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
            s.createContext("/explorer/", ex -> handle(ex, "explorer-client-token", true));
            s.createContext("/terra/", ex -> handle(ex, "terra-client-token", false));
            s.setExecutor(Executors.newFixedThreadPool(4));
            s.start();
            server = s;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public static void main(String[] args) {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8765;
        start(port);
        System.out.println("StubServer listening on http://localhost:" + port);
    }

    private static JsonElement load(String name) throws IOException {
        return JsonParser.parseString(new String(Files.readAllBytes(dir.resolve(name + ".json")), StandardCharsets.UTF_8));
    }

    private static JsonArray arr(String name) throws IOException {
        return load(name).getAsJsonArray();
    }

    // Thrown to answer with an error status.
    private static class Fail extends RuntimeException {
        final int code;
        Fail(int code, String msg) { super(msg); this.code = code; }
    }

    private static void handle(HttpExchange ex, String clientToken, boolean explorer) throws IOException {
        try {
            byte[] body = ex.getRequestBody().readAllBytes();
            int code = 200;
            Object out;
            String type = "application/json; charset=utf-8";
            try {
                String path = ex.getRequestURI().getPath().replaceFirst("^/[a-z]+/", "");
                String[] p = path.split("/");
                boolean image = explorer && path.startsWith("images/") && p.length == 2;
                if (!image && !clientToken.equals(ex.getRequestHeaders().getFirst("X-Client-Token")))
                    throw new Fail(403, "invalid client token");
                if (image) {
                    Path f = dir.resolve("images").resolve(p[1]);
                    if (!Files.isRegularFile(f)) throw new Fail(404, "no such image");
                    out = Files.readAllBytes(f);
                    type = "image/png";
                } else if (explorer) {
                    out = explorer(p, ex.getRequestURI());
                } else {
                    out = terra(p, ex, new String(body, StandardCharsets.UTF_8));
                }
            } catch (RuntimeException e) {
                code = e instanceof Fail ? ((Fail) e).code : 400;
                JsonObject o = new JsonObject();
                o.addProperty("error", String.valueOf(e.getMessage()));
                out = o;
            }
            byte[] bytes = out instanceof byte[] ? (byte[]) out : GSON.toJson((JsonElement) out).getBytes(StandardCharsets.UTF_8);
            ex.getResponseHeaders().set("Content-Type", type);
            ex.sendResponseHeaders(code, bytes.length);
            ex.getResponseBody().write(bytes);
        } finally {
            ex.close();
        }
    }

    private static JsonElement explorer(String[] p, URI uri) {
        String first = p.length == 1 ? p[0] : null;
        if ("config".equals(first)) return config;
        if ("faqs".equals(first)) return faqs;
        if ("links".equals(first)) return links;
        if ("content".equals(first)) return content;
        if ("news".equals(first)) return page(news, uri);
        if (p.length == 2 && p[0].equals("pages")) return find(pages, p[1], "no such page");
        throw new Fail(404, "not found");
    }

    private static JsonElement terra(String[] p, HttpExchange ex, String body) {
        String path = String.join("/", p);
        JsonObject o = new JsonObject();
        if (path.equals("login")) {
            JsonObject req = JsonParser.parseString(body).getAsJsonObject();
            for (JsonElement u : users) {
                JsonObject uo = u.getAsJsonObject();
                if (uo.get("username").equals(req.get("username")) && uo.get("password").equals(req.get("password"))) {
                    String t = UUID.randomUUID().toString();
                    tokens.put(t, uo.get("username").getAsString());
                    o.addProperty("token", t);
                    return o;
                }
            }
            throw new Fail(401, "invalid username or password");
        }
        if (path.equals("stats")) {
            receivedStats.add(body);
            System.out.println("stats received: " + body);
            o.addProperty("received", true);
            return o;
        }
        boolean known = path.equals("user/status") || path.equals("notifications")
                || (p.length == 3 && p[0].equals("notifications") && p[2].equals("read"));
        if (!known) throw new Fail(404, "not found");
        String user = user(ex);
        if (path.equals("user/status")) {
            o.addProperty("username", user);
            return o;
        }
        synchronized (notifications) {
            if (p.length == 1) return page(notifications, ex.getRequestURI()).deepCopy();
            JsonObject n = find(notifications, p[1], "no such notification");
            n.addProperty("read", true);
            return n.deepCopy();
        }
    }

    private static String user(HttpExchange ex) {
        String a = ex.getRequestHeaders().getFirst("Authorization");
        String u = a != null && a.startsWith("Bearer ") ? tokens.get(a.substring(7).trim()) : null;
        if (u != null) return u;
        throw new Fail(401, "invalid or missing user token");
    }

    private static JsonObject find(JsonArray a, String id, String missing) {
        for (JsonElement e : a)
            if (e.getAsJsonObject().get("id").getAsString().equals(id)) return e.getAsJsonObject();
        throw new Fail(404, missing);
    }

    private static JsonArray page(JsonArray a, URI uri) {
        int off = 0;
        String q = uri.getRawQuery();
        if (q != null) for (String kv : q.split("&"))
            if (kv.startsWith("offset=")) off = Integer.parseInt(kv.substring(7));
        JsonArray r = new JsonArray();
        for (int i = Math.max(0, off); i < Math.min(a.size(), off + 10); i++) r.add(a.get(i));
        return r;
    }
}
