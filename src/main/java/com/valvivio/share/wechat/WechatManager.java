/*
 * Holds one process-wide IWXAPI and the pending login callback in static fields, so
 * WechatHandlerActivity can reach them when the login result arrives. Constructing a manager
 * replaces any earlier api, login sends an authorization request and stores the callback, and
 * detach clears both.
 */
package com.valvivio.share.wechat;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.valvivio.share.R;
import com.valvivio.share.ShareConfig;
import com.valvivio.share.payload.LoginCallback;

public class WechatManager {

    private static IWXAPI api;

    private static LoginCallback loginCallback;

    public WechatManager(Context context) {
        String appId = ShareConfig.getInstance().getAppId();
        if (!TextUtils.isEmpty(appId)) {
            // The previous instance is detached before being replaced, since this field is shared
            // by all managers.
            if (api != null) {
                api.detach();
            }
            api = WXAPIFactory.createWXAPI(context, appId, true);
            if (!api.isWXAppInstalled()) {
                Toast.makeText(context, context.getString(R.string.share_install_wechat_tips), Toast.LENGTH_SHORT).show();
            } else {
                // The app is registered only when WeChat is installed; otherwise the user gets a
                // toast.
                api.registerApp(appId);
            }
        }
    }

    public static IWXAPI getApi() {
        return api;
    }

    public static LoginCallback getLoginCallback() {
        return loginCallback;
    }

    public void login(LoginCallback callback){
        if (api != null){
            SendAuth.Req request = new SendAuth.Req();
            request.scope = "snsapi_userinfo";
            request.state = "lls_engzo_wechat_login";
            api.sendReq(request);
            // The callback is stored after sendReq; when WeChat is not installed it gets onFinish
            // at once instead of waiting for the handler activity.
            loginCallback = callback;
            if (!api.isWXAppInstalled()) {
                if (loginCallback != null) {
                    loginCallback.onFinish();
                }
            }
        }
    }

    public void detach(){
        try {
            // Clearing both statics makes WechatHandlerActivity fall back to its own api and find
            // no login callback.
            api.detach();
            api = null;
            loginCallback = null;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
