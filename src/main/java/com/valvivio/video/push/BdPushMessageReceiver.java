/*
 * Handles Baidu push callbacks for the app. A bind result sets the bound flag in PushStateManager
 * on success, stores the returned ids there and passes them to PushRegistrar. A pass-through
 * message is parsed as JSON and shown as a notification whose tap intent comes from
 * assembleIntent, and a clicked notification starts that same kind of intent directly.
 * assembleIntent picks the target screen from the login state and the type field of the custom
 * content. Every callback except onMessage and onNotificationArrived appends a timestamped line to
 * the log text kept in PushStateManager through updateContent.
 */
package com.valvivio.video.push;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.baidu.android.pushservice.PushMessageReceiver;
import com.valvivio.video.db.AppPrefs;
import com.valvivio.video.net.PushRegistrar;
import com.valvivio.video.utils.LogUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.json.JSONObject;

/**
 * Push消息处理receiver
 */
public class BdPushMessageReceiver extends PushMessageReceiver {

    /**
     * TAG to Log
     */
    static final String TAG = BdPushMessageReceiver.class.getSimpleName();

    /**
     * 绑定请求的结果通过onBind返回。
     *
     * @param context   BroadcastReceiver的执行Context
     * @param errorCode 绑定接口返回值，0 - 成功
     * @param appId     应用id
     * @param userId    应用user id
     * @param channelId 应用channel id
     * @param requestId 向服务端发起的请求id
     */
    @Override
    public void onBind(final Context context, final int errorCode, final String appId, final String userId, final String channelId, final String requestId) {
        final String responseString = "onBind errorCode=" + errorCode + " appid="
                + appId + " userId=" + userId + " channelId=" + channelId
                + " requestId=" + requestId;
        LogUtils.d(TAG, "onBind(), " + responseString);

        // Only errorCode 0 sets the bound flag; saving the ids, the log line and the PushRegistrar
        // call below run for any code, so a failed bind still passes the returned ids on.
        if (errorCode == 0) {
            PushStateManager.getInstance(context).setBound(true);
        }

        // 保存百度返回接口返回的appid，userid，channelid
        PushStateManager.getInstance(context).saveBindInfo(appId, userId, channelId);
        updateContent(context, responseString);

        // The callback object holds this receiver; what happens with the registration result is
        // decided inside PushBindCallback.
        PushRegistrar.getInstance(context).registerPush(appId, userId, channelId, new PushBindCallback(this));
    }

    /**
     * 接收透传消息的函数。
     *
     * @param context       上下文
     * @param message       推送的消息
     * @param customContent 自定义内容,为空或者json字符串
     */
    @Override
    public void onMessage(final Context context, final String message, final String customContent) {
        LogUtils.d(TAG, "onMessage() message: " + message + "\n customContent: " + customContent);

        // A null or empty message is only logged, and no notification is shown.
        if (!TextUtils.isEmpty(message)) {

            try {
                final JSONObject JsonObject = new JSONObject(message);

                // isNull is true for an absent key as well as a JSON null, so any missing field
                // becomes an empty string instead of throwing.
                final String title = JsonObject.isNull("title") ? "" : JsonObject.getString("title");
                final String description = JsonObject.isNull("description") ? "" : JsonObject.getString("description");
                final String content = JsonObject.isNull("custom_content") ? "" : JsonObject.getString("custom_content");

                showNotification(context, title, description, assembleIntent(context, content));

            } catch (Exception e) {
                LogUtils.e(TAG, "onMessage parsing failed !", e);
            }

        }
    }

