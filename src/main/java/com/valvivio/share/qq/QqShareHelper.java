/*
 * Shares a ShareContent to QQ through the Tencent SDK's QQShare. share casts the constructor's
 * context to Activity and passes it through shareContent and fillBundle, which copy the title,
 * target URL, summary and image URL into a Bundle. sendOnMainThread then posts the SDK call to the
 * main thread, and the result shows as a toast.
 */
package com.valvivio.share.qq;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Toast;

import com.tencent.connect.share.QQShare;
import com.tencent.open.utils.TemporaryStorage;
import com.tencent.open.utils.ThreadManager;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;
import com.valvivio.share.R;
import com.valvivio.share.ShareConfig;
import com.valvivio.share.payload.ShareContent;

public class QqShareHelper {
    
    private QQShare qqShare;
    private Context context;
    /**
     * Built once per helper and passed to every share, so each outcome shows a toast through the
     * constructor's context.
     */
    private final IUiListener listener = new IUiListener() {
        @Override
        public void onError(UiError uiError) {
            Toast.makeText(context, context.getString(R.string.share_failed), Toast.LENGTH_SHORT).show();
        }
        
        @Override
        public void onComplete(Object obj) {
            Toast.makeText(context, context.getString(R.string.share_success), Toast.LENGTH_SHORT).show();
        }
        
        @Override
        public void onCancel() {
            Toast.makeText(context, context.getString(R.string.share_cancel), Toast.LENGTH_SHORT).show();
        }
    };
    
    public QqShareHelper(Context context) {
        String appId = ShareConfig.getInstance().getQqAppId();
        this.context = context;
        // With an empty app ID, qqShare stays null; share then still builds the Bundle, but the
        // posted task sends nothing.
        if(!TextUtils.isEmpty(appId)){
            Tencent tencent = Tencent.createInstance(appId, context);
            qqShare = new QQShare(context, tencent.getQQToken());
        }
        
    }
    
    private void shareContent(Activity activity, final ShareContent content) {
        Bundle params = new Bundle();
        fillBundle(activity, content, params);
    }
    
    private void fillBundle(Activity activity, final ShareContent content, Bundle params) {
        params.putInt("req_type", 1);
        params.putString("title", content.getTitle());
        params.putString("targetUrl", content.getTargetUrl());
        params.putString("summary", content.getSummary());
        params.putInt("req_type", 1);
        params.putString("imageUrl", content.getImageUrl());
        sendOnMainThread(activity, params);
    }

    private void sendOnMainThread(Activity activity, Bundle params) {
        final Activity rActivity = activity;
        final Bundle rParams = params;
        // The SDK call runs on the main handler whatever thread share is called from.
        ThreadManager.getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                if(qqShare != null)
                    qqShare.shareToQQ(rActivity, rParams, listener);
            }
        });
    }
    
    /**
     * The context given to the constructor must be an Activity, or this cast throws
     * ClassCastException.
     */
    public void share(final ShareContent content, int shareSubMode) {

        shareContent((Activity)context, content);

    }

    /**
     * 删除QQ分享保存在TemporaryStorage类中的静态对象
     */
    public static void clearTemporaryStorage() {
        {
            // Removes the SDK's static entry stored under shareToQQ; it needs no helper instance.
            TemporaryStorage.remove("shareToQQ");
        }
    }
}
