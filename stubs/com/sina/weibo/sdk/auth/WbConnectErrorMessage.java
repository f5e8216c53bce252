// Stand-in for the Weibo SDK's com.sina.weibo.sdk.auth.WbConnectErrorMessage: why sign-in failed.
package com.sina.weibo.sdk.auth;

public class WbConnectErrorMessage {

    private final String errorMessage;

    public WbConnectErrorMessage(String errorMessage) {
        this.errorMessage = errorMessage;
    }
}