    /**
     * Builds the intent for a push's custom content and returns null if any step throws. A
     * logged-out user always gets the login screen, and the content is not parsed at all.
     * Otherwise each field defaults to an empty string or 0, and type picks the screen: 0 the
     * player, 1 the live notice list, 2 a user profile, 3 a group conversation, any other value
     * the home tab. Example: {"type":3,"groupid":"42","groupname":"g"} gives
     * NotificationTrendActivity with group id 42L, while {"type":3} leaves groupid empty,
     * Long.parseLong throws and null is returned.
     */
    private Intent assembleIntent(final Context context, final String content) {

        Intent intent = null;
        try {

            // Target activities are loaded by class name, so a renamed or missing class throws
            // ClassNotFoundException, which is caught below, and the method returns null.
            if (!AppPrefs.getInstance(context).isLoggedIn()) {
                //没登录,应该进入登录页
                intent = new Intent(context, Class.forName("com.valvivio.video.activity.account.LoginActivity"));
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK); // 在application中Context的启动Activity需要加
                intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            } else {

                String vid = "";
                String noticeId = "";
                int type = 0;
                String name = "";
                String nickname = "";
                String id = "";
                String gid = "";
                String gname = "";

                // Empty or malformed content throws here, and a type value that is not a number
                // throws in getInt; both end in a null intent.
                final JSONObject jsonObject = new JSONObject(content);

                if (!jsonObject.isNull("vid")) {
                    vid = jsonObject.getString("vid");
                }

                if (!jsonObject.isNull("noticeid")) {
                    noticeId = jsonObject.getString("noticeid");
                }

                if (!jsonObject.isNull("type")) {
                    type = jsonObject.getInt("type");
                }

                if (!jsonObject.isNull("name")) {
                    name = jsonObject.getString("name");
                }

                // The username key fills id, which type 0 sends as the name extra; the name key is
                // used only by type 2, as extra_user_id.
                if (!jsonObject.isNull("username")) {
                    id = jsonObject.getString("username");
                }

                if (!jsonObject.isNull("nickname")) {
                    nickname = jsonObject.getString("nickname");
                }

                if (!jsonObject.isNull("groupid")) {
                    gid = jsonObject.getString("groupid");
                }

                if (!jsonObject.isNull("groupname")) {
                    gname = jsonObject.getString("groupname");
                }

                // An absent type key leaves type at 0, so such content opens the player with
                // whatever vid was given, possibly empty.
                switch (type) {
                    case 0:         //跳转到播放页
                        intent = new Intent(context, Class.forName("com.valvivio.video.activity.PlayerActivity"));
                        final Bundle bundle = new Bundle();
                        bundle.putString("extra_video_id", vid);
                        bundle.putString("name", id);
                        bundle.putString("nickname", nickname);
                        bundle.putBoolean("fromPush", true);
                        intent.putExtras(bundle);
                        break;
                    case 1:         //跳转到直播通知列表
                        intent = new Intent(context, Class.forName("com.valvivio.video.activity.list.LiveNoticeListActivity"));
                        intent.putExtra("extra_live_notice_id", noticeId);
                        break;
                    case 2:         //跳转到个人资料页
                        intent = new Intent(context, Class.forName("com.valvivio.video.activity.FriendsUserInfoActivity"));
                        intent.putExtra("extra_user_id", name);
                        break;
                    case 3:         //跳转到群聊私聊
                        intent = new Intent(context, Class.forName("com.valvivio.video.activity_new.activity.NotificationTrendActivity"));
                        // groupid must be a decimal long; anything else throws
                        // NumberFormatException and the whole intent becomes null.
                        intent.putExtra("extra_message_group_id", Long.parseLong(gid));
                        intent.putExtra("extra_message_group_name", gname);
                        break;
                    default:  //其他类型跳转到主页
                        intent = new Intent(context, Class.forName("com.valvivio.video.activity.HomeTabActivity"));
                        break;
                }

                // setFlags replaces any earlier flags with NEW_TASK alone, which starting an
                // activity outside an activity context requires; the login branch adds NEW_TASK
                // and SINGLE_TOP instead.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
        } catch (Exception e) {
            LogUtils.e(TAG, "assembleIntent failed !", e);
            intent = null;
        }
        return intent;
    }


    /**
     * 显示通知栏
     *
     * @param context   上下文
     * @param title     标题
     * @param content   内容
     * @param intent    点击 intent
     */
    private void showNotification(final Context context, final String title, final String content, final Intent intent) {

        final NotificationManager notificationManager = (NotificationManager) context
                .getSystemService(Context.NOTIFICATION_SERVICE);

        // Request code 0 with FLAG_UPDATE_CURRENT makes every push reuse one PendingIntent and
        // overwrite its extras. notify with id 0 replaces the previous notification, so only the
        // latest push stays visible and its intent is the one used.
        final PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);

