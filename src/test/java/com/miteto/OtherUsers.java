package com.miteto;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.valvivio.video.bean.user.User;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Base64;

/**
 * What other users do on the backend stand-in while the app runs (start a live, post a trend, send
 * a gift), through its HTTP API with their own sessions; and what the server holds, asked the same way.
 */
public final class OtherUsers {

    private OtherUsers() {
    }

    /** The answer (retinfo, or the whole of a flat body) of an endpoint called as user, with name, value pairs as parameters. */
    public static JsonElement call(User user, String endpoint, String... params) throws IOException {
        StringBuilder query = new StringBuilder("sessionid=").append(user.getSessionid());
        for (int i = 0; i + 1 < params.length; i += 2) {
            query.append('&').append(params[i]).append('=').append(URLEncoder.encode(params[i + 1], "UTF-8"));
        }
        HttpURLConnection connection = open(endpoint + "?" + query);
        JsonObject reply = new JsonParser().parse(read(connection)).getAsJsonObject();
        if (!reply.has("retval")) {
            return reply;
        }
        if (!"ok".equals(reply.get("retval").getAsString())) {
            throw new IOException(endpoint + ": " + reply);
        }
        return reply.get("retinfo");
    }

    /** Starts a live with that title; its vid. */
    public static String startLive(User anchor, String title) throws IOException {
        return call(anchor, "livestart", "title", title).getAsJsonObject().get("vid").getAsString();
    }

    /** Buys coins (the payment confirmed as a test may) and sends the anchor a gift of 10. */
    public static void sendGift(User sender, User anchor) throws IOException {
        String order = call(sender, "payorder", "rmb", "6").getAsJsonObject().get("orderid").getAsString();
        AppTestRunner.server().markPaid(order);
        call(sender, "sendgift", "name", anchor.getName(), "goodsid", "2");
    }

    /** Uploads a picture and publishes it as a trend, the way the publish screen does; the new trend's id. */
    public static int postTrend(User author) throws IOException {
        call(author, "feedback", "image", "[\"" + upload(author, "trends") + "\"]", "video", "");
        JsonElement trends = call(author, "usertrendslist", "name", author.getName()).getAsJsonObject().get("list");
        return trends.getAsJsonArray().get(0).getAsJsonObject().get("tid").getAsInt();
    }

    /** Uploads a picture the way the app's uploads do, filed under that module (trends, or images: the user's album); its address. */
    public static String upload(User owner, String module) throws IOException {
        String token = call(owner, "ossfederationtoken").getAsJsonObject().get("securityToken").getAsString();
        String path = "miteto/" + module + "/" + owner.getName() + System.nanoTime() + ".jpg";
        HttpURLConnection connection = open(path);
        connection.setRequestMethod("PUT");
        connection.setDoOutput(true);
        connection.setRequestProperty("x-oss-security-token", token);
        connection.setRequestProperty("x-oss-callback", Base64.getEncoder().encodeToString(
                ("{\"callbackBody\":\"moduleName=" + module + "\"}").getBytes(StandardCharsets.UTF_8)));
        try (OutputStream out = connection.getOutputStream()) {
            out.write(new byte[]{(byte) 0xFF, (byte) 0xD8, (byte) 0xFF, (byte) 0xD9});
        }
        read(connection);
        return AppTestRunner.server().baseUrl() + path;
    }

    private static HttpURLConnection open(String path) throws IOException {
        return (HttpURLConnection) new URL(AppTestRunner.server().baseUrl() + path).openConnection();
    }

    private static String read(HttpURLConnection connection) throws IOException {
        InputStream in = connection.getResponseCode() < 400 ? connection.getInputStream() : connection.getErrorStream();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return new String(out.toByteArray(), StandardCharsets.UTF_8);
    }
}
