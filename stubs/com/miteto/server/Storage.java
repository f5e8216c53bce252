// Part of the app backend stand-in (see MitetoServer): the OSS side of uploads (upload settings,
// STS tokens, path-style PUT and GET of objects checked against the issued security tokens, and
// the upload callback that files an upload as trend media, an album image or chat media), avatar
// and cover uploads (multipart), user albums, the server parameters (with the plain pages and the
// placeholder image they point at) and the update check.
package com.miteto.server;

import com.google.gson.JsonObject;
import com.miteto.server.Accounts.Account;
import com.miteto.server.MitetoServer.Call;
import com.sun.net.httpserver.HttpExchange;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.stream.Collectors;

import static com.miteto.server.MitetoServer.error;
import static com.miteto.server.MitetoServer.json;
import static com.miteto.server.MitetoServer.page;

public class Storage {
    static final String BUCKET = "miteto";
    /** The plain web pages that the server parameters point at (served as objects under pages/). */
    static final String[] PAGES = {"cash-out", "pay-faq", "asset-faq", "contact-us", "user-levels", "points",
            "account-seizure", "promotion", "certification", "game-hall", "splash-ad", "lottery"};
    /** A small solid placeholder image (PNG) for the splash ad, filters and first-recharge gifts. */
    static final String PLACEHOLDER_PNG = "iVBORw0KGgoAAAANSUhEUgAAAAgAAAAICAIAAABLbSncAAAAEUlEQVR42mOwz9+PFTEMLQkAh9VbQZ0YQCUAAAAASUVORK5CYII=";

    private final MitetoServer server;
    private final Map<String, byte[]> objects = new ConcurrentHashMap<>();
    /** Security token -> user name, for every STS token handed out. */
    private final Map<String, String> tokens = new ConcurrentHashMap<>();
    /** User name -> album image URLs. */
    private final Map<String, List<String>> albums = new ConcurrentHashMap<>();

    Storage(MitetoServer server) {
        this.server = server;
    }

    byte[] object(String path) {
        return objects.get(path);
    }

    List<String> imagesOf(String name) {
        return albums.getOrDefault(name, new ArrayList<>());
    }

    private String url(String path) {
        return server.baseUrl() + path;
    }

    /** A page of the server's parameters: its address, as H5Entity reads it. */
    private Map<String, Object> h5(String page) {
        return json("url", url("pages/" + page + ".html"));
    }

    /** An OSS PutObject (path style: /bucket/key), then the app server callback when one is asked. */
    String putObject(HttpExchange exchange, String path, byte[] body) {
        String owner = tokens.get(String.valueOf(exchange.getRequestHeaders().getFirst("x-oss-security-token")));
        if (owner == null) {
            throw error("E_AUTH", "AccessDenied: unknown security token");
        }
        String key = path.substring(1);
        objects.put(key, body);
        exchange.getResponseHeaders().set("ETag", "\"" + Accounts.md5(new String(body, StandardCharsets.ISO_8859_1)).toUpperCase() + "\"");
        String callback = exchange.getRequestHeaders().getFirst("x-oss-callback");
        if (callback == null) {
            return "";
        }
        JsonObject spec = server.gson.fromJson(new String(Base64.getDecoder().decode(callback), StandardCharsets.UTF_8), JsonObject.class);
        String text = spec.get("callbackBody").getAsString().replace("${object}", key.substring(key.indexOf('/') + 1))
                .replace("${bucket}", key.substring(0, key.indexOf('/'))).replace("${size}", String.valueOf(body.length))
                .replace("${mimeType}", key.endsWith(".mp4") ? "video/mp4" : "image/jpeg");
        String vars = exchange.getRequestHeaders().getFirst("x-oss-callback-var");
        if (vars != null) {
            JsonObject values = server.gson.fromJson(new String(Base64.getDecoder().decode(vars), StandardCharsets.UTF_8), JsonObject.class);
            for (String name : values.keySet()) {
                text = text.replace("${" + name + "}", values.get(name).getAsString());
            }
        }
        Map<String, String> params = new ConcurrentHashMap<>();
        Call.parseQuery(text, params);
        params.put("object", key);
        params.put("owner", owner);
        return server.answer(uploaded(new Call(server, "osscallback", params)));
    }

