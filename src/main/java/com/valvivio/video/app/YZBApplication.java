package com.valvivio.video.app;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.HttpParams;
import com.valvivio.video.activity.RecorderActivity;
import com.valvivio.video.activity.live.LiveSoloActivity;
import com.valvivio.video.bean.eventbus.EventBusMessage;
import com.valvivio.video.bean.serverparam.H5Entity;
import com.valvivio.video.bean.serverparam.ServerParam;
import com.valvivio.video.bean.serverparam.SwitchListEntity;
import com.valvivio.video.bean.user.User;
import com.valvivio.video.chat_new.greendao.DaoMaster;
import com.valvivio.video.chat_new.greendao.DaoSession;
import com.valvivio.video.db.AppPrefs;
import com.valvivio.video.net.ApiHelper;
import com.valvivio.video.net.ResponseCallback;

import org.greenrobot.eventbus.EventBus;

import java.io.File;
import java.lang.ref.WeakReference;

/**
 * The application: app-wide state (current user and session, the live / solo-waiting modes, the
 * server's switches, its other parameters kept in AppPrefs for the screens that read them) and the
 * shared DAO session and HTTP set-up.
 */
public class YZBApplication extends Application {
    private static YZBApplication instance;
    private static User currentUser;
    private static DaoSession daoSession;
    private static ServerParam configInfo;

    private boolean liveMode;
    private boolean living;
    private boolean homeActivityCreated;
    private boolean uploading;
    private int pendingCount;
    private int startedActivities;
    private int soloRooms;
    private WeakReference<Activity> currentActivity = new WeakReference<>(null);

    private boolean soloActive;
    private boolean homePageVideo;
    private boolean pkEnabled;
    private boolean micEnabled;
    private boolean headerHidden;
    private boolean matchEntryHidden;
    private boolean privateChatNoticeEnabled;
    private boolean payConvertEnabled;
    private boolean openConvertEnabled;

