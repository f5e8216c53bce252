// Stand-in for the Baidu push SDK's com.baidu.android.pushservice.PushMessageReceiver (a vendor jar
// with native code, not served): the receiver the push service sends its results to. The service
// itself can't run here; the broadcasts it would send are turned into the callbacks, with these
// actions and extras:
//   com.baidu.android.pushservice.action.BIND: error_code, app_id, user_id, channel_id, request_id
//   com.baidu.android.pushservice.action.MESSAGE: message, custom_content
//   com.baidu.android.pushservice.action.NOTIFICATION_CLICK / NOTIFICATION_ARRIVED: title,
//       description, custom_content
//   com.baidu.android.pushservice.action.UNBIND: error_code, request_id
package com.baidu.android.pushservice;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import java.util.List;

public abstract class PushMessageReceiver extends BroadcastReceiver {

    private static final String PREFIX = "com.baidu.android.pushservice.action.";

    public abstract void onBind(Context context, int errorCode, String appId, String userId, String channelId, String requestId);

    public abstract void onUnbind(Context context, int errorCode, String requestId);

    public abstract void onMessage(Context context, String message, String customContent);

    public abstract void onNotificationClicked(Context context, String title, String description, String customContent);

    public abstract void onNotificationArrived(Context context, String title, String description, String customContent);

    public abstract void onSetTags(Context context, int errorCode, List<String> successTags, List<String> failTags, String requestId);

    public abstract void onDelTags(Context context, int errorCode, List<String> successTags, List<String> failTags, String requestId);

    public abstract void onListTags(Context context, int errorCode, List<String> tags, String requestId);

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (action == null || !action.startsWith(PREFIX)) {
            return;
        }
        switch (action.substring(PREFIX.length())) {
            case "BIND":
                onBind(context, intent.getIntExtra("error_code", 0), intent.getStringExtra("app_id"),
                        intent.getStringExtra("user_id"), intent.getStringExtra("channel_id"), intent.getStringExtra("request_id"));
                break;
            case "UNBIND":
                onUnbind(context, intent.getIntExtra("error_code", 0), intent.getStringExtra("request_id"));
                break;
            case "MESSAGE":
                onMessage(context, intent.getStringExtra("message"), intent.getStringExtra("custom_content"));
                break;
            case "NOTIFICATION_CLICK":
                onNotificationClicked(context, intent.getStringExtra("title"), intent.getStringExtra("description"),
                        intent.getStringExtra("custom_content"));
                break;
            case "NOTIFICATION_ARRIVED":
                onNotificationArrived(context, intent.getStringExtra("title"), intent.getStringExtra("description"),
                        intent.getStringExtra("custom_content"));
                break;
            default:
                break;
        }
    }
}
