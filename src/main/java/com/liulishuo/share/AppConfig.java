package com.liulishuo.share;

import com.valvivio.share.ShareConfig;

/**
 * App ids of the share platforms; the WeChat app id is the one set in ShareConfig.
 */
public class AppConfig {

    private static final AppConfig INSTANCE = new AppConfig();

    public static AppConfig getInstance() {
        return INSTANCE;
    }

    public String getWechatAppId() {
        return ShareConfig.getInstance().getAppId();
    }
}
