// Stand-in for the Aliyun number-auth SDK (com.mobile.auth.gatewayauth, console-only AARs): the
// outcome of a token request, as a JSON string.
package com.mobile.auth.gatewayauth;

public interface TokenResultListener {

    void onTokenSuccess(String result);

    void onTokenFailed(String result);
}