    /** The upload callback: files the object under its module and answers the media entity. */
    private Object uploaded(Call call) {
        Account owner = server.accounts.find(call.get("owner"));
        String url = url(call.get("object"));
        String module = call.get("moduleName");
        boolean chat = call.get("object").startsWith("im/");
        if (!"trends".equals(module) && !"onelivetrends".equals(module) && !"noticethumb".equals(module) && !chat) {
            albums.computeIfAbsent(owner.name, k -> new ArrayList<>()).add(url);
        }
        return json("url", url, "filename", url, "filePath", call.get("object"), "size", call.integer("size", 0));
    }

    private Object ossConfig(Call call) {
        call.user();
        String callback = server.baseUrl() + "osscallback";
        String module = call.get("appModule").isEmpty() ? "images" : call.get("appModule");
        return json("aliyun_endpoint", "localhost:" + server.port(), "ossEndPoint", "http://localhost:" + server.port(),
                "bucketName", BUCKET, "images_bucket", BUCKET, "uploadDir", module + "/",
                "callbackUrl", callback, "images_callback_url", callback, "imserver_callback_url", callback,
                "images_video_dir", "video/", "images_picture_dir", "picture/", "imserver_picture_dir", "im/picture/", "imserver_video_dir", "im/video/");
    }

    /** A fresh STS token for the caller, flat, with the key names the asking screen reads. */
    private Object stsToken(Call call, boolean capitalised) {
        Account user = call.user();
        String token = UUID.randomUUID().toString();
        tokens.put(token, user.name);
        String id = "STS." + user.name;
        String secret = Accounts.md5(token);
        String expiration = java.time.Instant.now().plusSeconds(3600).truncatedTo(java.time.temporal.ChronoUnit.SECONDS).toString();
        Map<String, Object> body = capitalised
                ? json("StatusCode", 200, "AccessKeyId", id, "AccessKeySecret", secret, "SecurityToken", token, "Expiration", expiration)
                : json("accessKeyId", id, "accessKeySecret", secret, "securityToken", token, "expiration", expiration);
        return new MitetoServer.Raw(server.gson.toJson(body));
    }

    private Object uploadImage(Call call) {
        Account user = call.user();
        byte[] file = call.files.get("file");
        if (file == null) {
            throw error("E_PARAM", "missing file");
        }
        String key = BUCKET + "/" + call.name + "/" + user.name + "/" + UUID.randomUUID() + ".jpg";
        objects.put(key, file);
        // a thumb with no vid is the user's own picture
        if ("uploadlogo".equals(call.name) || call.get("vid").isEmpty()) {
            user.logourl = url(key);
            return json("logourl", user.logourl, "url", user.logourl, "msg", "");
        }
        if (!call.get("vid").isEmpty()) {
            server.media.video(call.get("vid")).thumb = url(key);
        }
        return json("logourl", "", "url", url(key), "msg", "");
    }

