/*
 * Handles push registration and routes incoming push payloads to screens in the app. savePushInfo
 * stores the app, push and channel ids in both a private SharedPreferences file and a
 * multi-process MMKV store. Writing a usable channel id to the preferences fires the change
 * listener, which calls registerDevice to report the device to the server. handlePushMessage
 * parses a JSON payload into a route and launches a login screen, a blank screen, a routed screen,
 * a web view or a solo match. The solo match goes through joinSoloMatch, which starts the
 * waiting-call screen when the server accepts it.
 */
package com.valvivio.video.push;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.miteto.R;
import com.github.mzule.activityrouter.router.Routers;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.BeanCallback;
import com.lzy.okgo.callback.JsonCallback;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.GetRequest;
import com.tencent.mmkv.MMKV;
import com.valvivio.video.activity.BlankActivity;
import com.valvivio.video.activity.HomeTabActivity;
import com.valvivio.video.activity.LiveWaitingCallActivity;
import com.valvivio.video.activity.RecorderActivity;
import com.valvivio.video.activity.WebViewActivity;
import com.valvivio.video.activity.account.LoginActivity;
import com.valvivio.video.app.YZBApplication;
import com.valvivio.video.bean.device.DeviceEntity;
import com.valvivio.video.bean.solo.OneToOneEntity;
import com.valvivio.video.bean.solo.SoloMatchResult;
import com.valvivio.video.db.AppPrefs;
import com.valvivio.video.net.ApiHelper;
import com.valvivio.video.net.ApiUrls;
import com.valvivio.video.utils.LogUtils;
import com.valvivio.video.utils.ToastUtils;
import com.valvivio.video.utils.log.Logger2;

import java.util.List;

import org.json.JSONObject;

public class PushManager {

    private static final String TAG = "b";

    /**
     * Volatile so the double-checked locking in getInstance never hands another thread a partly
     * built instance.
     */
    private static volatile PushManager instance;
    private Context context;
    private ActivityManager activityManager;

    private SharedPreferences prefs;
    /**
     * Set to true as soon as registerDevice passes its channel check and sends the request,
     * whatever the server later answers.
     */
    private boolean deviceRegistered = false;

    /**
     * Any change to "push_channelid" in the preferences file triggers registerDevice, which is how
     * savePushInfo leads to registration; exceptions are swallowed so a failed registration cannot
     * break the preference write.
     */
    private SharedPreferences.OnSharedPreferenceChangeListener preferenceListener = new SharedPreferences.OnSharedPreferenceChangeListener() {
        @Override
        public void onSharedPreferenceChanged(SharedPreferences sp, String key) {
            if ("push_channelid".equals(key)) {
                try {
                    registerDevice();
                } catch (Exception ignore) {
                }
            }
        }
    };

    /**
     * Registers the listener on the same preferences file that savePushInfo edits, so only writes
     * made through that file reach it.
     */
    private PushManager(Context context) {
        prefs = context.getSharedPreferences("push.local.dbfile", Context.MODE_PRIVATE);
        prefs.registerOnSharedPreferenceChangeListener(preferenceListener);
        this.context = context;
    }

    /**
     * The context argument is ignored; the single instance is always built from the application
     * object, so it never holds an activity.
     */
    public static PushManager getInstance(Context context) {
        if (instance == null) {
            synchronized (PushManager.class) {
                if (instance == null) {
                    instance = new PushManager(YZBApplication.getInstance());
                }
            }
        }
        return instance;
    }

    public static int sPushState = 0;

    /**
     * Writes each id to the preferences file and to MMKV, but skips an empty appId and an unusable
     * channelId so a later call cannot wipe a stored value; pushId is written unconditionally,
     * even when empty.
     */
    public void savePushInfo(String appId, String pushId, String channelId) {
        LogUtils.i("savePushInfoAli", appId + "--" + pushId + "+++" + channelId);

        SharedPreferences.Editor editor = prefs.edit();
        // The multi-process mode lets other processes of the app read the same values through the
        // getters below.
        MMKV kv = MMKV.mmkvWithID("InterProcessKV", MMKV.MULTI_PROCESS_MODE);

        if (!TextUtils.isEmpty(appId)) {
            editor.putString("push_appid", appId);
            kv.encode("push_appid", appId);
        }
        editor.putString("push_pushid", pushId);
        kv.encode("push_pushid", pushId);

        // A channel id counts as usable only if something remains after removing every "a_": "a_"
        // becomes "" and is skipped, while "a_123" becomes "123" and is stored.
        if (!TextUtils.isEmpty(channelId) && !TextUtils.isEmpty(channelId.replaceAll("a_",""))) {
            editor.putString("push_channelid", channelId);
            kv.encode("push_channelid", channelId);
        }

        // MMKV is written before apply, so when the listener fires and registerDevice reads the
        // channel id from MMKV, the new value is already there.
        editor.apply();
    }

