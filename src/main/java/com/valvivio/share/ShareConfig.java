package com.valvivio.share;

/**
 * App ids and keys of the share platforms, set once at start (SplashActivity).
 */
public class ShareConfig {

    private static final ShareConfig INSTANCE = new ShareConfig();

    private String appId;
    private String appSecret;
    private String weiboAppKey;
    private String qqAppId;
    private String qqAppKey;

    public static ShareConfig getInstance() {
        return INSTANCE;
    }

    public void init(String wechatAppId, String weiboAppKey, String qqAppId, String qqAppKey) {
        this.appId = wechatAppId;
        this.weiboAppKey = weiboAppKey;
        this.qqAppId = qqAppId;
        this.qqAppKey = qqAppKey;
    }

    /** WeChat app id */
    public String getAppId() {
        return appId;
    }

    /** WeChat app secret: init is given none, so it stays null. */
    public String getAppSecret() {
        return appSecret;
    }

    public String getWeiboAppKey() {
        return weiboAppKey;
    }

    public String getQqAppId() {
        return qqAppId;
    }
}
