// Stand-in for the Aliyun number-auth SDK: the outcome of pre-login.
package com.mobile.auth.gatewayauth;

public interface PreLoginResultListener {

    void onTokenSuccess(String response);

    void onTokenFailed(String errorCode, String errorMsg);
}