    /**
     * These getters read from MMKV, not from the preferences file, and return "" when a key was
     * never written.
     */
    public String getPushId() {
        return MMKV.mmkvWithID("InterProcessKV", MMKV.MULTI_PROCESS_MODE).getString("push_pushid", "");
    }

    public String getAppId() {
        return MMKV.mmkvWithID("InterProcessKV", MMKV.MULTI_PROCESS_MODE).getString("push_appid", "");
    }

    public String getChannelId() {
        return MMKV.mmkvWithID("InterProcessKV", MMKV.MULTI_PROCESS_MODE).getString("push_channelid", "");
    }

    /**
     * Needs a usable channel id in MMKV; without one it logs a warning and returns, leaving
     * deviceRegistered unchanged.
     */
    public void registerDevice() {
        String channelId = getChannelId();
        // Uses the same "a_" rule as savePushInfo, so a channel id of "a_a_" is rejected here as
        // well.
        if (TextUtils.isEmpty(channelId) || TextUtils.isEmpty(channelId.replaceAll("a_",""))) {
            LogUtils.w(TAG, "Channel id is empty, can not register device! " + channelId);
            return;
        }

        String pushId = getPushId();
        if(TextUtils.isEmpty(pushId)){
            // The "NULL" marker goes only to the preferences file; getPushId still reads MMKV and
            // keeps returning "".
            prefs.edit().putString("push_pushid", "NULL").apply();
        }

        deviceRegistered = true;

        ApiHelper.getInstance(context).getDeviceList(new JsonCallback<DeviceEntity>() {
            @Override
            public void onSuccess(Response<DeviceEntity> response) {
                DeviceEntity deviceEntity = response.body();
                if (deviceEntity != null) {
                    // Only an isnew value of 1 marks the device as new; any other number stores
                    // false.
                    boolean isNew = deviceEntity.getIsnew() == 1;
                    AppPrefs.getInstance(context).putBoolean("key_is_new_devices", isNew);
                    AppPrefs.getInstance(context).putString("key_new_devices_trace", deviceEntity.getTrace_id());
                }
            }

            @Override
            public void onErrorInfo(String responseCode, String message) {
                super.onErrorInfo(responseCode, message);
                // Failures are only logged, and deviceRegistered stays true.
                Logger2.log(String.format("regsiter push : %1$s , %2$s", responseCode, message));
            }
        });
    }

    public boolean isDeviceRegistered() {
        return deviceRegistered;
    }

