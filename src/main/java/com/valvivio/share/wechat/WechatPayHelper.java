/*
 * Sends a WeChat pay request through the api built by WechatSdkHelper. It keeps the caller's
 * callback in a static field, where WechatHandlerActivity picks it up when the pay response
 * arrives.
 */
package com.valvivio.share.wechat;

import android.content.Context;

import com.tencent.mm.opensdk.modelpay.PayReq;
import com.valvivio.share.payload.LoginCallback;

public class WechatPayHelper extends WechatSdkHelper {

    /**
     * Static so the handler activity can read it without a reference to this helper; each pay call
     * replaces the previous one.
     */
    private static LoginCallback payCallback;
    public WechatPayHelper(Context context, InstallCallback callback) {
        super(context, callback);
    }

    public static LoginCallback getPayCallback(){
        return payCallback;
    }

    public void pay(String appId, String partnerId, String prepayId, String packageValue,
                    String nonceStr, String timeStamp, String sign, LoginCallback callback) {
        PayReq request = new PayReq();
        request.appId = appId;
        request.partnerId = partnerId;
        request.prepayId = prepayId;
        request.packageValue = packageValue;
        request.nonceStr = nonceStr;
        request.timeStamp = timeStamp;
        request.sign = sign;
        // All request fields are passed through unchanged from the caller.
        api.sendReq(request);
        payCallback = callback;
    }

}
