/*
 * Keeps one process-wide Centrifuge chat client. init reads the saved token and server URL and
 * connects; subscribe opens a channel subscription that passes publications to the caller's
 * handler and later asks for history; unsubscribe closes it. Subscriptions are kept by channel
 * name in a map that both methods share. A connected flag follows the client's connect and
 * disconnect callbacks. init must have built a client before subscribe can work.
 */
package com.valvivio.video.chat.message;

import android.content.Context;
import android.os.Build;
import android.os.Looper;
import android.os.MessageQueue;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import centrifuge.Centrifuge;
import centrifuge.Client;
import centrifuge.Config;
import centrifuge.ConnectEvent;
import centrifuge.ConnectHandler;
import centrifuge.DisconnectEvent;
import centrifuge.DisconnectHandler;
import centrifuge.SubscribeErrorEvent;
import centrifuge.SubscribeErrorHandler;
import centrifuge.SubscribeSuccessEvent;
import centrifuge.SubscribeSuccessHandler;
import centrifuge.Subscription;

import com.valvivio.video.db.AppPrefs;

import java.util.HashMap;
import java.util.Map;

public class ChatClient {
    /**
     * Volatile, so the double-checked locking in getInstance never hands another thread a
     * half-built instance.
     */
    private volatile static ChatClient mChatClient;
    private Client mClient;
    private Context mAppContext;
    /**
     * Changed only by the connect and disconnect handlers below.
     */
    private boolean mIsConnected = false;

    /**
     * Keyed by channel name; subscribing the same channel again replaces the stored entry.
     */
    private Map<String, Subscription> subscriptionMap = new HashMap<>();

    private ConnectHandler connectHandler = new ConnectHandler() {
        @Override public void onConnect(Client client, ConnectEvent event) {
            mIsConnected = true;
        }
    };

    private DisconnectHandler disconnectHandler = new DisconnectHandler() {
        @Override public void onDisconnect(Client client, DisconnectEvent event) {
            mIsConnected = false;
        }
    };

    private ChatClient(@NonNull Context context) {
        // Keeps the application context rather than the caller's, so the long-lived singleton does
        // not hold an activity.
        mAppContext = context.getApplicationContext();
    }

    /**
     * The context matters only on the first call; later calls return the existing instance.
     */
    public static ChatClient getInstance(@NonNull Context context) {
        if (null == mChatClient) {
            synchronized (ChatClient.class) {
                if (null == mChatClient) {
                    mChatClient = new ChatClient(context);
                }
            }
        }
        return mChatClient;
    }

    /**
     * 初始化
     */
    public void init() {
        initClient();
    }

    /**
     * 构建Client，用于收发消息
     */
    private void initClient() {
        //获取用户TOKEN
        AppPrefs accountDao = AppPrefs.getInstance(mAppContext);
        String token = accountDao.getString("key_im_token");
        String centrifugoUrl = accountDao.getString("key_im_token_url");
        // Without both a token and a URL no client is built and mClient is left as it was, so on a
        // first call it stays null.
        if (TextUtils.isEmpty(token) || TextUtils.isEmpty(centrifugoUrl)) {
            return;
        }
        //配置
        Config config = Centrifuge.defaultConfig();
        // Pings every 10 seconds and allows 30 seconds for each read and write.
        config.setPingIntervalMilliseconds(10000);
        config.setReadTimeoutMilliseconds(30000);
        config.setWriteTimeoutMilliseconds(30000);
        try {
            //初始化
            mClient = Centrifuge.new_(centrifugoUrl, config);
            //连接处理
            mClient.onConnect(connectHandler);
            //断开连接处理
            mClient.onDisconnect(disconnectHandler);
            //设置TOKEN
            mClient.setToken(token);
            mClient.setHeader("", "");
        } catch (Exception e) {
            e.printStackTrace();
            // A setup failure skips connecting; mClient may already hold the new client without
            // its token.
            return;
        }
        //连接
        try {
            mClient.connect();
        } catch (Exception e) {
            // A failed connect is only printed; the built client stays in mClient.
            e.printStackTrace();
        }
    }

    /**
     * 订阅
     *
     * @param channel          整个身份定义
     * @param publishHandler   消息处理
     */
    public void subscribe(String channel, @NonNull ChatPublishHandler publishHandler) {
        try {
            // If init built no client, mClient is null and the exception is caught below, so
            // nothing is subscribed.
            final Subscription mSubscription = mClient.newSubscription(channel);
            // Stored before the handlers and subscribe call, so unsubscribe can still find it if
            // those later calls fail.
            subscriptionMap.put(channel, mSubscription);
            //订阅失败
            mSubscription.onSubscribeError(new SubscribeErrorHandler() {
                @Override public void onSubscribeError(Subscription sub, SubscribeErrorEvent event) {
                    event.getError();
                }
            });
            //订阅成功
            mSubscription.onSubscribeSuccess(new SubscribeSuccessHandler() {
                @Override public void onSubscribeSuccess(Subscription sub, SubscribeSuccessEvent event) {
                    event.toString();
                }
            });
            //消息回调
            mSubscription.onPublish(publishHandler);
            //订阅
            mSubscription.subscribe();

            //获取历史消息
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                // Looper.getQueue needs API 23, so older devices skip the history request;
                // returning false removes the handler after one run, when the main thread next
                // goes idle.
                Looper.getMainLooper().getQueue().addIdleHandler(new MessageQueue.IdleHandler() {
                    @Override public boolean queueIdle() {
                        try {
                            mSubscription.history();
                        } catch (Exception e1) {
                            e1.printStackTrace();
                        }
                        return false;
                    }
                });
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void unsubscribe(String channel) {
        Subscription subscription = subscriptionMap.get(channel);
        if(null != subscription){
            // Removed before unsubscribing, so the entry is dropped even if unsubscribe throws; an
            // unknown channel does nothing.
            subscriptionMap.remove(channel);
            try {
                subscription.unsubscribe();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public boolean isConnected() {
        return mIsConnected;
    }
}