    /**
     * When secondaryPush is false, any screen intent that was built is dropped and no solo match
     * is joined; only the logged-in and top-activity side effects happen.
     */
    public void handlePushMessage(Context context, String message , boolean secondaryPush) {
        try {
            // A logged-out user gets the login screen, but parsing and routing still continue
            // afterwards.
            if(!AppPrefs.getInstance(context).isLoggedIn()) {
                Intent i = new Intent(context, LoginActivity.class);
                i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                i.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                context.startActivity(i);
            }

            int living;
            int permission;
            String vid;
            String noticeid;
            int type;
            String ownerName;
            String ownerUserName;
            String ownerNickName;
            String groupid = "";
            String groupname = "";
            String activity_id = "";

            // A malformed message throws here, and the outer catch logs it, so no screen other
            // than the login screen opens.
            JSONObject status = new JSONObject(message);
            if (!status.isNull("living")) living = status.getInt("living");
            if (!status.isNull("permission")) permission = status.getInt("permission");
            if (!status.isNull("vid")) vid = status.getString("vid");
            if (!status.isNull("noticeid")) noticeid = status.getString("noticeid");
            if (!status.isNull("type")) type = status.getInt("type");
            if (!status.isNull("name")) ownerName = status.getString("name");
            if (!status.isNull("username")) ownerUserName = status.getString("username");
            if (!status.isNull("nickname")) ownerNickName = status.getString("nickname");
            if (!status.isNull("groupid")) groupid = status.getString("groupid");
            if (!status.isNull("groupname")) groupname = status.getString("groupname");
            if (!status.isNull("activity_id")) activity_id = status.getString("activity_id");
            String route = "";
            String title = "";
            String description = "";
            if (!status.isNull("path")) route = status.getString("path");
            if (!status.isNull("title")) title = status.getString("title");
            if (!status.isNull("description")) description = status.getString("description");
            route = route.replaceAll("\\\\", "");

            boolean solo = false;
            try {
                PushManager manager = PushManager.getInstance(context);
                ActivityManager.RunningTaskInfo top = manager.getTopTask(context);

                String className = RecorderActivity.class.getName();
                // While RecorderActivity is on top, the payload's route is ignored and
                // BlankActivity is started instead.
                boolean isLiving = manager.isTopActivity(top, context.getPackageName(), className);
                if (isLiving) {
                    Intent blankIntent = new Intent(context, BlankActivity.class);
                    blankIntent.putExtra("extra_is_push", true);
                    blankIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(blankIntent);
                } else {
                    Intent intent = null;
                    if (route.startsWith("oupai://")) {
                        // Solo routes are refused with a toast while the app is in live mode, and
                        // they never fall through to the intent launch.
                        if(route.contains("solo/start?solo_id")){
                            if (YZBApplication.getInstance() != null && YZBApplication.getInstance().isLiveMode()  ) {
                                ToastUtils.show(YZBApplication.getInstance(), R.string.is_waiting_cant_solo);
                                return;
                            }

                            String soloId = route.replace("oupai://" + "solo/start?solo_id=", "").replace(" ","");
                            if(secondaryPush){
                                joinSoloMatch(soloId);
                            }
                            solo = true;
                        }else{
                            if(route.contains("oupai://" + "hot")){
                                intent = new Intent(context, HomeTabActivity.class);
                            }else{
                                // The resolved intent may be null; the null check further down
                                // then skips the launch.
                                intent = Routers.resolve(context, route);
                            }
                        }
                    } else if (route.startsWith("http") || route.startsWith("https") || route.startsWith("www.")) {
                        String url = route;
                        intent = new Intent(context, WebViewActivity.class);
                        intent.putExtra("extra_key_url", url);
                        intent.putExtra("extra_key_type", 14);
                        intent.putExtra("extra_title", title);
                        intent.putExtra("extra_key_desc", description);
                    } else {
                        // Any other route, including an empty one, opens the home tab.
                        intent = new Intent(context, HomeTabActivity.class);
                    }
                    if(solo) return;
                    if(secondaryPush) {
                        if (intent != null) {
                            intent.putExtra("extra_is_push", true);
                            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                            context.startActivity(intent);
                        }
                    }
                }
            } catch (Exception e) {
                // The inner catch covers the task lookup and routing, so a routing error is
                // printed rather than reaching the outer log.
                e.printStackTrace();
            }
        } catch (Exception e) {
            LogUtils.e(TAG, "assembleIntent failed !", e);
        }
    }

    /**
     * Asks for at most one running task and returns its first entry, or null when the list is null
     * or empty.
     */
    public ActivityManager.RunningTaskInfo getTopTask(Context context) {
        activityManager = (ActivityManager)context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> runningTaskInfos = activityManager.getRunningTasks(1);
        if(runningTaskInfos != null && !runningTaskInfos.isEmpty()){
            return runningTaskInfos.get(0);
        }
        return null;
    }

    /**
     * Matches the top task's activity by both package and class name; a null task gives false.
     */
    public boolean isTopActivity(ActivityManager.RunningTaskInfo top, String packageName ,String activityName){
        if(top != null){
            ComponentName cn = top.topActivity;
            return (cn.getPackageName().equals(packageName) && cn.getClassName().equals(activityName));
        }
        return false;
    }

    /**
     * Sends a GET with solo_id; tagging it with the application context ties it to that tag in
     * OkGo. It is called only from handlePushMessage when secondaryPush is true.
     */
    private void joinSoloMatch(String soloId){
        ((GetRequest) OkGo.get(ApiUrls.SOLO_MATCH_URL)
                .tag(context))
                .params("solo_id", soloId)
                .execute(new BeanCallback<SoloMatchResult>() {

                    @Override
                    public void onSuccess(Response<SoloMatchResult> response) {
                        SoloMatchResult entity = response.body();
                        if (entity != null) {
                            OneToOneEntity oneToOneEntity = entity.getRetinfo();
                            if (oneToOneEntity != null  && !TextUtils.isEmpty(oneToOneEntity.getName())) {
                                int status = oneToOneEntity.getStatus();
                                // Only status 1 opens the waiting-call screen with the entity as
                                // "data"; any other status shows the server's reterr text.
                                if (status == 1) {
                                    Intent intent = new Intent(context, LiveWaitingCallActivity.class);
                                    intent.putExtra("data", oneToOneEntity);
                                    intent.putExtra("extra_is_push", true);
                                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                                    context.startActivity(intent);
                                }else{
                                    ToastUtils.show(context, entity.getReterr());
                                }
                            } else {
                                // A missing retinfo or an empty name also shows reterr, while a
                                // null body shows nothing at all.
                                ToastUtils.show(context, entity.getReterr());
                            }
                        }
                    }

                    @Override
                    public void onError(Response<SoloMatchResult> response) {
                        super.onError(response);
                        // Transport failures show a generic network error toast.
                        ToastUtils.show(context, R.string.Network_error);
                    }
                });
    }

}
