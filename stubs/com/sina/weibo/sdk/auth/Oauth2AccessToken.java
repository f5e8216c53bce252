// Stand-in for the Weibo SDK's com.sina.weibo.sdk.auth.Oauth2AccessToken (the served SDK lacks the
// auth.sso package the app uses): an access token.
package com.sina.weibo.sdk.auth;

public class Oauth2AccessToken {

    private String uid;
    private String token;
    private String refreshToken;
    private long expiresTime;

    public String getUid() {
        return uid;
    }

    public String getToken() {
        return token;
    }

    public String getRefreshToken() {
        return refreshToken;
    }

    public long getExpiresTime() {
        return expiresTime;
    }
}
