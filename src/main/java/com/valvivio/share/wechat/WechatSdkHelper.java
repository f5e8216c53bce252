/*
 * Base for the share and pay helpers: it reads the app id from ShareConfig and, when that id is
 * non-empty, creates an IWXAPI and registers the app with WeChat. If WeChat is not installed, the
 * optional InstallCallback is told before the user sees a toast, and the app is not registered.
 * Subclasses send their requests through the protected api field.
 */
package com.valvivio.share.wechat;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.valvivio.share.R;
import com.valvivio.share.ShareConfig;

public class WechatSdkHelper {

    /**
     * Stays null when the app id is empty, because register is skipped.
     */
    protected IWXAPI api;
    protected Context context;
    protected String appId;

    public InstallCallback callback;

    public WechatSdkHelper(Context context) {
        this.context = context;
        appId = ShareConfig.getInstance().getAppId();
        if (!TextUtils.isEmpty(appId)) {
            register(context);
        }
    }

    public WechatSdkHelper(Context context, InstallCallback callback) {
        this.context = context;
        appId = ShareConfig.getInstance().getAppId();
        // The callback is assigned before register so that a missing WeChat install can be
        // reported during construction.
        this.callback = callback;
        if (!TextUtils.isEmpty(appId)) {
            register(context);
        }
    }

    private void register(Context context) {
        api = WXAPIFactory.createWXAPI(context, appId, true);
        if (!api.isWXAppInstalled()) {
            if (callback != null) {
                callback.onWechatMissing();
            }
            Toast.makeText(context, context.getString(R.string.share_install_wechat_tips), Toast.LENGTH_SHORT).show();
        } else {
            api.registerApp(appId);
        }
    }

    /**
     * Invoked only from register, during construction, when WeChat is absent.
     */
    public interface InstallCallback {
        void onWechatMissing();
    }
}