        notificationManager.notify(
                0,
                new Notification.Builder(context)
                        .setAutoCancel(true)
                        .setTicker(content)
                        // notification small icon resource
                        .setSmallIcon(2130837577)
                        .setContentTitle(title)
                        .setContentText(content)
                        .setDefaults(Notification.DEFAULT_SOUND | Notification.DEFAULT_LIGHTS)
                        .setWhen(System.currentTimeMillis())
                        .setContentIntent(pendingIntent)
                        .setDefaults(Notification.DEFAULT_ALL)
                        .getNotification());
    }

    /**
     * 接收通知点击的函数。
     *
     * @param context       上下文
     * @param title         推送的通知的标题
     * @param description   推送的通知的描述
     * @param customContent 自定义内容，为空或者json字符串
     */
    @Override
    public void onNotificationClicked(final Context context, final String title, final String description, final String customContent) {
        final String responseString = "Notification title=\"" + title
                + "\" description=\"" + description + "\" customContent=" + customContent;
        LogUtils.d(TAG, "onNotificationClicked(), " + responseString);
        // A click with empty custom content starts nothing but is still logged; starting from the
        // application context relies on the NEW_TASK flag set in assembleIntent.
        if (!TextUtils.isEmpty(customContent)) {

            final Intent intent = assembleIntent(context, customContent);
            if (intent != null) {
                context.getApplicationContext().startActivity(intent);
            }
        }
        updateContent(context, responseString);

    }

    /**
     * 接收通知到达的函数。
     *
     * @param context       上下文
     * @param title         推送的通知的标题
     * @param description   推送的通知的描述
     * @param customContent 自定义内容，为空或者json字符串
     */
    @Override
    public void onNotificationArrived(final Context context, final String title, final String description, final String customContent) {
        // Arrival is only written to the debug log, not added to the stored log text.
        LogUtils.d(TAG, "onNotificationArrived(), content: " + title);
    }

    /**
     * setTags() 的回调函数。
     *
     * @param context    上下文
     * @param errorCode  错误码
     * @param successTags 设置成功的tag
     * @param failTags   设置失败的tag
     * @param requestId   分配给对云推送的请求的id
     */
    @Override
    public void onSetTags(final Context context, final int errorCode, final List<String> successTags, final List<String> failTags, final String requestId) {
        // Tag callbacks only record their results; the error code changes no stored state.
        final String responseString = "onSetTags errorCode=" + errorCode
                + " successTags=" + successTags + " failTags=" + failTags
                + " requestId=" + requestId;
        LogUtils.d(TAG, responseString);
        updateContent(context, responseString);
    }

    /**
     * delTags() 的回调函数。
     *
     * @param context    上下文
     * @param errorCode  错误码
     * @param successTags 成功删除的tag
     * @param failTags   删除失败的tag
     * @param requestId   分配给对云推送的请求的id
     */
    @Override
    public void onDelTags(final Context context, final int errorCode, final List<String> successTags, final List<String> failTags, final String requestId) {
        final String responseString = "onDelTags errorCode=" + errorCode
                + " successTags=" + successTags + " failTags=" + failTags
                + " requestId=" + requestId;
        LogUtils.d(TAG, "onDelTags(), " + responseString);
        updateContent(context, responseString);
    }

    @Override
    public void onListTags(final Context context, final int errorCode, final List<String> tags, final String requestId) {
        final String responseString = "onListTags errorCode=" + errorCode + " tags="
                + tags;
        LogUtils.d(TAG, responseString);
        updateContent(context, responseString);

    }

    /**
     * 解绑的回调函数。
     *
     * @param context   上下文
     * @param errorCode 错误码。0表示解绑定成功
     * @param requestId 分配给对云推送的请求的id
     */
    @Override
    public void onUnbind(final Context context, final int errorCode, final String requestId) {
        final String responseString = "onUnbind errorCode=" + errorCode
                + " requestId = " + requestId;
        LogUtils.d(TAG, responseString);
        // Only a successful unbind clears the bound flag; the log line is written for any error
        // code.
        if (errorCode == 0) {
            // 解绑定成功，设置未绑定flag
            PushStateManager.getInstance(context).setBound(false);
        }
        updateContent(context, responseString);
    }

    /**
     * Appends one entry to the log text stored in PushStateManager. Entries are separated by
     * newlines, with none before the first when the stored text is empty. Each entry starts with
     * the time in HH-mm-ss form, so a call at 14:05:09 adds "14-05-09: " followed by the content.
     * The text only grows, and nothing here trims it.
     */
    private void updateContent(final Context context, final String content) {
        LogUtils.d(TAG, "updateContent, content: " + content);
        String logText = "" + PushStateManager.getInstance(context).getLogText();

        if (!logText.equals("")) {
            logText += "\n";
        }

        final SimpleDateFormat sdf = new SimpleDateFormat("HH-mm-ss", Locale.CHINA);
        logText += sdf.format(new Date()) + ": ";
        logText += content;

        PushStateManager.getInstance(context).setLogText(logText);
    }
}
