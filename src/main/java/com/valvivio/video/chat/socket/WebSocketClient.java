package com.valvivio.video.chat.socket;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.valvivio.video.bean.eventbus.EventBusMessage;
import com.valvivio.video.chat.message.ChatPublishHandler;
import com.valvivio.video.db.AppPrefs;

import org.greenrobot.eventbus.EventBus;

import java.util.HashMap;
import java.util.Map;

import centrifuge.Centrifuge;
import centrifuge.Client;
import centrifuge.Config;
import centrifuge.ConnectEvent;
import centrifuge.ConnectHandler;
import centrifuge.DisconnectEvent;
import centrifuge.DisconnectHandler;
import centrifuge.Subscription;

/**
 * The app's IM socket: one process-wide connection to the IM server (address and token stored at
 * login in AppPrefs under "key_im_token_url" and "key_im_token", next to the personal channel
 * "key_im_person_channel") and its channel subscriptions. A confirmed connection is announced with EventBusMessage MSG_CONNECT_CHAT_SUCCESS,
 * on which the home screen subscribes the user's personal channel.
 */
public class WebSocketClient {
    private static volatile WebSocketClient instance;
    private final Context appContext;
    private final Map<String, Subscription> subscriptions = new HashMap<>();
    private Client client;
    private volatile boolean connected;

    private WebSocketClient(Context context) {
        appContext = context.getApplicationContext();
    }

    public static WebSocketClient getInstance(Context context) {
        if (instance == null) {
            synchronized (WebSocketClient.class) {
                if (instance == null) {
                    instance = new WebSocketClient(context);
                }
            }
        }
        return instance;
    }

    /**
     * Connects with the stored IM address and token; without them nothing happens.
     */
    public synchronized void init() {
        AppPrefs prefs = AppPrefs.getInstance(appContext);
        String url = prefs.getString("key_im_token_url");
        String token = prefs.getString("key_im_token");
        if (TextUtils.isEmpty(url) || TextUtils.isEmpty(token)) {
            return;
        }
        close();
        Config config = Centrifuge.defaultConfig();
        config.setPingIntervalMilliseconds(10000);
        config.setReadTimeoutMilliseconds(30000);
        config.setWriteTimeoutMilliseconds(30000);
        client = Centrifuge.new_(url, config);
        client.onConnect(new ConnectHandler() {
            @Override
            public void onConnect(Client source, ConnectEvent event) {
                connected = true;
                // Announced from the main thread, so a screen that registers on the bus in the same
                // onCreate that started the connection still hears it.
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        EventBus.getDefault().post(new EventBusMessage(EventBusMessage.MSG_CONNECT_CHAT_SUCCESS));
                    }
                });
            }
        });
        client.onDisconnect(new DisconnectHandler() {
            @Override
            public void onDisconnect(Client source, DisconnectEvent event) {
                connected = false;
            }
        });
        client.setToken(token);
        try {
            client.connect();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void connect() {
        if (!connected) {
            init();
        }
    }

    public boolean isConnected() {
        return connected;
    }

    /**
     * Delivers the channel's publications to the handler; a channel subscribed before gets the new
     * handler.
     */
    public synchronized void subscribe(String channel, ChatPublishHandler publishHandler) {
        if (client == null || TextUtils.isEmpty(channel)) {
            return;
        }
        try {
            Subscription old = subscriptions.remove(channel);
            if (old != null) {
                old.unsubscribe();
            }
            Subscription subscription = client.newSubscription(channel);
            subscription.onPublish(publishHandler);
            subscription.subscribe();
            subscriptions.put(channel, subscription);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Disconnects (logout); every subscription ends with it.
     */
    public synchronized void close() {
        subscriptions.clear();
        connected = false;
        if (client != null) {
            try {
                client.disconnect();
            } catch (Exception e) {
                e.printStackTrace();
            }
            client = null;
        }
    }

    public static void closeConnect() {
        if (instance != null) {
            instance.close();
        }
    }
}
