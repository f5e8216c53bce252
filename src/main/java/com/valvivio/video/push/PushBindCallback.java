package com.valvivio.video.push;

import com.valvivio.video.net.PushRegistrar;
import com.valvivio.video.utils.LogUtils;

/**
 * Logs, under the tag of the push receiver that bound the device, whether the app server
 * registered the device's push ids.
 */
public class PushBindCallback implements PushRegistrar.BindCallback {
    private final String tag;

    public PushBindCallback(BdPushMessageReceiver receiver) {
        tag = receiver.getClass().getSimpleName();
    }

    @Override
    public void onResult(boolean registered) {
        LogUtils.d(tag, "registerPush, registered: " + registered);
    }
}
