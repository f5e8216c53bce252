// Stand-in for the Youzan shop SDK (com.youzan.sdk.YouzanSDK), which no registry serves. The shop
// keeps its user session in the WebView's cookies, so logging out clears those cookies.
package com.youzan.sdk;

import android.content.Context;
import android.webkit.CookieManager;

public class YouzanSDK {

    public static void userLogout(Context context) {
        CookieManager.getInstance().removeAllCookies(null);
    }
}
