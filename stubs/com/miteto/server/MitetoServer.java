// Stands for the app's own backend server, which can't be had here: the API behind
// com.valvivio.video.net.ApiUrls (and LiveApi's extra paths), the live-room comment server
// (leave, comment, getcomments, getstatus, liveownershutup) and the OSS-style object upload.
// It keeps everything in memory and answers on 127.0.0.1. Every reply is the app's envelope
// {"retval", "reterr", "retinfo"} together with the Lotus form {"code", "msg", "data"} of the same
// answer, since several endpoints are read both ways (retinfo is what RequestClientImpl and the
// typed OkGo callbacks hand on; the *Result/BaseEntity beans read the whole envelope). STS token
// bodies are sent flat. Private letters and 1-to-1 call signals are published on the ImServer,
// on the receiver's personal channel (its imuser), as IMReceiveEntity JSON. Payments stay unpaid until a test calls markPaid. Start it alone with
// main() (optional port argument); point the app at it with -Dmiteto.api.base=<baseUrl()>.
package com.miteto.server;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class MitetoServer {

    /** One endpoint: its answer (the payload of an "ok" reply), or an ApiError. */
    public interface Handler {
        Object handle(Call call);
    }

    /** A reply with a retval other than "ok". */
    public static class ApiError extends RuntimeException {
        final String retval;

        public ApiError(String retval, String message) {
            super(message);
            this.retval = retval;
        }
    }

    /** A body sent as it is, without the envelope. */
    static final class Raw {
        final String json;

        Raw(String json) {
            this.json = json;
        }
    }

    private static final Map<String, Integer> LOTUS_CODES = new HashMap<>();

    static {
        LOTUS_CODES.put("E_SESSION", 19101);
        LOTUS_CODES.put("E_PARAM", 19102);
        LOTUS_CODES.put("E_USER_NOT_EXISTS", 19201);
        LOTUS_CODES.put("E_USER_FOLLOW_SELF", 19202);
        LOTUS_CODES.put("E_USER_PHONE_NOT_EXISTS", 19301);
        LOTUS_CODES.put("E_ECOIN_NOT_ENOUGH", 19401);
    }

    final Gson gson = new Gson();
    private final Map<String, Handler> routes = new HashMap<>();
    final Accounts accounts = new Accounts(this);
    final Media media = new Media(this);
    final Wallet wallet = new Wallet(this);
    final Talk talk = new Talk(this);
    final Storage storage = new Storage(this);
    /** The IM server the app's ChatClient connects to; private letters and call signals go out on it. */
    final ImServer im = new ImServer();
    /** The media server the anchors' RTMP pushes (live_url, push_url) go to. */
    final RtmpServer rtmp = new RtmpServer();
    private HttpServer http;
    private ExecutorService executor;

    public MitetoServer() {
        accounts.register();
        media.register();
        wallet.register();
        talk.register();
        storage.register();
    }

    void on(Handler handler, String... names) {
        for (String name : names) {
            routes.put(name, handler);
        }
    }

    public void start() throws IOException {
        start(0);
    }

    public void start(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", this::serve);
        executor = Executors.newCachedThreadPool();
        http.setExecutor(executor);
        http.start();
        im.start();
        rtmp.start();
    }

    public void stop() {
        http.stop(0);
        executor.shutdownNow();
        im.stop();
        rtmp.stop();
    }

    /** The WebSocket address of the IM server that starts and stops with this one. */
    public String imUrl() {
        return im.url();
    }

    public int port() {
        return http.getAddress().getPort();
    }

    /** The API base the app takes as miteto.api.base, e.g. "http://127.0.0.1:8123/". */
    public String baseUrl() {
        return "http://127.0.0.1:" + port() + "/";
    }

    /** The test's own payment confirmation: credits the order's coins to its buyer. */
    public boolean markPaid(String orderId) {
        return wallet.markPaid(orderId);
    }

    /** The last SMS code sent to a phone (as the app sends it, e.g. "+8613800000000"). */
    public String smsCode(String phone) {
        return accounts.smsCode(phone);
    }

    /** An uploaded object ("bucket/key"), or null. */
    public byte[] object(String path) {
        return storage.object(path);
    }

    public static void main(String[] args) throws IOException {
        MitetoServer server = new MitetoServer();
        server.start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        System.out.println("Backend stand-in listening; run the app with -Dmiteto.api.base=" + server.baseUrl());
    }

    private void serve(HttpExchange exchange) throws IOException {
        byte[] body = readAll(exchange.getRequestBody());
        String path = exchange.getRequestURI().getPath();
        byte[] stored = "GET".equals(exchange.getRequestMethod()) ? storage.object(path.substring(1)) : null;
        if (stored != null) {
            exchange.sendResponseHeaders(200, stored.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(stored);
            }
            return;
        }
        String reply;
        int status = 200;
        try {
            if ("PUT".equals(exchange.getRequestMethod()) && !path.endsWith("/")) {
                reply = storage.putObject(exchange, path, body);
            } else {
                String name = path.substring(path.lastIndexOf('/') + 1);
                Call call = Call.of(this, name, exchange, body);
                Handler handler = routes.get(name);
                if (handler == null) {
                    status = 404;
                    throw new ApiError("E_NOT_FOUND", "no such endpoint: " + name);
                }
                reply = answer(handler.handle(call));
            }
        } catch (ApiError e) {
            reply = error(e);
            if ("PUT".equals(exchange.getRequestMethod())) {
                status = 403;
            }
        } catch (RuntimeException e) {
            status = 500;
            reply = error(new ApiError("E_SERVER", String.valueOf(e)));
        }
        byte[] bytes = reply.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    String answer(Object payload) {
        if (payload instanceof Raw) {
            return ((Raw) payload).json;
        }
        JsonElement info = gson.toJsonTree(payload == null ? "" : payload);
        JsonObject envelope = new JsonObject();
        envelope.addProperty("retval", "ok");
        envelope.addProperty("reterr", "");
        envelope.add("retinfo", info);
        envelope.addProperty("code", 0);
        envelope.addProperty("msg", "ok");
        envelope.add("data", info);
        return envelope.toString();
    }

    private String error(ApiError e) {
        JsonObject envelope = new JsonObject();
        envelope.addProperty("retval", e.retval);
        envelope.addProperty("reterr", e.getMessage());
        envelope.addProperty("code", LOTUS_CODES.getOrDefault(e.retval, 19000));
        envelope.addProperty("msg", e.retval);
        return envelope.toString();
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    /** A JSON object from key, value pairs, in order. */
    static Map<String, Object> json(Object... keyValues) {
        Map<String, Object> map = new LinkedHashMap<>();
        for (int i = 0; i + 1 < keyValues.length; i += 2) {
            map.put((String) keyValues[i], keyValues[i + 1]);
        }
        return map;
    }

    /** One page of a list as the app's *Array beans read it: count, next, total and the items; a count of 0 asks for all. */
    static Map<String, Object> page(Call call, String key, List<?> items) {
        int start = Math.max(0, call.integer("start", 0));
        int count = call.integer("count", 20) == 0 ? items.size() : call.integer("count", 20);
        List<Object> slice = new ArrayList<>();
        for (int i = start; i < items.size() && slice.size() < count; i++) {
            slice.add(items.get(i));
        }
        return json("count", slice.size(), "next", start + slice.size(), "total", items.size(), key, slice);
    }

    static ApiError error(String retval, String message) {
        return new ApiError(retval, message);
    }

    /** One request: its parameters (query, form, JSON or multipart fields) and uploaded files. */
    public static final class Call {
        final MitetoServer server;
        final String name;
        final Map<String, String> params = new HashMap<>();
        final Map<String, byte[]> files = new HashMap<>();

        Call(MitetoServer server, String name, Map<String, String> params) {
            this.server = server;
            this.name = name;
            this.params.putAll(params);
        }

        static Call of(MitetoServer server, String name, HttpExchange exchange, byte[] body) {
            Call call = new Call(server, name, new HashMap<>());
            parseQuery(exchange.getRequestURI().getRawQuery(), call.params);
            String type = String.valueOf(exchange.getRequestHeaders().getFirst("Content-Type"));
            if (type.startsWith("application/json")) {
                JsonObject object = server.gson.fromJson(new String(body, StandardCharsets.UTF_8), JsonObject.class);
                for (Map.Entry<String, JsonElement> entry : object.entrySet()) {
                    JsonElement value = entry.getValue();
                    call.params.put(entry.getKey(), value.isJsonPrimitive() ? value.getAsString() : value.toString());
                }
            } else if (type.startsWith("multipart/form-data")) {
                Storage.parseMultipart(body, type.substring(type.indexOf("boundary=") + 9), call.params, call.files);
            } else {
                parseQuery(new String(body, StandardCharsets.UTF_8), call.params);
            }
            for (String header : new String[]{"sessionid", "devid"}) {
                String value = exchange.getRequestHeaders().getFirst(header);
                if (value != null && !call.params.containsKey(header)) {
                    call.params.put(header, value);
                }
            }
            return call;
        }

        static void parseQuery(String query, Map<String, String> into) {
            if (query == null || query.isEmpty()) {
                return;
            }
            for (String pair : query.split("&")) {
                int equals = pair.indexOf('=');
                if (equals > 0) {
                    try {
                        into.put(URLDecoder.decode(pair.substring(0, equals), "UTF-8"),
                                URLDecoder.decode(pair.substring(equals + 1), "UTF-8"));
                    } catch (IOException | IllegalArgumentException e) {
                        into.put(pair.substring(0, equals), pair.substring(equals + 1));
                    }
                }
            }
        }

        public String get(String key) {
            String value = params.get(key);
            return value == null ? "" : value;
        }

        public String require(String key) {
            String value = get(key);
            if (value.isEmpty()) {
                throw error("E_PARAM", "missing " + key);
            }
            return value;
        }

        public int integer(String key, int fallback) {
            try {
                return Integer.parseInt(get(key).trim());
            } catch (NumberFormatException e) {
                return fallback;
            }
        }

        public boolean flag(String key) {
            String value = get(key);
            return "1".equals(value) || "true".equalsIgnoreCase(value);
        }

        /** The caller's account, from "sessionid" (the comment server's "sid"); E_SESSION without one. */
        public Accounts.Account user() {
            Accounts.Account user = viewer();
            if (user == null) {
                throw error("E_SESSION", "please log in");
            }
            return user;
        }

        /** The caller's account, or null for a guest. */
        public Accounts.Account viewer() {
            String session = get("sessionid");
            return server.accounts.bySession(session.isEmpty() ? get("sid") : session);
        }
    }
}