    public static YZBApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        OkGo.getInstance().init(this);
        refreshCommonParams();
        registerActivityLifecycleCallbacks(new LifecycleTracker());
        loadConfigInfo();
    }

    /**
     * Fetches the server's parameters with the current session; called again once a user logs in.
     * The first-recharge notice of an earlier fetch is dropped, so home shows the user's own.
     */
    public void loadConfigInfo() {
        EventBus.getDefault().removeStickyEvent(EventBusMessage.class);
        ApiHelper.getInstance(this).getServerParam(new ResponseCallback<ServerParam>() {
            @Override
            public void onSuccess(ServerParam result) {
                setConfigInfo(result);
            }
        });
    }

    /**
     * Puts the parameters every API request carries (the session of the logged-in user) into
     * OkGo; called again whenever the session changes.
     */
    public void refreshCommonParams() {
        HttpParams params = new HttpParams();
        params.put("sessionid", getSessionId());
        params.put("devtype", "android");
        OkGo.getInstance().addCommonParams(params);
    }

    public static User getCurrentUser() {
        if (currentUser == null && instance != null) {
            currentUser = AppPrefs.getInstance(instance).getObject("key_login_user", User.class);
        }
        return currentUser;
    }

    public static void setCurrentUser(User user) {
        currentUser = user;
    }

    public static String getSessionId() {
        return getDbManager().getSessionId();
    }

    public static String getImUserId() {
        return getDbManager().getImUser();
    }

    public static AppPrefs getDbManager() {
        return AppPrefs.getInstance(instance);
    }

    public static synchronized DaoSession getDaoSession() {
        if (daoSession == null) {
            daoSession = DaoMaster.newDevSession(instance, "chat.db");
        }
        return daoSession;
    }

    public static ServerParam getConfigInfo() {
        return configInfo;
    }

    public void setConfigInfo(ServerParam param) {
        configInfo = param;
        soloActive = "1".equals(param.getSolo_active());
        homePageVideo = param.getHome_page() == 1;
        pkEnabled = "1".equals(param.getPk());
        micEnabled = "1".equals(param.getMic());
        SwitchListEntity switches = param.getSwitchlist();
        payConvertEnabled = switches != null && "1".equals(switches.getPay_convert());
        openConvertEnabled = switches != null && "1".equals(switches.getOpen_convert());
        AppPrefs prefs = getDbManager();
        prefs.putString("key_param_user_cashout_info", url(param.getCashoutinfo()));
        prefs.putString("key_param_pay_faq_url", url(param.getPayinfo()));
        prefs.putString("key_param_asset_faq_url", url(param.getAssetinfo()));
        prefs.putString("key_param_contact_info_url", url(param.getContactinfo()));
        prefs.putString("key_param_user_level_info_url", url(param.getUserlevelinfo()));
        prefs.putString("user_score_url", url(param.getScoreinfo()));
        prefs.putString("key_param_free_user_info_us_url", url(param.getFreeuserinfo()));
        prefs.putString("key_param_promotion_url", url(param.getInviteinfo()));
        prefs.putString("key_param_certifacation_url", param.getUser_certification_url());
        prefs.putString("key_certification_url", param.getUser_certification_url());
        prefs.putString("key_param_full_game_url", param.getGm_hall_url());
        prefs.putBoolean("key_param_show_full_game", param.isShow_gm_hall());
        prefs.putBoolean("key_show91_game", param.isShow_game());
        prefs.putBoolean("KEY_ANCHOR_LOCATION", param.isAclocation_type());
        prefs.putString("key_param_alipay_switch", param.getAlipay_switch());
        prefs.putString("key_param_goods_send_quantity", param.getGift_quantity() == null ? ""
                : TextUtils.join(",", param.getGift_quantity()));
        prefs.putString("key_param_agora_app_key", param.getAgora_app_id());
        prefs.putString("key_param_agora_app_key_pk_mic", param.getIeasy_agora_app_id());
        prefs.putString("key_encrypt_key", param.getEncrypt_key());
        prefs.putString("key_encrypt_iv", param.getEncrypt_iv());
        prefs.putInt("key_memeda", param.getQuick_gift_id());
        prefs.putInt("key_countdown_gift_id", param.getCountdown_gift_id());
        prefs.putString("key_param_st_filter_list_json", new Gson().toJson(param.getFilter()));
        prefs.putString("key_param_screen_list_json", new Gson().toJson(param.getScreen_list()));
        prefs.putString("key_first_excharge", new Gson().toJson(param.getFirst_recharge()));
        EventBus.getDefault().postSticky(new EventBusMessage(EventBusMessage.MSG_FIRST_RECHARGE_INFO));
    }

    private static String url(H5Entity page) {
        return page == null ? "" : page.getUrl();
    }

    /**
     * Deletes the files of the app's cache directory; true when there was something to delete.
     */
    public boolean clearCache() {
        File[] files = getCacheDir().listFiles();
        boolean cleared = false;
        if (files != null) {
            for (File file : files) {
                cleared |= file.isFile() && file.delete();
            }
        }
        return cleared;
    }

    /** The user waits for 1-to-1 calls (solo waiting); videos and other rooms are refused. */
    public boolean isLiveMode() {
        return liveMode;
    }

    public void setLiveMode(boolean liveMode) {
        this.liveMode = liveMode;
    }

    /** The user broadcasts a live show. */
    public boolean isLiving() {
        return living;
    }

    public void setIsLiving(boolean living) {
        this.living = living;
    }

    public boolean isInSoloRoom() {
        return soloRooms > 0;
    }

    public boolean isForeground() {
        return startedActivities > 0;
    }

    /** The activity in front, or null. */
    public Activity getCurrentActivity() {
        return currentActivity.get();
    }

    public void setHomeActivityCreated(boolean created) {
        homeActivityCreated = created;
    }

    public boolean isUploading() {
        return uploading;
    }

    /** The price last set for 1-to-1 calls. */
    public int getPendingCount() {
        return pendingCount;
    }

    public void setPendingCount(int pendingCount) {
        this.pendingCount = pendingCount;
    }

    /** The server's switch for 1-to-1 calls (solo). */
    public boolean isSoloActive() {
        return soloActive;
    }

    public boolean isHomePageVideo() {
        return homePageVideo;
    }

    public boolean isPkEnabled() {
        return pkEnabled;
    }

    public boolean isMicEnabled() {
        return micEnabled;
    }

    public boolean isHeaderHidden() {
        return headerHidden;
    }

    public boolean isMatchEntryHidden() {
        return matchEntryHidden;
    }

    public boolean isPrivateChatNoticeEnabled() {
        return privateChatNoticeEnabled;
    }

    public boolean isPayConvertEnabled() {
        return payConvertEnabled;
    }

    public boolean isOpenConvertEnabled() {
        return openConvertEnabled;
    }

    private class LifecycleTracker implements ActivityLifecycleCallbacks {
        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            if (activity instanceof LiveSoloActivity || activity instanceof RecorderActivity) {
                soloRooms++;
            }
        }

        @Override
        public void onActivityStarted(Activity activity) {
            startedActivities++;
        }

        @Override
        public void onActivityResumed(Activity activity) {
            currentActivity = new WeakReference<>(activity);
        }

        @Override
        public void onActivityPaused(Activity activity) {
        }

        @Override
        public void onActivityStopped(Activity activity) {
            startedActivities--;
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
            if (activity instanceof LiveSoloActivity || activity instanceof RecorderActivity) {
                soloRooms--;
            }
        }
    }
}
