package com.valvivio.video.net;

import android.content.Context;

import com.valvivio.video.push.PushManager;

/**
 * Hands the ids a push service bound this device with to the app server (DEVICE_REGISTER, through
 * PushManager), then tells the caller whether the device is registered.
 */
public class PushRegistrar {
    private static volatile PushRegistrar instance;
    private final Context appContext;

    public interface BindCallback {
        void onResult(boolean registered);
    }

    private PushRegistrar(Context context) {
        appContext = context.getApplicationContext();
    }

    public static PushRegistrar getInstance(Context context) {
        if (instance == null) {
            synchronized (PushRegistrar.class) {
                if (instance == null) {
                    instance = new PushRegistrar(context);
                }
            }
        }
        return instance;
    }

    public void registerPush(String appId, String pushId, String channelId, BindCallback callback) {
        PushManager manager = PushManager.getInstance(appContext);
        manager.savePushInfo(appId, pushId, channelId);
        manager.registerDevice();
        callback.onResult(manager.isDeviceRegistered());
    }
}
