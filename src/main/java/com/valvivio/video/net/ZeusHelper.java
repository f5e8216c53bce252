/*
 * Holds a single lazily created ZeusApp and exposes setup and signing through it. initZeus passes
 * it the configured base URL, the system http.agent property, a handler and a log writer.
 * getSignResult asks it for a signature string and parses that JSON into a SignResult. It returns
 * null when the string is empty or any step throws.
 */
package com.valvivio.video.net;

import android.text.TextUtils;

import com.valvivio.video.bean.network.SignResult;
import com.valvivio.video.net.zeus.ZeusConfig;
import com.valvivio.video.net.zeus.ZeusHandler;
import com.valvivio.video.net.zeus.ZeusLogWriter;
import com.valvivio.video.utils.JsonUtils;
import com.valvivio.video.utils.log.Logger2;

import zeus.Zeus;
import zeus.ZeusApp;

public class ZeusHelper {

    private static volatile ZeusApp zeusApp;

    public static ZeusApp getZeusApp() {
        // Double-checked locking on the volatile field ensures Zeus.newZeusApp runs only once,
        // even when threads race.
        if (zeusApp == null) {
            synchronized (ZeusHelper.class) {
                if (zeusApp == null) {
                    zeusApp = Zeus.newZeusApp();
                }
            }
        }
        return zeusApp;
    }

    public static SignResult getSignResult(String urls, String userAgent, String randomId, int id, boolean source) {
        SignResult result = null;
        String sign = null;
        try {
            // Exceptions from the signing call or from parsing are logged and leave result null,
            // so callers must handle a null SignResult.
            sign = ZeusHelper.getZeusApp().getSign(urls, userAgent, randomId, id, source);
            if (!TextUtils.isEmpty(sign)) {
                result = JsonUtils.fromJson(sign, SignResult.class);
            }
        } catch (Exception e) {
            Logger2.log(" signature error : " + e.toString());
        }
        return result;
    }

    public static void initZeus() {
        String baseURL = ZeusConfig.getBaseUrl();
        String userAgent = System.getProperty("http.agent");
        ZeusLogWriter sysLogWriter = new ZeusLogWriter();
        ZeusHandler zeusHandler = new ZeusHandler();
        getZeusApp().initialize(baseURL, userAgent, zeusHandler, sysLogWriter);
    }
}