    /** Reads a multipart/form-data body into text fields and files. */
    static void parseMultipart(byte[] body, String boundary, Map<String, String> fields, Map<String, byte[]> files) {
        String text = new String(body, StandardCharsets.ISO_8859_1);
        for (String part : text.split("--" + boundary)) {
            int split = part.indexOf("\r\n\r\n");
            if (split < 0) {
                continue;
            }
            String headers = part.substring(0, split);
            String content = part.substring(split + 4, Math.max(split + 4, part.length() - 2));
            String name = headers.replaceAll("(?s).*?[; ]name=\"([^\"]*)\".*", "$1");
            if (headers.contains("filename=")) {
                files.put(name, content.getBytes(StandardCharsets.ISO_8859_1));
            } else {
                fields.put(name, new String(content.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
            }
        }
    }

    void register() {
        server.on(this::ossConfig, "ossconfig");
        server.on(c -> stsToken(c, false), "ossfederationtoken", "ossststoken");
        server.on(c -> stsToken(c, true), "sessionurlprefix");
        server.on(this::uploadImage, "uploadlogo", "uploadthumb");
        server.on(c -> {
            String owner = c.get("name").isEmpty() ? c.user().name : c.get("name");
            boolean mine = c.viewer() != null && c.viewer().name.equals(owner);
            Map<String, Object> result = page(c, "images", imagesOf(owner).stream().map(u -> json("imageId",
                    u.hashCode() & 0x7fffffff, "coverThumb", u, "playUrl", u, "type", 0, "auditStatus", 1, "isMine", mine))
                    .collect(Collectors.toList()));
            result.put("list", result.get("images"));
            return result;
        }, "personalimagelist");
        for (String page : PAGES) {
            objects.put("pages/" + page + ".html", ("<html><body><h1>" + page.replace('-', ' ') + "</h1></body></html>")
                    .getBytes(StandardCharsets.UTF_8));
        }
        objects.put("pages/placeholder.png", Base64.getDecoder().decode(PLACEHOLDER_PNG));
        server.on(c -> json("home_page", 0, "mic", "1", "pk", "1", "solo_rate", "1", "agora_app_id", "miteto-solo",
                "ieasy_agora_app_id", "miteto-live", "meiqia_access_key", "", "goodslist", Wallet.GOODS.stream().map(g -> json("id",
                        g.get("id"), "name", g.get("title"), "cost", g.get("price"), "costtype", 1, "anitype", 0, "pic", ""))
                        .collect(Collectors.toList()),
                "cashoutinfo", h5("cash-out"), "payinfo", h5("pay-faq"), "assetinfo", h5("asset-faq"),
                "contactinfo", h5("contact-us"), "userlevelinfo", h5("user-levels"), "scoreinfo", h5("points"),
                "freeuserinfo", h5("account-seizure"), "inviteinfo", h5("promotion"),
                "user_certification_url", url("pages/certification.html"), "gm_hall_url", url("pages/game-hall.html"),
                "lottery_h5_url", url("pages/lottery.html"), "switchlist", json("pay_convert", "1", "open_convert", "1"),
                "gm_hall_flag", true, "show_game", true, "aclocation_type", true, "alipay_switch", "1",
                "gift_quantity", Arrays.asList("1", "10", "66", "188"), "encrypt_key", "miteto-game-key0",
                "encrypt_iv", "miteto-game-iv00", "quick_gift_id", 1, "countdown_gift_id", Wallet.COUNTDOWN_GIFT.get("id"),
                "filter", Arrays.asList("natural", "warm", "cool").stream().map(f -> json("md5", Accounts.md5(f),
                        "unselected_icon", url("pages/placeholder.png"), "selected_icon", url("pages/placeholder.png"),
                        "default_val", 0.65)).collect(Collectors.toList()),
                "screen_list", Arrays.asList(json("type", 1, "ad_url", url("pages/splash-ad.html"), "start_time",
                        "2020-01-01 00:00:00", "end_time", "2099-12-31 23:59:59", "duration", 3,
                        "url", url("pages/placeholder.png"))),
                "first_recharge", json("state", c.viewer() != null && server.wallet.recharged(c.viewer()) ? 0 : 1,
                        "new_url", url("pages/placeholder.png"), "data", Wallet.GOODS.subList(0, 3).stream().map(g ->
                                json("img", url("pages/placeholder.png"), "name", g.get("title"))).collect(Collectors.toList()))),
                "serverparam");
        server.on(c -> json("update", 0, "updateVersion", c.get("versionCode"), "updateLog", ""), "checkupdate");
    }
}
