// Stand-in for the centrifuge real-time client (a gomobile binding with native code, not served).
// It connects over a WebSocket (OkHttp) to the URL it is given and carries these JSON text frames:
//   client -> server: {"method":"connect","token":T}              sent when the socket opens
//                     {"method":"subscribe","channel":C}
//                     {"method":"unsubscribe","channel":C}
//                     {"method":"history","channel":C}
//                     {"method":"ping"}                           every ping interval
//   server -> client: {"method":"connect","client":ID}             -> ConnectHandler
//                     {"method":"subscribe","channel":C}           -> SubscribeSuccessHandler
//                     {"method":"subscribe","channel":C,"error":E} -> SubscribeErrorHandler
//                     {"method":"publish","channel":C,"data":V}    -> PublishHandler (V as UTF-8 JSON)
//                     {"method":"history","channel":C,"publications":[V,...]} -> PublishHandler, each
//                     {"method":"disconnect","reason":R}           -> DisconnectHandler
// Handlers run on OkHttp's socket thread, as the native client's run on its own threads.
package centrifuge;

import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Client {

    private final String url;
    private final Config config;
    private final Map<String, Subscription> subscriptions = new ConcurrentHashMap<>();
    private String token = "";
    private String headerName;
    private String headerValue;
    private ConnectHandler connectHandler;
    private DisconnectHandler disconnectHandler;
    private WebSocket socket;

    Client(String url, Config config) {
        this.url = url;
        this.config = config;
    }

    public void onConnect(ConnectHandler handler) {
        connectHandler = handler;
    }

    public void onDisconnect(DisconnectHandler handler) {
        disconnectHandler = handler;
    }

    public void setToken(String token) {
        this.token = token;
    }

    /** A header sent with the WebSocket handshake; an empty name sends none. */
    public void setHeader(String name, String value) {
        headerName = name;
        headerValue = value;
    }

    public Subscription newSubscription(String channel) throws Exception {
        Subscription subscription = new Subscription(this, channel);
        subscriptions.put(channel, subscription);
        return subscription;
    }

    public void connect() throws Exception {
        OkHttpClient http = new OkHttpClient.Builder()
                .pingInterval(config.pingIntervalMilliseconds, TimeUnit.MILLISECONDS)
                .readTimeout(config.readTimeoutMilliseconds, TimeUnit.MILLISECONDS)
                .writeTimeout(config.writeTimeoutMilliseconds, TimeUnit.MILLISECONDS)
                .build();
        Request.Builder request = new Request.Builder().url(url);
        if (headerName != null && !headerName.isEmpty()) {
            request.header(headerName, headerValue);
        }
        socket = http.newWebSocket(request.build(), new WebSocketListener() {
            @Override
            public void onOpen(WebSocket webSocket, Response response) {
                try {
                    webSocket.send(new JSONObject().put("method", "connect").put("token", token).toString());
                } catch (JSONException e) {
                    webSocket.close(1011, e.getMessage());
                }
            }

            @Override
            public void onMessage(WebSocket webSocket, String text) {
                try {
                    receive(new JSONObject(text));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onClosed(WebSocket webSocket, int code, String reason) {
                disconnected(reason);
            }

            @Override
            public void onFailure(WebSocket webSocket, Throwable t, Response response) {
                disconnected(String.valueOf(t.getMessage()));
            }
        });
    }

    public void disconnect() throws Exception {
        if (socket != null) {
            socket.close(1000, "client disconnect");
        }
    }

    void send(String method, String channel) throws Exception {
        if (socket == null || !socket.send(new JSONObject().put("method", method).put("channel", channel).toString())) {
            throw new IllegalStateException("not connected");
        }
    }

    void forget(String channel) {
        subscriptions.remove(channel);
    }

    private void receive(JSONObject message) throws JSONException {
        String method = message.optString("method");
        Subscription subscription = subscriptions.get(message.optString("channel"));
        switch (method) {
            case "connect":
                if (connectHandler != null) {
                    connectHandler.onConnect(this, new ConnectEvent(message.optString("client")));
                }
                break;
            case "disconnect":
                disconnected(message.optString("reason"));
                break;
            case "subscribe":
                if (subscription == null) {
                    break;
                }
                if (message.has("error")) {
                    if (subscription.errorHandler != null) {
                        subscription.errorHandler.onSubscribeError(subscription, new SubscribeErrorEvent(message.getString("error")));
                    }
                } else if (subscription.successHandler != null) {
                    subscription.successHandler.onSubscribeSuccess(subscription, new SubscribeSuccessEvent());
                }
                break;
            case "publish":
                publish(subscription, message.opt("data"));
                break;
            case "history":
                JSONArray publications = message.optJSONArray("publications");
                for (int i = 0; publications != null && i < publications.length(); i++) {
                    publish(subscription, publications.get(i));
                }
                break;
            default:
                break;
        }
    }

    private void publish(Subscription subscription, Object data) {
        if (subscription != null && subscription.publishHandler != null && data != null) {
            subscription.publishHandler.onPublish(subscription,
                    new PublishEvent(String.valueOf(data).getBytes(StandardCharsets.UTF_8)));
        }
    }

    private void disconnected(String reason) {
        socket = null;
        if (disconnectHandler != null) {
            disconnectHandler.onDisconnect(this, new DisconnectEvent(reason));
        }
    }
}
