/*
 * Stand-in for the app's own backend server, which can't be had: a small working replacement on the
 * JDK's com.sun.net.httpserver and Gson. An in-memory store loaded from stubserver/seed.json, the
 * envelope {code, message, data} that UserCodeJsonBean / WebData read (1 = ok, -6 user exists,
 * -10 login needed, -11 checked in already, -18 template quota used). Tests and the start run it
 * in-process on a free loopback port and point UrlConfig.BaseUrl/TvBaseUrl/TvApiUrl at start().
 * Paying is not rebuilt: only a test's own call (makeVip, giveGold) makes a user VIP or gives gold.
 */
package com.calnelia.stubserver;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.Executors;
import java.util.function.Function;
import java.util.function.Predicate;

public class StubServer {
    /** One server per JVM; start() after stop() begins again from the seed. */
    private static StubServer running;

    final Gson gson = new Gson();
    final Map<String, List<JsonObject>> tables = new HashMap<>();
    final Map<String, Session> sessions = new HashMap<>();
    final Map<String, Route> routes = new HashMap<>();
    final Map<String, Route> prefixes = new LinkedHashMap<>();
    final Map<String, byte[]> uploads = new HashMap<>();
    /** Requests answered per path (test-only view through hits()). */
    final Map<String, Integer> hits = new HashMap<>();
    private int nextId = 1000;
    private HttpServer http;
    String base;

    interface Route {
        Object run(Req r) throws Exception;
    }

    /** A failure answer: the envelope carries this code and message and no data. */
    static class Fail extends RuntimeException {
        final int code;

        Fail(int code, String message) {
            super(message);
            this.code = code;
        }
    }

    /** A non-envelope answer (page, image, file, plain JSON). */
    static class Raw {
        final String type;
        final byte[] body;

        Raw(String type, byte[] body) {
            this.type = type;
            this.body = body;
        }
    }

    static class Session {
        String uid;
        String captcha;
        /** When this session last loaded page 1 of a list: "fresh" loads return only newer rows. */
        final Map<String, Long> seen = new HashMap<>();
    }

    /** One request: query and form parameters merged, the caller's session and user. */
    class Req {
        String path;
        Map<String, String> p = new HashMap<>();
        Map<String, String> headers = new HashMap<>();
        byte[] body;
        String contentType;
        Session session;

        String p(String k) {
            return p.get(k);
        }

        int pi(String k, int def) {
            try {
                return Integer.parseInt(p.get(k).trim());
            } catch (Exception e) {
                return def;
            }
        }

        boolean pb(String k) {
            return "true".equalsIgnoreCase(p.get(k)) || "1".equals(p.get(k));
        }

        String need(String k, String message) {
            String v = p.get(k);
            if (v == null || v.trim().isEmpty()) {
                throw new Fail(-1, message);
            }
            return v.trim();
        }

        JsonObject userOrNull() {
            return session.uid == null ? null : byId("users", session.uid);
        }

        String uidOrNull() {
            JsonObject u = userOrNull();
            return u == null ? null : s(u, "id");
        }

        JsonObject user() {
            JsonObject u = userOrNull();
            if (u == null) {
                throw new Fail(-10, "登录失效，请重新登录");
            }
            return u;
        }
    }

    // ---------------------------------------------------------------- start, stop, test calls

    /** Starts the server (once) on 127.0.0.1 and a free port; returns "http://127.0.0.1:port/". */
    public static synchronized String start() {
        if (running == null) {
            StubServer s = new StubServer();
            s.open();
            running = s;
        }
        return running.base;
    }

    public static synchronized void stop() {
        if (running != null) {
            running.http.stop(0);
            running = null;
        }
    }

    /** Test-only: back to the seed (users, sessions, uploads), same port. */
    public static void reset() {
        synchronized (running) {
            running.tables.clear();
            running.sessions.clear();
            running.uploads.clear();
            running.hits.clear();
            running.load();
        }
    }

    public static synchronized String baseUrl() {
        return running == null ? null : running.base;
    }

    /** Test-only: makes the user VIP for the given days (the app's pay flow never does). */
    public static void makeVip(String username, int days) {
        synchronized (running) {
            JsonObject u = running.find("users", "username", username);
            long from = Math.max(System.currentTimeMillis(), lng(u, "_vip_until"));
            u.addProperty("_vip_until", from + days * 86400000L);
        }
    }

    /** Test-only: gives the user gold coins (the app's own calls never grant gold). */
    public static void giveGold(String username, int n) {
        synchronized (running) {
            JsonObject u = running.find("users", "username", username);
            u.addProperty("_gold", lng(u, "_gold") + n);
        }
    }

