package com.valvivio.video.chat.socket;

import android.content.Context;

import com.valvivio.video.chat.message.ChatClient;
import com.valvivio.video.chat.message.ChatPublishHandler;

import java.util.ArrayList;
import java.util.List;

/**
 * The app's IM socket: one process-wide connection (the ChatClient) and the channels this
 * socket subscribed, so that closing it stops every delivery.
 */
public class WebSocketClient {
    private static volatile WebSocketClient instance;
    private final ChatClient chatClient;
    private final List<String> channels = new ArrayList<>();

    private WebSocketClient(Context context) {
        chatClient = ChatClient.getInstance(context);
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
     * Builds the client from the stored IM address and token and connects it.
     */
    public void init() {
        chatClient.init();
    }

    public void connect() {
        if (!chatClient.isConnected()) {
            chatClient.init();
        }
    }

    public boolean isConnected() {
        return chatClient.isConnected();
    }

    public void subscribe(String channel, ChatPublishHandler publishHandler) {
        if (channels.contains(channel)) {
            chatClient.unsubscribe(channel);
        } else {
            channels.add(channel);
        }
        chatClient.subscribe(channel, publishHandler);
    }

    /**
     * Unsubscribes every channel of this socket (logout).
     */
    public void close() {
        for (String channel : channels) {
            chatClient.unsubscribe(channel);
        }
        channels.clear();
    }

    public static void closeConnect() {
        if (instance != null) {
            instance.close();
        }
    }
}
