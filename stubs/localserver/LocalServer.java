package localserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;

/**
 * Replacement for the app's HTTP servers, which cannot be had here: a small server on the JDK's own HTTP server,
 * on a free port of this machine, answering the requests of the app's jobs from the data set beside it
 * (localserver/*.json) and keeping what the jobs change (users, tokens, follows, balances...) in {@link Store}.
 * {@link #start()} starts it once per JVM and sets "dy.local.host" (and "norvarex.host") to its address, so every
 * host of the app points at it. Each area of the app has a file of its own (StartArea, HomeArea, ...) that
 * registers its paths. A path that no area serves answers 404 with an error in every wrapper's form.
 * Run alone: java -cp target/classes:... localserver.LocalServer [port]
 */
public final class LocalServer {

    /** One request's answer: the wrapper object (see {@link #ok} and the others), or a {@link Raw} body. */
    public interface Handler {
        Object handle(Request request) throws Exception;
    }

    /** A body sent as it is. */
    public static final class Raw {
        final int status;
        final String type;
        final byte[] body;

        public Raw(int status, String type, byte[] body) {
            this.status = status;
            this.type = type;
            this.body = body;
        }
    }

    /** One request: its method, path, query and form parameters (merged), headers and the user its token names. */
    public static final class Request {
        public final String method;
        public final String path;
        public final Map<String, String> params;
        public final byte[] body;
        private final HttpExchange exchange;

        Request(HttpExchange exchange, Map<String, String> params, byte[] body) {
            this.exchange = exchange;
            this.method = exchange.getRequestMethod();
            this.path = exchange.getRequestURI().getPath();
            this.params = params;
            this.body = body;
        }

        public String param(String name) {
            return params.get(name);
        }

        public String param(String name, String fallback) {
            String value = params.get(name);
            return value == null || value.isEmpty() ? fallback : value;
        }

        public int intParam(String name, int fallback) {
            try {
                return Integer.parseInt(param(name, String.valueOf(fallback)).trim());
            } catch (NumberFormatException e) {
                return fallback;
            }
        }

        public String header(String name) {
            return exchange.getRequestHeaders().getFirst(name);
        }

        /** The token the request carries (parameter "token" or header "token"), or null. */
        public String token() {
            String token = param("token");
            return token == null || token.isEmpty() ? header("token") : token;
        }

        /** The logged-in user whose token the request carries, or null. */
        public JSONObject user() {
            return get().store.userOfToken(token());
        }
    }

    private static LocalServer instance;

    public final Store store;
    public final String base;
    private final HttpServer http;
    private final Map<String, Handler> routes = new ConcurrentHashMap<>();
    private final Map<String, Handler> prefixes = new ConcurrentHashMap<>();

