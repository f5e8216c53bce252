package com.valvivio.video.utils.bestip;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.valvivio.video.db.AppPrefs;

/**
 * The best IP for a push host, as last stored under "key_best_ip_&lt;host&gt;"; without one the push
 * URL is used as it is.
 */
public class PrefsManager {
    private static PrefsManager instance;
    private final AppPrefs prefs;

    private PrefsManager(Context context) {
        prefs = AppPrefs.getInstance(context);
    }

    public static synchronized PrefsManager getInstance(Context context) {
        if (instance == null) {
            instance = new PrefsManager(context);
        }
        return instance;
    }

    public BestIpResult resolveBestIp(String vid, String url) {
        String host = TextUtils.isEmpty(url) ? null : Uri.parse(url).getHost();
        String bestIp = host == null ? "" : prefs.getString("key_best_ip_" + host, "");
        if (TextUtils.isEmpty(bestIp)) {
            return new BestIpResult(url, false, "");
        }
        return new BestIpResult(url.replaceFirst(host, bestIp), true, bestIp);
    }
}