    /** Test-only: the user's current points. */
    public static long points(String username) {
        synchronized (running) {
            return lng(running.find("users", "username", username), "_points");
        }
    }

    /** Test-only: copies of a store table's rows, newest first. */
    public static List<JsonObject> rows(String table) {
        synchronized (running) {
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject o : running.table(table)) {
                out.add(o.deepCopy());
            }
            return out;
        }
    }

    /** Test-only: how many requests reached the path since the last reset. */
    public static int hits(String path) {
        synchronized (running) {
            return running.hits.getOrDefault(path, 0);
        }
    }

    /** Test-only: the current captcha text of every session (a test can't read the image). */
    public static List<String> captchas() {
        synchronized (running) {
            List<String> out = new ArrayList<>();
            for (Session s : running.sessions.values()) {
                if (s.captcha != null) {
                    out.add(s.captcha);
                }
            }
            return out;
        }
    }

    private void open() {
        try {
            http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        base = "http://127.0.0.1:" + http.getAddress().getPort() + "/";
        load();
        new AccountRoutes(this).register();
        new ContentRoutes(this).register();
        new ToolRoutes(this).register();
        http.createContext("/", this::exchange);
        http.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread th = new Thread(r, "stub-server");
            th.setDaemon(true);
            return th;
        }));
        http.start();
    }

    /** Loads the seed; "{base}" in its texts becomes this server's base URL. */
    private void load() {
        try (InputStream in = StubServer.class.getResourceAsStream("/stubserver/seed.json")) {
            if (in == null) {
                return;
            }
            String text = new String(readAll(in), StandardCharsets.UTF_8).replace("{base}", base);
            JsonObject seed = new JsonParser().parse(text).getAsJsonObject();
            for (String k : seed.keySet()) {
                List<JsonObject> rows = new ArrayList<>();
                for (JsonElement e : seed.getAsJsonArray(k)) {
                    rows.add(e.getAsJsonObject());
                }
                tables.put(k, rows);
            }
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    // ---------------------------------------------------------------- HTTP

    private void exchange(HttpExchange ex) throws IOException {
        byte[] out;
        String type = "application/json;charset=utf-8";
        try {
            Req r = new Req();
            // As sent: a path such as "//book/reading/3" would read as an authority in URI's parts.
            String[] uri = ex.getRequestURI().toString().split("\\?", 2);
            r.path = URLDecoder.decode(uri[0], "UTF-8").replaceAll("/+", "/").replaceAll("^/|/$", "");
            parseForm(uri.length > 1 ? uri[1] : null, r.p);
            r.body = readAll(ex.getRequestBody());
            r.contentType = ex.getRequestHeaders().getFirst("Content-Type");
            if (r.body.length > 0 && (r.contentType == null || !r.contentType.startsWith("multipart/"))) {
                parseForm(new String(r.body, StandardCharsets.UTF_8), r.p);
            }
            for (String h : ex.getRequestHeaders().keySet()) {
                r.headers.put(h.toLowerCase(), ex.getRequestHeaders().getFirst(h));
            }
            Object result;
            synchronized (this) {
                r.session = session(ex);
                result = dispatch(r);
            }
            if (result == null) {
                out = "not found".getBytes(StandardCharsets.UTF_8);
                ex.sendResponseHeaders(404, out.length);
            } else if (result instanceof Raw) {
                type = ((Raw) result).type;
                if (!type.startsWith("text/") && !type.startsWith("application/json")) {
                    // the app's LoggingInterceptor re-reads every other body as text
                    ex.getResponseHeaders().set("type", "file");
                }
                out = ((Raw) result).body;
            } else {
                String json = result.toString();
                if (ToolRoutes.MD5_PATHS.contains(r.path)) {
                    boolean change = !md5(json).equalsIgnoreCase(r.headers.get("md5_content_code"));
                    ex.getResponseHeaders().set("data_change", String.valueOf(change));
                    if (!change) {
                        json = envelope(1, "成功", null).toString(); // the app keeps what it stored
                    }
                }
                out = json.getBytes(StandardCharsets.UTF_8);
            }
            if (result != null) {
                ex.getResponseHeaders().set("Content-Type", type);
                ex.sendResponseHeaders(200, out.length == 0 ? -1 : out.length);
            }
        } catch (Throwable e) {
            out = ("server error: " + e).getBytes(StandardCharsets.UTF_8);
            ex.getResponseHeaders().set("Content-Type", "text/plain;charset=utf-8");
            ex.sendResponseHeaders(500, out.length);
        }
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
    }

    /** The session rides on a cookie set at the first call; the auto-login headers rebind it. */
    private Session session(HttpExchange ex) {
        String sid = null;
        String cookies = ex.getRequestHeaders().getFirst("Cookie");
        if (cookies != null) {
            for (String c : cookies.split(";")) {
                if (c.trim().startsWith("SID=")) {
                    sid = c.trim().substring(4);
                }
            }
        }
        if (sid == null || !sessions.containsKey(sid)) {
            sid = UUID.randomUUID().toString();
            sessions.put(sid, new Session());
            ex.getResponseHeaders().add("Set-Cookie", "SID=" + sid + "; Path=/");
        }
        Session s = sessions.get(sid);
        JsonObject u = checkCode(ex.getRequestHeaders().getFirst("uid"), ex.getRequestHeaders().getFirst("auto_login_code"));
        if (u != null) {
            s.uid = s(u, "id");
        }
        return s;
    }

    JsonObject checkCode(String uid, String code) {
        JsonObject u = uid == null ? null : byId("users", uid);
        return u != null && code != null && code.equals(s(u, "_code")) ? u : null;
    }

    private Object dispatch(Req r) throws Exception {
        hits.merge(r.path, 1, Integer::sum);
        Route route = routes.get(r.path);
        if (route == null) {
            for (Map.Entry<String, Route> e : prefixes.entrySet()) {
                if (r.path.startsWith(e.getKey())) {
                    route = e.getValue();
                    break;
                }
            }
        }
        if (route == null) {
            return null;
        }
        Object data;
        try {
            data = route.run(r);
        } catch (Fail f) {
            return envelope(f.code, f.getMessage(), null);
        }
        return data instanceof Raw ? data : envelope(1, "成功", data);
    }

    JsonObject envelope(int code, String message, Object data) {
        JsonObject o = new JsonObject();
        o.addProperty("code", code);
        o.addProperty("message", message);
        if (data != null) {
            o.add("data", data instanceof JsonElement ? (JsonElement) data : gson.toJsonTree(data));
        }
        return o;
    }

    static void parseForm(String q, Map<String, String> into) throws IOException {
        if (q == null || q.isEmpty()) {
            return;
        }
        for (String pair : q.split("&")) {
            int i = pair.indexOf('=');
            String k = URLDecoder.decode(i < 0 ? pair : pair.substring(0, i), "UTF-8");
            into.put(k, i < 0 ? "" : URLDecoder.decode(pair.substring(i + 1), "UTF-8"));
        }
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream bo = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) {
            bo.write(buf, 0, n);
        }
        return bo.toByteArray();
    }

    static String md5(String text) {
        try {
            byte[] d = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte b : d) {
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    // ---------------------------------------------------------------- store helpers

    void on(String path, Route r) {
        routes.put(path, r);
    }

    List<JsonObject> table(String name) {
        return tables.computeIfAbsent(name, k -> new ArrayList<>());
    }

    JsonObject find(String table, String key, String value) {
        for (JsonObject o : table(table)) {
            if (value != null && value.equals(s(o, key))) {
                return o;
            }
        }
        return null;
    }

    JsonObject byId(String table, String id) {
        return find(table, "id", id);
    }

    JsonObject need(String table, String id) {
        JsonObject o = byId(table, id);
        if (o == null) {
            throw new Fail(-1, "内容不存在");
        }
        return o;
    }

    List<JsonObject> where(String table, Predicate<JsonObject> p) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject o : table(table)) {
            if (p.test(o)) {
                out.add(o);
            }
        }
        return out;
    }

    /** The row matching all key/value pairs (values compared as text; a null value matches no row), or null. */
    JsonObject match(String table, String... kv) {
        for (JsonObject o : table(table)) {
            boolean all = true;
            for (int i = 0; i < kv.length; i += 2) {
                all &= kv[i + 1] != null && kv[i + 1].equals(s(o, kv[i]));
            }
            if (all) {
                return o;
            }
        }
        return null;
    }

    JsonObject insert(String table, JsonObject o) {
        if (!o.has("id")) {
            o.addProperty("id", String.valueOf(nextId++));
        }
        if (!o.has("create_time")) {
            o.addProperty("create_time", now());
        }
        o.addProperty("_created", System.currentTimeMillis());
        table(table).add(0, o);
        return o;
    }

    /** Adds the row of these key/values (on) or removes it (off), unless so already; true when it was added. */
    boolean toggle(String table, boolean on, String... kv) {
        JsonObject o = match(table, kv);
        if (on && o == null) {
            insert(table, obj((Object[]) kv));
            return true;
        }
        if (!on && o != null) {
            table(table).remove(o);
        }
        return false;
    }

    static JsonObject obj(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) {
            Object v = kv[i + 1];
            o.add((String) kv[i], v == null ? null : v instanceof JsonElement ? (JsonElement) v
                    : v instanceof Number ? new JsonPrimitive((Number) v)
                    : v instanceof Boolean ? new JsonPrimitive((Boolean) v) : new JsonPrimitive(v.toString()));
        }
        return o;
    }

    static String s(JsonObject o, String k) {
        JsonElement e = o == null ? null : o.get(k);
        return e == null || e.isJsonNull() ? null : e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    static long lng(JsonObject o, String k) {
        try {
            return Long.parseLong(s(o, k));
        } catch (Exception e) {
            return 0;
        }
    }

    static boolean contains(JsonObject o, String keyword, String... keys) {
        for (String k : keys) {
            String v = s(o, k);
            if (keyword != null && v != null && v.toLowerCase().contains(keyword.trim().toLowerCase())) {
                return true;
            }
        }
        return false;
    }

    /** A public copy: keys starting with "_" are the server's own. */
    static JsonObject pub(JsonObject o) {
        JsonObject c = new JsonObject();
        for (Map.Entry<String, JsonElement> e : o.entrySet()) {
            if (!e.getKey().startsWith("_")) {
                c.add(e.getKey(), e.getValue().deepCopy());
            }
        }
        return c;
    }

    /** Public copies of all the rows. */
    static JsonArray all(List<JsonObject> rows) {
        JsonArray a = new JsonArray();
        rows.forEach(o -> a.add(pub(o)));
        return a;
    }

    /** One page by page_num (from 1) and page_size (default given), each row shaped by f. */
    static JsonArray page(Req r, List<JsonObject> rows, int defSize, Function<JsonObject, JsonObject> f) {
        int size = Math.max(1, r.pi("page_size", defSize));
        int from = (Math.max(1, r.pi("page_num", 1)) - 1) * size;
        JsonArray a = new JsonArray();
        for (int i = from; i < rows.size() && i < from + size; i++) {
            a.add(f.apply(rows.get(i)));
        }
        return a;
    }

    static JsonArray page(Req r, List<JsonObject> rows, int defSize) {
        return page(r, rows, defSize, StubServer::pub);
    }

    static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    static String today() {
        return new SimpleDateFormat("yyyy-MM-dd").format(new Date());
    }

    // ---------------------------------------------------------------- pages and images

    static Raw html(String title, String body) {
        String page = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><meta name=\"viewport\" "
                + "content=\"width=device-width\"><title>" + esc(title) + "</title></head><body><h3>"
                + esc(title) + "</h3>" + body + "</body></html>";
        return new Raw("text/html;charset=utf-8", page.getBytes(StandardCharsets.UTF_8));
    }

    static String esc(String s) {
        return s == null ? "" : s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    /** Digits 0-9 as 3x5 pixel masks, for the captcha image. */
    private static final int[] DIGITS = {0x7B6F, 0x2C97, 0x73E7, 0x73CF, 0x5BC9, 0x79CF, 0x79EF, 0x7249, 0x7BEF, 0x7BCF};

    /** A small PNG: plain colour, or the given digits drawn large (captcha). */
    static Raw png(int rgb, String digits) {
        int scale = 6;
        int w = digits == null ? 64 : digits.length() * 4 * scale + scale;
        int h = digits == null ? 64 : 7 * scale;
        java.awt.image.BufferedImage img = new java.awt.image.BufferedImage(w, h, java.awt.image.BufferedImage.TYPE_INT_RGB);
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                img.setRGB(x, y, rgb);
            }
        }
        for (int d = 0; digits != null && d < digits.length(); d++) {
            int mask = DIGITS[digits.charAt(d) - '0'];
            for (int py = 0; py < 5; py++) {
                for (int px = 0; px < 3; px++) {
                    if ((mask >> (14 - (py * 3 + px)) & 1) == 1) {
                        for (int y = 0; y < scale; y++) {
                            for (int x = 0; x < scale; x++) {
                                img.setRGB(scale + (d * 4 + px) * scale + x, scale + py * scale + y, 0x333333);
                            }
                        }
                    }
                }
            }
        }
        ByteArrayOutputStream bo = new ByteArrayOutputStream();
        try {
            javax.imageio.ImageIO.write(img, "png", bo);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return new Raw("image/png", bo.toByteArray());
    }
}