    private LocalServer(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        base = "http://127.0.0.1:" + http.getAddress().getPort();
        store = new Store(base);
        http.createContext("/", this::serve);
        http.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread thread = new Thread(r, "local-server");
            thread.setDaemon(true);
            return thread;
        }));
    }

    /** Starts the server once per JVM on a free port and points the app's hosts at it; returns its base url. */
    public static synchronized String start() {
        if (instance == null) {
            try {
                instance = new LocalServer(0);
            } catch (IOException e) {
                throw new IllegalStateException("local server", e);
            }
            instance.registerAreas();
            instance.http.start();
            DanmakuServer.start(instance);
            System.setProperty("dy.local.host", instance.base);
            System.setProperty("norvarex.host", instance.base);
        }
        return instance.base;
    }

    public static LocalServer get() {
        start();
        return instance;
    }

    private void registerAreas() {
        route("/img/*", r -> new Raw(200, "image/png", Store.resource("placeholder.png")));
        StartArea.register(this);
        HomeArea.register(this);
        BrowseArea.register(this);
        RoomArea.register(this);
        RoomPlayArea.register(this);
        VideoArea.register(this);
        UserArea.register(this);
        RechargeArea.register(this);
        BroadcastArea.register(this);
        CommunityArea.register(this);
        MessageArea.register(this);
        GameArea.register(this);
        FmArea.register(this);
        OverlayArea.register(this);
        ValentineArea.register(this);
    }

    /** Serves path (case is ignored); a path ending in "/*" serves every path below it. */
    public void route(String path, Handler handler) {
        String key = path.toLowerCase(Locale.ROOT);
        if (key.endsWith("/*")) {
            prefixes.put(key.substring(0, key.length() - 1), handler);
        } else {
            routes.put(key, handler);
        }
    }

    /** W1: {"error":0,"data":data}. */
    public static JSONObject ok(Object data) {
        JSONObject reply = new JSONObject(true);
        reply.put("error", 0);
        reply.put("data", data);
        return reply;
    }

    /** W1's failure: {"error":code,"data":message}. */
    public static JSONObject error(int code, String message) {
        JSONObject reply = new JSONObject(true);
        reply.put("error", code);
        reply.put("data", message);
        reply.put("msg", message);
        return reply;
    }

    /** W2: {"status_code":200,"message":"ok","data":data}. */
    public static JSONObject ok2(Object data) {
        JSONObject reply = new JSONObject(true);
        reply.put("status_code", 200);
        reply.put("message", "ok");
        reply.put("data", data);
        return reply;
    }

    /** W2's failure. */
    public static JSONObject error2(int code, String message) {
        JSONObject reply = new JSONObject(true);
        reply.put("status_code", code);
        reply.put("message", message);
        reply.put("data", null);
        return reply;
    }

    /** W3: {"code":0,"data":data}. */
    public static JSONObject ok3(Object data) {
        JSONObject reply = new JSONObject(true);
        reply.put("code", 0);
        reply.put("data", data);
        return reply;
    }

    private Handler find(String path) {
        String key = path.toLowerCase(Locale.ROOT);
        Handler handler = routes.get(key);
        if (handler == null && key.endsWith("/")) {
            handler = routes.get(key.substring(0, key.length() - 1));
        }
        String best = null;
        if (handler == null) {
            for (String prefix : prefixes.keySet()) {
                if (key.startsWith(prefix) && (best == null || prefix.length() > best.length())) {
                    best = prefix;
                }
            }
            handler = best == null ? null : prefixes.get(best);
        }
        return handler;
    }

    private void serve(HttpExchange exchange) throws IOException {
        try {
            byte[] body = read(exchange.getRequestBody());
            Map<String, String> params = new LinkedHashMap<>();
            parse(exchange.getRequestURI().getRawQuery(), params);
            String type = exchange.getRequestHeaders().getFirst("Content-Type");
            if (type != null && type.startsWith("application/x-www-form-urlencoded")) {
                parse(new String(body, StandardCharsets.UTF_8), params);
            } else if (type != null && type.startsWith("multipart/form-data")) {
                parseMultipart(body, type, params);
            }
            Handler handler = find(exchange.getRequestURI().getPath());
            Object reply;
            if (handler == null) {
                System.out.println("Local server: not served: " + exchange.getRequestMethod() + " " + exchange.getRequestURI());
                JSONObject missing = error(404, "not served: " + exchange.getRequestURI().getPath());
                missing.put("status_code", 404);
                missing.put("code", 404);
                reply = new Raw(404, "application/json; charset=utf-8", missing.toJSONString().getBytes(StandardCharsets.UTF_8));
            } else {
                reply = handler.handle(new Request(exchange, params, body));
            }
            Raw raw = reply instanceof Raw ? (Raw) reply
                : new Raw(200, "application/json; charset=utf-8", JSON.toJSONString(reply).getBytes(StandardCharsets.UTF_8));
            exchange.getResponseHeaders().set("Content-Type", raw.type);
            exchange.sendResponseHeaders(raw.status, raw.body.length == 0 ? -1 : raw.body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(raw.body);
            }
        } catch (Exception e) {
            byte[] failure = error(500, String.valueOf(e)).toJSONString().getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(500, failure.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(failure);
            }
        } finally {
            exchange.close();
        }
    }

    static byte[] read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    private static void parse(String encoded, Map<String, String> params) {
        if (encoded == null || encoded.isEmpty()) {
            return;
        }
        for (String pair : encoded.split("&")) {
            int eq = pair.indexOf('=');
            String name = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            params.put(URLDecoder.decode(name, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
    }

    /** The text fields of a multipart form (files are kept as their file name). */
    private static void parseMultipart(byte[] body, String type, Map<String, String> params) {
        int at = type.indexOf("boundary=");
        if (at < 0) {
            return;
        }
        String boundary = "--" + type.substring(at + 9).replace("\"", "");
        String text = new String(body, StandardCharsets.ISO_8859_1);
        for (String part : text.split(java.util.regex.Pattern.quote(boundary))) {
            int headerEnd = part.indexOf("\r\n\r\n");
            int nameAt = part.indexOf("name=\"");
            if (headerEnd < 0 || nameAt < 0 || nameAt > headerEnd) {
                continue;
            }
            String name = part.substring(nameAt + 6, part.indexOf('"', nameAt + 6));
            int fileAt = part.indexOf("filename=\"");
            String value = fileAt >= 0 && fileAt < headerEnd
                ? part.substring(fileAt + 10, part.indexOf('"', fileAt + 10))
                : part.substring(headerEnd + 4, Math.max(headerEnd + 4, part.length() - 2));
            params.put(name, new String(value.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
        }
    }

    public static void main(String[] args) throws Exception {
        instance = new LocalServer(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        instance.registerAreas();
        instance.http.start();
        System.out.println("Serving " + instance.base);
    }
}
