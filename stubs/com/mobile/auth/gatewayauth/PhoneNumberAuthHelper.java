// Stand-in for the Aliyun number-auth SDK (com.mobile.auth.gatewayauth.PhoneNumberAuthHelper):
// one-tap sign-in with the SIM's number through the mobile carrier's gateway. There is no carrier
// gateway here, so the environment check says one-tap sign-in can't be used and every token request
// fails with the SDK's "no network environment" answer, JSON {"code":"600008","msg":...}.
package com.mobile.auth.gatewayauth;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.mobile.auth.gatewayauth.model.InitResult;

import java.util.LinkedHashMap;
import java.util.Map;

public class PhoneNumberAuthHelper {

    private static final String NO_GATEWAY = "{\"code\":\"600008\",\"msg\":\"mobile data network unavailable\"}";

    private final TokenResultListener listener;
    private final Map<String, AuthRegisterViewConfig> customViews = new LinkedHashMap<>();
    private AuthUIConfig uiConfig;
    private boolean debugMode;

    private PhoneNumberAuthHelper(TokenResultListener listener) {
        this.listener = listener;
    }

    public static PhoneNumberAuthHelper getInstance(Context context, TokenResultListener listener) {
        return new PhoneNumberAuthHelper(listener);
    }

    public void setDebugMode(boolean debugMode) {
        this.debugMode = debugMode;
    }

    public InitResult checkAuthEnvEnable() {
        return new InitResult(false, null);
    }

    public void setAuthUIConfig(AuthUIConfig config) {
        uiConfig = config;
    }

    public void addAuthRegistViewConfig(String name, AuthRegisterViewConfig config) {
        customViews.put(name, config);
    }

    public void preLogin(int timeoutSeconds, PreLoginResultListener preLoginListener) {
        new Handler(Looper.getMainLooper()).post(() -> preLoginListener.onTokenFailed("600008", "mobile data network unavailable"));
    }

    /** The one-tap sign-in page's token. */
    public void getLoginToken(int timeoutMillis) {
        fail();
    }

    /** The number-check token. */
    public void getAuthToken(int timeoutMillis) {
        fail();
    }

    private void fail() {
        if (listener != null) {
            new Handler(Looper.getMainLooper()).post(() -> listener.onTokenFailed(NO_GATEWAY));
        }
    }

    public void quitAuthActivity() {
    }

    public void onDestroy() {
        customViews.clear();
    }
}
