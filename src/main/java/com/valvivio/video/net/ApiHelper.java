/*
 * Wraps the app's HTTP API as one method per server call. Each method gathers its arguments into a
 * map of string fields, usually adds the stored session id, and hands the map with an ApiUrls
 * endpoint either to the shared RequestHelper or straight to OkGo. Instance methods share one
 * lazily built singleton; its AppPrefs supplies the session id, a cached GPS fix and a device
 * trace id, and two private builders add location and push-registration fields to the calls that
 * need them. Apart from getSessionUrl, results reach the caller only through the passed callback.
 * The static methods call OkGo directly with a caller tag and put no session id in their own
 * fields.
 */
package com.valvivio.video.net;

import android.content.Context;
import android.graphics.Bitmap;
import android.location.Location;
import android.text.TextUtils;

import com.miteto.R;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.HttpParams;
import com.valvivio.video.app.YZBApplication;
import com.valvivio.video.bean.ActivityEntity;
import com.valvivio.video.bean.AnchorShoppingEntityArray;
import com.valvivio.video.bean.AssetsRankEntityArray;
import com.valvivio.video.bean.AttentionEntityArray;
import com.valvivio.video.bean.ContributorTopEntityArray;
import com.valvivio.video.bean.CooperationEntityArray;
import com.valvivio.video.bean.DataEntity;
import com.valvivio.video.bean.NewMessageGroupEntityArray;
import com.valvivio.video.bean.NewMessageItemEntityArray;
import com.valvivio.video.bean.NewUserEntityArray;
import com.valvivio.video.bean.PackageRecordEntityArray;
import com.valvivio.video.bean.PersonalListEntityArray;
import com.valvivio.video.bean.RedPackEntity;
import com.valvivio.video.bean.RoomInfoEntity;
import com.valvivio.video.bean.TagEntityArray;
import com.valvivio.video.bean.TaskStatusEntity;
import com.valvivio.video.bean.TopicEntity;
import com.valvivio.video.bean.TopicEntityArray;
import com.valvivio.video.bean.UserGiftRecordeArray;
import com.valvivio.video.bean.chat.IMTokenEntity;
import com.valvivio.video.bean.chat.MessageNotifyEntity;
import com.valvivio.video.bean.device.DeviceEntity;
import com.valvivio.video.bean.guard.GuardListEntityArray;
import com.valvivio.video.bean.guard.GuardOptionsEntity;
import com.valvivio.video.bean.live_new.LiveSignResultEntity;
import com.valvivio.video.bean.live_new.SignInfoEntity;
import com.valvivio.video.bean.pay.AliAuthBean;
import com.valvivio.video.bean.pay.AliAuthFinalBean;
import com.valvivio.video.bean.pay.AliPayPrepareEntity;
import com.valvivio.video.bean.pay.BuyGuardResultEntity;
import com.valvivio.video.bean.pay.CashInOptionEntityArray;
import com.valvivio.video.bean.pay.ChatRedPackEntity;
import com.valvivio.video.bean.pay.MyAssetEntity;
import com.valvivio.video.bean.pay.PayCommonRecordEntityArray;
import com.valvivio.video.bean.serverparam.CooperationGoodsEntity;
import com.valvivio.video.bean.serverparam.ServerParam;
import com.valvivio.video.bean.socket.ChatCommentEntityArray;
import com.valvivio.video.bean.socket.ChatIMEntity;
import com.valvivio.video.bean.socket.ChatStatusEntity;
import com.valvivio.video.bean.socket.ServerInfoEntity;
import com.valvivio.video.bean.solo.AnchorAcceptSoloEntity;
import com.valvivio.video.bean.solo.AnchorCallEntity;
import com.valvivio.video.bean.solo.OneToOneArrayEntity;
import com.valvivio.video.bean.solo.UserCallEntity;
import com.valvivio.video.bean.user.InviteCodeEntity;
import com.valvivio.video.bean.user.NewRiceRollContributorEntityArray;
import com.valvivio.video.bean.user.ReportInfoArray;
import com.valvivio.video.bean.RiceRollContributorEntityArray;
import com.valvivio.video.bean.user.User;
import com.valvivio.video.bean.user.UserEntityArray;
import com.valvivio.video.bean.UserRemarks;
import com.valvivio.video.bean.user.UserSettingEntity;
import com.valvivio.video.bean.user.UserSignInEntity;
import com.valvivio.video.bean.userinfo.UserBaseEntity;
import com.valvivio.video.bean.userinfo.UserFullEntity;
import com.valvivio.video.bean.userinfo.UserSimpleEntity;
import com.valvivio.video.bean.video.CountDownEntity;
import com.valvivio.video.bean.video.GiftWeeklyEntity;
import com.valvivio.video.bean.LiveInfoEntity;
import com.valvivio.video.bean.video.LiveInfoEntityArray;
import com.valvivio.video.bean.video.LivePrepareInfo;
import com.valvivio.video.bean.video.LiveRoomEntity;
import com.valvivio.video.bean.video.SeatInfoEntity;
import com.valvivio.video.bean.video.VideoEntity;
import com.valvivio.video.bean.video.VideoEntityArray;
import com.valvivio.video.chat_new.object.entity.ChatSessionArray;
import com.valvivio.video.db.AppPrefs;
import com.valvivio.video.push.PushManager;
import com.valvivio.video.utils.DeviceUtils;
import com.valvivio.video.utils.FileUtils;
import com.valvivio.video.utils.LogUtils;
import com.valvivio.video.utils.NetworkUtils;
import com.valvivio.video.utils.ShareUtils;

import java.net.URLEncoder;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class ApiHelper {
    /**
     * Written once under the class lock in getInstance; volatile so that a thread which reads it
     * as non-null also sees the constructor's fields fully set.
     */
    private static volatile ApiHelper instance;
    /**
     * Application context only, so the long-lived singleton never holds an Activity; used for
     * push, device, network and string-resource lookups.
     */
    private final Context appContext;
    /**
     * Static but assigned in the constructor, so it is set only after the first getInstance call;
     * every instance request that does not go to OkGo directly runs through it.
     */
    private static RequestHelper httpManager;
    /**
     * Preference store read on nearly every call for the session id, and also for the cached
     * location and the device trace id.
     */
    private AppPrefs localCache;

    /**
     * Private, so getInstance is the only way to build one; the context is reduced to its
     * application context before it is kept.
     */
    private ApiHelper(Context context) {
        this.appContext = context.getApplicationContext();
        this.httpManager = RequestHelper.getInstance(context);
        this.localCache = AppPrefs.getInstance(context);
    }

    /**
     * Double-checked locking: the unlocked first check keeps later calls cheap, and the second
     * check inside the lock stops two threads that both passed the first check from building two
     * instances. The context argument is not used to build it; the application object from
     * YZBApplication is passed instead, so every caller gets the same instance whatever context it
     * supplies.
     */
    public static ApiHelper getInstance(Context context) {
        if (instance == null) {
            synchronized (ApiHelper.class) {
                if (instance == null)
                    instance = new ApiHelper(YZBApplication.getInstance());
            }
        }
        return instance;
    }

    /**
     * Touches no stored data in this class; it only calls cancelAll on the shared RequestHelper.
     */
    public void clearCache() {
        httpManager.cancelAll();
    }

    /**
     * Starts from the location fields, so every push-aware call (device list, register, the
     * logins) also reports GPS. push_id and app_id are added only when non-empty, while channel_id
     * and dev_token are always put, whatever their sources return.
     */
    private Map<String, String> buildPushParams() {
        Map<String, String> params = buildLocationParams();
        String pushId = PushManager.getInstance(appContext).getPushId();
        String appId = PushManager.getInstance(appContext).getAppId();
        if (!TextUtils.isEmpty(pushId)) {
            params.put("push_id", pushId);
        }

        if (!TextUtils.isEmpty(appId)) {
            params.put("app_id", PushManager.getInstance(appContext).getAppId());
        }

        params.put("channel_id", PushManager.getInstance(appContext).getChannelId());
        params.put("dev_token", DeviceUtils.getDeviceToken(appContext));

        return params;
    }

    /**
     * Returns a fresh HashMap with gps_latitude and gps_longitude always set, taking the first
     * available of three sources: the current fix, the last pair cached in prefs, or "0" for both.
     */
    private Map<String, String> buildLocationParams() {
        Map<String, String> params = new HashMap<String, String>();
        Location lastLocation = ShareUtils.getLocation(appContext);
        // With a current fix the pair is saved as "lat,lng", e.g. 31.2 and 121.5 become
        // "31.2,121.5", so a later call without a fix can still send coordinates; an update is
        // also requested on each such call.
        if (lastLocation != null) {
            params.put("gps_latitude", "" + lastLocation.getLatitude());
            params.put("gps_longitude", "" + lastLocation.getLongitude());
            localCache.putString("cache_location", lastLocation.getLatitude() + "," + lastLocation.getLongitude());
            ShareUtils.requestLocationUpdate(appContext);
        } else {
            // No current fix: fall back to the cached pair. The split relies on the "lat,lng"
            // format written above, so index 0 is latitude and index 1 is longitude.
            String cachedLocation = localCache.getString("cache_location");
            // Nothing cached yet, e.g. first run with no fix: zero is sent for both keys rather
            // than leaving them out.
            if (TextUtils.isEmpty(cachedLocation)) {
                params.put("gps_latitude", "0");
                params.put("gps_longitude", "0");
            } else {
                String[] locaction = cachedLocation.split(",");
                params.put("gps_latitude", locaction[0]);
                params.put("gps_longitude", locaction[1]);
            }
        }

        return params;
    }

    /**
     * Location fields plus session; mindistance and count go as decimal strings, e.g. 500 and 20
     * become "500" and "20".
     */
    public void getNearbyUsers(int mindistance, int count, ResponseCallback<UserEntityArray> callback) {
        Map<String, String> params = buildLocationParams();
        params.put("sessionid", localCache.getSessionId());
        params.put("mindistance", "" + mindistance);
        params.put("count", "" + count);
        httpManager.getRequestObject(ApiUrls.USER_NEARBY, params, UserEntityArray.class, callback);
    }

    /**
     * Same location-plus-session fields, but the callback receives the response as a String rather
     * than a parsed entity.
     */
    public void getSessionData(ResponseCallback<String> callback) {
        Map<String, String> params = buildLocationParams();
        params.put("sessionid", localCache.getSessionId());
        httpManager.getRequest(ApiUrls.SESSION_DATA, params, callback);
    }

    /**
     * Bypasses RequestHelper: the push and location fields go straight to OkGo as GET params for
     * the device-register endpoint, and the JsonCallback parses the DeviceEntity. No session id is
     * added.
     */
    public void getDeviceList(com.lzy.okgo.callback.JsonCallback<DeviceEntity> callback) {
        Map<String, String> params = buildPushParams();
        OkGo.get(ApiUrls.DEVICE_REGISTER).params(params).execute(callback);
    }

    /**
     * The sign field is the MD5 of the app key string, the app secret string, the random value and
     * the prefixed phone, concatenated in that order; the random value, app key and prefixed phone
     * are also sent as their own fields beside it.
     */
    public void sendSmsCode(String phone, int type, ResponseCallback<String> callback) {
        Map<String, String> params = new HashMap<String, String>();
        // A fresh value in [0, 1) per call, turned into text with Double's default formatting both
        // inside the hash input and in the random field, so the two spellings match exactly.
        double random = Math.random();
        String token = ApiUrls.PHONE_PREFIX + phone;
        String str = "YOUR_APP_KEY" + "YOUR_APP_SECRET" + random + token;
        String sign = null;
        try {
            sign = ShareUtils.getMD5(str);
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }

        // The phone always carries ApiUrls.PHONE_PREFIX, the same prefixed form that went into the
        // signature.
        params.put("phone", ApiUrls.PHONE_PREFIX + phone);
        params.put("appkey", "YOUR_APP_KEY");
        params.put("random", "" + random);
        params.put("sign", sign);
        params.put("type", "" + type);
        httpManager.getRequest(ApiUrls.SMS_SEND, params, callback);
    }

    /**
     * Plain GET with the id and code from an earlier SMS send; no session, location or push fields
     * are attached.
     */
    public void loginWithSmsCode(String smsId, String smsCode, String authtype,
                                 ResponseCallback<String> callback) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("sms_id", smsId);
        params.put("sms_code", smsCode);
        params.put("authtype", authtype);
        httpManager.getRequest(ApiUrls.SMS_VERIFY, params, callback);
    }

    /**
     * Caller data is added after the push fields, so a key in data such as gps_latitude overrides
     * the generated one; trace_id is put last and therefore always wins over a trace_id in data.
     */
    public void registerUser(Map<String, String> data, ResponseCallback<User> callback) {
        Map<String, String> params = buildPushParams();
        params.putAll(data);
        params.put("trace_id", localCache.getString("key_new_devices_trace"));
        // Logs the whole map, values included, whereas the phone login and reset below log only
        // the key set.
        LogUtils.d("userRegister", params.toString());
        httpManager.postObject(ApiUrls.USER_REGISTER, params, User.class, callback);
    }

    public void sendChatText(String text, ResponseCallback<String> callback) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("sessionid", localCache.getSessionId());
        params.put("text", text);
        httpManager.getRequest(ApiUrls.SEND_TEXT, params, callback);
    }

    /**
     * The password leaves the device only as its MD5 hash. The empty-string default doubles as the
     * failure marker: if getMD5 throws, the callback gets onFailure and no request is sent.
     */
    public void loginByPhone(String phone, String passwd, ResponseCallback<User> callback) {
        String md5passwd = "";
        try {
            md5passwd = ShareUtils.getMD5(passwd);
        } catch (NoSuchAlgorithmException e) {
            LogUtils.e("ApiHelper", "getMD5 string failed !", e);
        }

        if (md5passwd.isEmpty()) {
            LogUtils.d("ApiHelper", "user register failed, md5 password is empty!");
            callback.onFailure("Can not get md5");
            return;
        }

        // Phone login posts authtype phone with the prefixed number as token, plus the push and
        // location fields and the stored trace id, and parses a User.
        Map<String, String> params = buildPushParams();
        params.put("authtype", "phone");
        params.put("token", ApiUrls.PHONE_PREFIX + phone);
        params.put("password", md5passwd);
        params.put("trace_id", localCache.getString("key_new_devices_trace"));
        // Only key names reach the log, never values such as the password hash.
        LogUtils.d("userLoginByPhone", params.keySet().toString());

        httpManager.postObject(ApiUrls.USER_LOGIN, params, User.class, callback);
    }

    /**
     * Token-based phone login: no password, phone_authtype "1", and the same id is sent as both
     * token and access_token. The phone argument is not placed in the request.
     */
    public void loginByPhoneToken(String phone, String id, ResponseCallback<User> callback) {
        Map<String, String> params = buildPushParams();
        params.put("authtype", "phone");
        params.put("phone_authtype", "1");
        params.put("token", id);
        params.put("access_token", id);
        params.put("trace_id", localCache.getString("key_new_devices_trace"));

        httpManager.postObject(ApiUrls.USER_LOGIN, params, User.class, callback);

    }

    /**
     * Same MD5 guard as loginByPhone; no session id is sent, only the prefixed phone and the hash,
     * as a POST returning a String.
     */
    public void resetPassword(String phone, String passwd, ResponseCallback<String> callback) {
        String md5passwd = "";
        try {
            md5passwd = ShareUtils.getMD5(passwd);
        } catch (NoSuchAlgorithmException e) {
            LogUtils.e("ApiHelper", "getMD5 string failed !", e);
        }

        if (md5passwd.isEmpty()) {
            LogUtils.d("ApiHelper", "user register failed, md5 password is empty!");
            callback.onFailure("Can not get md5");
            return;
        }

        Map<String, String> params = new HashMap<String, String>();
        params.put("phone", ApiUrls.PHONE_PREFIX + phone);
        params.put("password", md5passwd);
        LogUtils.d("userResetPassword", params.keySet().toString());

        httpManager.postString(ApiUrls.USER_RESET_PASSWORD, params, callback);
    }

    /**
     * Both passwords are hashed in one try block, so if the first getMD5 throws the second never
     * runs and both stay empty; either empty value aborts with onFailure before any request.
     */
    public void updatePassword(String oldPasswd, String newPasswd, ResponseCallback<String> callback) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("sessionid", localCache.getSessionId());
        String oldmd5passwd = "";
        String newmd5passwd = "";
        try {
            oldmd5passwd = ShareUtils.getMD5(oldPasswd);
            newmd5passwd = ShareUtils.getMD5(newPasswd);
        } catch (NoSuchAlgorithmException e) {
            LogUtils.e("ApiHelper", "getMD5 string failed !", e);
        }

        if (oldmd5passwd.isEmpty() || newmd5passwd.isEmpty()) {
            LogUtils.d("ApiHelper", "user update password failed, md5 password is empty!");
            callback.onFailure("Can not get md5");
            return;
        }

        params.put("old", oldmd5passwd);
        params.put("new", newmd5passwd);
        httpManager.postString(ApiUrls.USER_UPDATE_PASSWORD, params, callback);
    }

    /**
     * Sends the prefixed phone as token together with the current session, as a GET.
     */
    public void bindPhone(String phone, ResponseCallback<String> callback) {
        Map<String, String> params = new HashMap<>();
        String sessionId = localCache.getSessionId();
        params.put("sessionid", sessionId);
        String token = ApiUrls.PHONE_PREFIX + phone;
        params.put("token", token);
        httpManager.getRequest(ApiUrls.PHONE_BIND, params, callback);
    }

    /**
     * Uses a Hashtable, which rejects null keys and values, so a null session id from AppPrefs
     * throws NullPointerException here instead of being sent. devtype is fixed to android.
     */
    public void getServerParam(ResponseCallback<ServerParam> callback) {
        Map<String, String> params = new Hashtable<>();
        String sessionId = localCache.getSessionId();
        params.put("sessionid", sessionId);
        params.put("devtype", "android");
        httpManager.getRequestObject(ApiUrls.SERVER_PARAM, params, ServerParam.class, callback);
    }

    /**
     * Hashtable again, so the session id must be non-null; only the session is sent.
     */
    public void getCooperationGoods(ResponseCallback<CooperationGoodsEntity> callback) {
        Map<String, String> params = new Hashtable<>();
        String sessionId = localCache.getSessionId();
        params.put("sessionid", sessionId);
        httpManager.getRequestObject(ApiUrls.COOPERATION_GOODS, params, CooperationGoodsEntity.class, callback);
    }

    /**
     * Same session-only Hashtable request, parsed into PersonalListEntityArray.
     */
    public void getPersonalList(ResponseCallback<PersonalListEntityArray> callback) {
        Map<String, String> params = new Hashtable<>();
        params.put("sessionid", localCache.getSessionId());
        httpManager.getRequestObject(ApiUrls.PERSONAL_LIST, params, PersonalListEntityArray.class, callback);
    }

    /**
     * authtype must be non-null because equals is called on it; refresh_token is sent only for
     * "sina". expiredTime is taken as absolute epoch seconds and sent as seconds remaining, e.g.
     * 1,000,007,200 against a current 1,000,000,000 gives "7200"; a time already past gives a
     * negative number. The request goes by GET to the same login endpoint the phone logins post
     * to.
     */
    public void thirdPartyLogin(String authtype, String nickname, String logourl,
                                String gender, String token, String unionid, String accessToken,
                                String refreshToken, long expiredTime, ResponseCallback<User> callback) {
        Map<String, String> params = buildPushParams();
        params.put("nickname", nickname);
        params.put("authtype", authtype);
        params.put("token", token);
        params.put("unionid", unionid);
        params.put("logourl", logourl);
        params.put("access_token", accessToken);
        if (authtype.equals("sina")) {
            params.put("refresh_token", refreshToken);
        }
        params.put("expires_in", "" + (expiredTime - System.currentTimeMillis() / 1000));
        params.put("gender", gender);
        params.put("trace_id", localCache.getString("key_new_devices_trace"));
        httpManager.getRequestObject(ApiUrls.USER_LOGIN, params, User.class, callback);
    }

    /**
     * expires_in is sent only for a positive expiredTime, and then as the raw value, not converted
     * to seconds remaining as thirdPartyLogin does. The auth type travels under type, not
     * authtype.
     */
    public void bindOauthAccount(String authtype, String token, String unionid, String refreshToken,
                                 String accessToken, long expiredTime, ResponseCallback<String> callback) {
        Map<String, String> params = new HashMap<>();
        params.put("type", authtype);
        params.put("token", token);
        params.put("unionid", unionid);
        params.put("access_token", accessToken);
        params.put("refresh_token", refreshToken);
        params.put("sessionid", localCache.getSessionId());
        if (expiredTime > 0) {
            String expiredString = "" + expiredTime;
            params.put("expires_in", expiredString);
        }
        httpManager.getRequest(ApiUrls.AUTH_BIND, params, callback);
    }

    /**
     * Reuses the account-bind call with type phone, empty unionid and tokens, and -1 so that
     * expires_in is left out.
     */
    public void quickLoginByPhone(String phone, ResponseCallback<String> callback) {
        String token = ApiUrls.PHONE_PREFIX + phone;
        bindOauthAccount("phone", token, "", "", "", -1, callback);
    }

    /**
     * Same fields as bindOauthAccount plus the MD5 of password; if hashing throws, the password
     * key is absent and the POST still goes out.
     */
    public void updateOauthPassword(String authtype, String token, String unionid, String refreshToken,
                                    String accessToken, long expiredTime, String password,
                                    ResponseCallback<String> callback) {
        Map<String, String> params = new HashMap<>();
        params.put("type", authtype);
        params.put("token", token);
        params.put("unionid", unionid);
        params.put("access_token", accessToken);
        params.put("refresh_token", refreshToken);
        if (expiredTime > 0) {
            String expiredString = "" + expiredTime;
            params.put("expires_in", expiredString);
        }
        try {
            String passwordString = ShareUtils.getMD5(password);
            params.put("password", passwordString);
        } catch (NoSuchAlgorithmException e) {
            LogUtils.e("ApiHelper", "getMD5 string failed !", e);
        }

        params.put("sessionid", localCache.getSessionId());
        httpManager.postString(ApiUrls.AUTH_SET_PASSWORD, params, callback);
    }

    /**
     * Phone variant of updateOauthPassword: prefixed phone as token, empty ids and tokens, and -1
     * so expires_in is omitted.
     */
    public void setPasswordByPhone(String phone, String password,
                                   ResponseCallback<String> callback) {
        String token = ApiUrls.PHONE_PREFIX + phone;
        updateOauthPassword("phone", token, "", "", "", -1, password, callback);
    }

    /**
     * An empty stored session id is replaced by the literal guestSessionid; equalsIgnoreCase needs
     * getSessionId to return non-null. A negative type such as -1 is sent as an empty type value
     * rather than dropped, while 0 and above go as digits.
     */
    public void getUserList(int type, int start, final int count, ResponseCallback<UserEntityArray> callback) {
        Map<String, String> params = new HashMap<String, String>();
        String sessionId = localCache.getSessionId();
        if (!sessionId.equalsIgnoreCase("")) {
            params.put("sessionid", sessionId);
        } else {
            String guestsessionId = "guestSessionid";
            params.put("sessionid", guestsessionId);
        }

        params.put("start", "" + start);
        params.put("count", "" + count);
        String typeStr = "";
        if (type > -1) {
            typeStr = "" + type;
        }
        params.put("type", typeStr);
        httpManager.getRequestObject(ApiUrls.USER_LIST, params, UserEntityArray.class, callback);
    }

    /**
     * Session-only request parsed into UserRemarks.
     */
    public void getUserRemarks(ResponseCallback<UserRemarks> callback) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("sessionid", localCache.getSessionId());
        httpManager.getRequestObject(ApiUrls.USER_REMARKS, params, UserRemarks.class, callback);
    }

    /**
     * Session-only request; the callback receives the raw String.
     */
    public void getUserStatus(ResponseCallback<String> callback) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("sessionid", localCache.getSessionId());
        httpManager.getRequest(ApiUrls.USER_STATUS, params, callback);
    }

    /**
     * Every field is sent as given, even when empty, except location, which falls back to the
     * localized default_user_location string when null or empty.
     */
    public void updateProfile(String nickname, String birthday, String location,
                              String gender, String signature, String taglist, String acLocation,
                              ResponseCallback<String> callback) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("sessionid", localCache.getSessionId());
        params.put("nickname", nickname);
        params.put("birthday", birthday);

        params.put("gender", gender);
        params.put("signature", signature);
        params.put("taglist", taglist);
        params.put("aclocation", acLocation);

        if (TextUtils.isEmpty(location)) {
            params.put("location", appContext.getString(R.string.default_user_location));
        } else {
            params.put("location", location);
        }
        httpManager.getRequest(ApiUrls.USER_EDIT_INFO, params, callback);
    }

    /**
     * Pass-through to RequestHelper: the caller supplies the full URL and its own params, so no
     * session id is added here.
     */
    public void uploadImage(String url, Map<String, String> params, Bitmap bitmap, String imageType,
                            ResponseCallback<String> callback) {
        httpManager.uploadImage(url, params, bitmap, imageType, callback);
    }

    /**
     * Hashtable again, so vid and remarks must be non-null; the target user travels under name.
     */
    public void updateRemarks(String vid, String remarks, ResponseCallback<String> callback) {
        Map<String, String> params = new Hashtable<>();
        String sessionId = localCache.getSessionId();
        params.put("sessionid", sessionId);
        params.put("name", vid);
        params.put("remarks", remarks);
        httpManager.getRequest(ApiUrls.USER_SET_REMARKS, params, callback);
    }

    /**
     * Each flag becomes "1" or "0" under its own key, so the order of the puts does not matter.
     * Hashtable requires a non-null session id.
     */
    public void updatePrivacySettings(boolean live, boolean follow, boolean disturb, boolean list_stealth, boolean live_stealth, ResponseCallback<String> callback) {
        Map<String, String> params = new Hashtable<>();
        String sessionId = localCache.getSessionId();
        params.put("sessionid", sessionId);
        params.put("live", live ? "1" : "0");
        params.put("follow", follow ? "1" : "0");
        params.put("disturb", disturb ? "1" : "0");
        params.put("live_stealth", live_stealth ? "1" : "0");
        params.put("list_stealth", list_stealth ? "1" : "0");
        httpManager.getRequest(ApiUrls.USER_SETTING_UPDATE, params, callback);
    }

    /**
     * Session-only Hashtable request parsed into UserSettingEntity.
     */
    public void getUserSettings(ResponseCallback<UserSettingEntity> callback) {
        Map<String, String> params = new Hashtable<>();
        String sessionId = localCache.getSessionId();
        params.put("sessionid", sessionId);
        httpManager.getRequestObject(ApiUrls.USER_SETTING, params, UserSettingEntity.class, callback);
    }

    /**
     * Session plus activity_id, parsed into ActivityEntity.
     */
    public void getActivityDetail(String activityId, ResponseCallback<ActivityEntity> callback) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("sessionid", localCache.getSessionId());
        params.put("activity_id", activityId);
        httpManager.getRequestObject(ApiUrls.ACTIVITY_INFO, params, ActivityEntity.class, callback);
    }

    /**
     * Location fields, session and activity_id, with start and count sent as decimal strings for
     * paging.
     */
    public void getActivityVideos(String activity_id, int start, final int count, ResponseCallback<VideoEntityArray> callback) {
        Map<String, String> params = buildLocationParams();
        params.put("sessionid", localCache.getSessionId());
        params.put("start", "" + start);
        params.put("count", "" + count);
        params.put("activity_id", activity_id);
        httpManager.getRequestObject(ApiUrls.ACTIVITY_VIDEO_LIST, params, VideoEntityArray.class, callback);
    }

    /**
     * Session-only request parsed into TagEntityArray.
     */
    public void getTagList(ResponseCallback<TagEntityArray> callback) {
        Map<String, String> params = new HashMap<>();
        params.put("sessionid", localCache.getSessionId());
        httpManager.getRequestObject(ApiUrls.TAG_LIST, params, TagEntityArray.class, callback);
    }

    /**
     * The tag string is sent as given under taglist, with no parsing or joining here.
     */
    public void updateTags(String tags, ResponseCallback<String> callback) {
        Map<String, String> params = new HashMap<>();
        params.put("sessionid", localCache.getSessionId());
        params.put("taglist", tags);
        httpManager.getRequest(ApiUrls.TAG_SET, params, callback);
    }

    /**
     * Location fields, session, vid and password; password passes through unchanged.
     */
    public void getVideoInfo(String vid, String password, ResponseCallback<VideoEntity> callback) {
        Map<String, String> params = buildLocationParams();
        params.put("sessionid", localCache.getSessionId());
        params.put("vid", vid);
        params.put("password", password);
        httpManager.getRequestObject(ApiUrls.VIDEO_INFO, params, VideoEntity.class, callback);
    }

    /**
     * Location fields, session and vid, parsed into LivePrepareInfo.
     */
    public void getLivePrepareInfo(String vid, ResponseCallback<LivePrepareInfo> callback) {
        Map<String, String> params = buildLocationParams();
        params.put("sessionid", localCache.getSessionId());
        params.put("vid", vid);
        httpManager.getRequestObject(ApiUrls.LIVE_PREPARE, params, LivePrepareInfo.class, callback);
    }

    /**
     * Same location, session and vid fields as getVideoExtra below, but to VIDEO_STATE; the
     * callback gets a raw String.
     */
    public void getVideoState(String vid, ResponseCallback<String> callback) {
        Map<String, String> params = buildLocationParams();
        params.put("sessionid", localCache.getSessionId());
        params.put("vid", vid);
        httpManager.getRequest(ApiUrls.VIDEO_STATE, params, callback);
    }

    public void getVideoExtra(String vid, ResponseCallback<String> callback) {
        Map<String, String> params = buildLocationParams();
        params.put("sessionid", localCache.getSessionId());
        params.put("vid", vid);
        httpManager.getRequest(ApiUrls.VIDEO_EXTRA, params, callback);
    }

    /**
     * Location fields, session, vid and the type string as given.
     */
    public void setVideoType(String vid, String type, ResponseCallback<String> callback) {
        Map<String, String> params = buildLocationParams();
        params.put("sessionid", localCache.getSessionId());
        params.put("vid", vid);
        params.put("type", type);
        httpManager.getRequest(ApiUrls.VIDEO_SET_TYPE, params, callback);
    }

    /**
     * The room name travels under room, alongside location and session.
     */
    public void getLiveRoom(String roomName, ResponseCallback<LiveRoomEntity> callback) {
        Map<String, String> params = buildLocationParams();
        params.put("sessionid", localCache.getSessionId());
        params.put("room", roomName);
        httpManager.getRequestObject(ApiUrls.LIVE_ROOM, params, LiveRoomEntity.class, callback);
    }

    /**
     * live goes as "1" or "0"; the topic travels as topicid, whereas getTopicVideoList below sends
     * topic_high_id to a different endpoint.
     */
    public void getTopicVideos(String topicid, boolean live, int start, final int count, ResponseCallback<VideoEntityArray> callback) {
        Map<String, String> params = new HashMap<>();
        params.put("sessionid", localCache.getSessionId());
        params.put("topicid", topicid);
        params.put("start", "" + start);
        params.put("count", "" + count);
        params.put("live", live ? "1" : "0");
        httpManager.getRequestObject(ApiUrls.TOPIC_VIDEO_LIST, params, VideoEntityArray.class, callback);
    }

    /**
     * The JSON object is handed to postJson as the body while session and devid go in params; the
     * vid argument fills devid.
     */
    public void uploadDeviceInfo(JSONObject object, final String vid, ResponseCallback<String> callback) {
        Map<String, String> params = new HashMap<>();
        params.put("sessionid", localCache.getSessionId());
        params.put("devid", vid);
        httpManager.postJson(ApiUrls.DEVICE_INFO_UPLOAD, object, params, callback);
    }

    /**
     * reportType chooses both the endpoint and the key that carries the id: 1 sends it as vid to
     * REPORT_VIDEO, 2 as name to REPORT_USER, 3 as groupid to REPORT_GROUP. The description is
     * sent in every case.
     */
    public void reportContent(final String vid, String description, int reportType,
                              ResponseCallback<String> callback) {
        Map<String, String> params = new HashMap<>();
        params.put("sessionid", localCache.getSessionId());
        params.put("description", description);
        String url = "";
        switch (reportType) {
            case 1:
                params.put("vid", vid);
                url = ApiUrls.REPORT_VIDEO;
                break;
            case 2:
                params.put("name", vid);
                url = ApiUrls.REPORT_USER;
                break;
            case 3:
                params.put("groupid", vid);
                url = ApiUrls.REPORT_GROUP;
                break;
            default:
                break;
        }
        httpManager.getRequest(url, params, callback);

    }

    /**
     * Session, vid and the topic under topic_id, as a GET returning a String.
     */
    public void addVideoToTopic(String vid, String topicId, ResponseCallback<String> callback) {
        Map<String, String> params = new HashMap<>();
        params.put("sessionid", localCache.getSessionId());
        params.put("vid", vid);
        params.put("topic_id", topicId);
        httpManager.getRequest(ApiUrls.VIDEO_ADD_TOPIC, params, callback);
    }

    /**
     * Session and vid only, to VIDEO_CLEAR_FLAG.
     */
    public void clearVideoFlag(String vid, ResponseCallback<String> callback) {
        Map<String, String> params = new HashMap<>();
        params.put("sessionid", localCache.getSessionId());
        params.put("vid", vid);
        httpManager.getRequest(ApiUrls.VIDEO_CLEAR_FLAG, params, callback);
    }

    /**
     * switch is built by string concatenation, so it goes as "true" or "false", unlike the "1"/"0"
     * flags elsewhere in this class.
     */
    public void setLiveSwitch(boolean isOpen, ResponseCallback<LiveInfoEntity> callback) {
        Map<String, String> params = new HashMap<>();
        params.put("sessionid", localCache.getSessionId());
        params.put("switch", "" + isOpen);
        httpManager.getRequestObject(ApiUrls.LIVE_SWITCH, params, LiveInfoEntity.class, callback);
    }

    /**
     * switchType goes as a decimal string and price as given; the result is requested through
     * getRequestObject with String.class.
     */
    public void switchVideo(String oldVid, String newVid, int switchType, String price, ResponseCallback<String> callback) {
        Map<String, String> params = new HashMap<>();
        params.put("sessionid", localCache.getSessionId());
        params.put("oldvid", oldVid);
        params.put("newvid", newVid);
        params.put("switchtype", "" + switchType);
        params.put("price", price);
        httpManager.getRequestObject(ApiUrls.VIDEO_SWITCH, params, String.class, callback);
    }

    /**
     * Static and sessionless: only vid and status are sent, by OkGo GET under the caller's tag,
     * which OkGo can use to cancel the request by tag.
     */
    public static void updateVideoStatus(Object tag, String vid, int status, com.lzy.okgo.callback.BeanCallback<String> callback) {
        Map<String, String> params = new HashMap<>();
        params.put("vid", vid);
        params.put("status", "" + status);
        OkGo.get(ApiUrls.VIDEO_STATUS_UPDATE)
                .tag(tag)
                .params(params)
                .execute(callback);
    }

    /**
     * Session and vid, parsed into VideoEntity.
     */
    public void getVideoDetail(String vid, ResponseCallback<VideoEntity> callback) {
        Map<String, String> params = new HashMap<>();
        params.put("sessionid", localCache.getSessionId());
        params.put("vid", vid);
        httpManager.getRequestObject(ApiUrls.VIDEO_DETAIL, params, VideoEntity.class, callback);
    }

    /**
     * Adds location fields and the current network type from NetworkUtils as a decimal string, and
     * parses a LiveInfoEntity.
     */
    public void startLive(String cp, String raffle, ResponseCallback<LiveInfoEntity> callback) {
        Map<String, String> params = buildLocationParams();
        params.put("sessionid", localCache.getSessionId());
        params.put("vid", cp);
        params.put("cp", raffle);
        params.put("nettype", "" + NetworkUtils.getNetworkType(appContext));
        httpManager.getRequestObject(ApiUrls.LIVE_START, params, LiveInfoEntity.class, callback);
    }

    /**
     * Goes to the same LIVE_START endpoint as startLive with the full room setup. Booleans become
     * "1"/"0" under gps, thumb, mode and accompany; pk_room_id travels as activity_id and
     * reserve_room_id as noticeid; isPk is sent as its number under switch, and allowname_list is
     * always empty.
     */
    public void updateLiveInfo(String vid, String pk_room_id, String reserve_room_id, String title,
                               int permission, String quality, boolean watermark, boolean record,
                               boolean chat, String allow_uid, String cp, String password,
                               String price, boolean switchRoom, int isPk, ResponseCallback<LiveInfoEntity> callback) {
        Map<String, String> params = buildLocationParams();
        params.put("sessionid", localCache.getSessionId());
        params.put("vid", vid);
        params.put("title", title);
        params.put("permission", "" + permission);
        params.put("quality", quality);
        params.put("gps", watermark ? "1" : "0");
        params.put("thumb", record ? "1" : "0");
        params.put("mode", chat ? "1" : "0");
        params.put("activity_id", pk_room_id);
        params.put("noticeid", reserve_room_id);
        params.put("allow_list", allow_uid);
        params.put("allowname_list", "");
        params.put("password", password);
        params.put("price", price);
        params.put("cp", cp);
        params.put("nettype", "" + NetworkUtils.getNetworkType(appContext));
        params.put("accompany", switchRoom ? "1" : "0");
        params.put("switch", "" + isPk);
        httpManager.getRequestObject(ApiUrls.LIVE_START, params, LiveInfoEntity.class, callback);
    }

    /**
     * With usethumb the same params go in an image upload to NOTICE_CREATE, in the format from
     * FileUtils.getImageType; without it a plain GET is made and bitmap is not used.
     */
    public void createLiveRoom(String notice_starttime, String notice_title, String notice_desc,
                               boolean usethumb, Bitmap bitmap, int permission, String allow_list,
                               ResponseCallback<String> callback) {
        final String imageType = FileUtils.getImageType();
        Map<String, String> params = new HashMap<>();
        params.put("sessionid", localCache.getSessionId());
        params.put("live_start_time", notice_starttime);
        params.put("title", notice_title);
        params.put("desc", notice_desc);
        params.put("thumb", usethumb ? "1" : "0");
        params.put("permission", "" + permission);
        params.put("allow_list", allow_list);

        if (usethumb) {
            httpManager.uploadImage(ApiUrls.NOTICE_CREATE, params, bitmap, imageType, callback);
        } else {
            httpManager.getRequest(ApiUrls.NOTICE_CREATE, params, callback);
        }
    }

    /**
     * Session-only request parsed into NewMessageGroupEntityArray.
     */
    public void getNewMessageGroups(ResponseCallback<NewMessageGroupEntityArray> callback) {
        Map<String, String> params = new HashMap<String, String>();
        String sessionId = localCache.getSessionId();
        params.put("sessionid", sessionId);
        httpManager.getRequestObject(ApiUrls.MESSAGE_GROUP_LIST, params, NewMessageGroupEntityArray.class, callback);
    }

    /**
     * Pages one message group: groupid plus start and count as decimal strings.
     */
    public void getNewMessages(int start, final int count, String groupid,
                               ResponseCallback<NewMessageItemEntityArray> callback) {
        Map<String, String> params = new HashMap<>();
        String sessionId = localCache.getSessionId();
        params.put("sessionid", sessionId);
        params.put("groupid", groupid);
        params.put("start", "" + start);
        params.put("count", "" + count);
        httpManager.getRequestObject(ApiUrls.MESSAGE_ITEM_LIST, params, NewMessageItemEntityArray.class, callback);
    }

    /**
     * Session with start and count, parsed into CooperationEntityArray.
     */
    public void getCooperationList(int start, final int count,
                                   ResponseCallback<CooperationEntityArray> callback) {
        Map<String, String> params = new HashMap<>();
        String sessionId = localCache.getSessionId();
        params.put("sessionid", sessionId);
        params.put("start", "" + start);
        params.put("count", "" + count);
        httpManager.getRequestObject(ApiUrls.COOPERATION_LIST, params, CooperationEntityArray.class, callback);
    }

    /**
     * Sends the topic as topic_high_id to TOPIC_HIGH_VIDEO_LIST; compare getTopicVideos, which
     * uses topicid.
     */
    public void getTopicVideoList(String topicId, int start, final int count,
                                  ResponseCallback<VideoEntityArray> callback) {
        Map<String, String> params = new HashMap<>();
        params.put("sessionid", localCache.getSessionId());
        params.put("topic_high_id", topicId);
        params.put("start", "" + start);
        params.put("count", "" + count);
        httpManager.getRequestObject(ApiUrls.TOPIC_HIGH_VIDEO_LIST, params, VideoEntityArray.class, callback);
    }

    /**
     * The debug log rebuilds the full query string by hand, session id included; it is separate
     * from the request and does not change it.
     */
    public void getRecommendedUsers(int start, final int count, ResponseCallback<AttentionEntityArray> callback) {
        Map<String, String> params = new HashMap<>();
        params.put("sessionid", localCache.getSessionId());
        params.put("start", "" + start);
        params.put("count", "" + count);
        LogUtils.d("geteCommendHotusersList", ApiUrls.RECOMMEND_HOT_USERS + "?"
                + "sessionid=" + localCache.getSessionId() + "&"
                + "start=" + start + "&" + "count=" + count);
        httpManager.getRequestObject(ApiUrls.RECOMMEND_HOT_USERS, params, AttentionEntityArray.class, callback);
    }

    /**
     * Session-only request parsed into UserSignInEntity.
     */
    public void getUserSignIn(ResponseCallback<UserSignInEntity> callback) {
        Map<String, String> params = new HashMap<>();
        String sessionId = localCache.getSessionId();
        params.put("sessionid", sessionId);
        httpManager.getRequestObject(ApiUrls.USER_SIGN_IN, params, UserSignInEntity.class, callback);
    }

    /**
     * Session-only request; the callback receives the raw String.
     */
    public void getSignInHistory(ResponseCallback<String> callback) {
        Map<String, String> params = new HashMap<>();
        String sessionId = localCache.getSessionId();
        params.put("sessionid", sessionId);
        httpManager.getRequest(ApiUrls.SIGN_IN_HISTORY, params, callback);
    }

    /**
     * Session with start and count, fetched by GET and parsed into PayCommonRecordEntityArray.
     */
    public void getPayRecords(int start, final int count,
                              ResponseCallback<PayCommonRecordEntityArray> callback) {
        Map<String, String> params = new HashMap<>();
        String sessionId = localCache.getSessionId();
        params.put("sessionid", sessionId);
        params.put("start", "" + start);
        params.put("count", "" + count);
        httpManager.getRequestObject(ApiUrls.PAY_RECORDS, params, PayCommonRecordEntityArray.class, callback);
    }

    /**
     * Same fields and result type as getPayRecords, but POSTed to PAY_RECORDS_ALT.
     */
    public void getPayRecordsAlt(int start, final int count,
                                 ResponseCallback<PayCommonRecordEntityArray> callback) {
        Map<String, String> params = new HashMap<>();
        String sessionId = localCache.getSessionId();
        params.put("sessionid", sessionId);
        params.put("start", "" + start);
        params.put("count", "" + count);
        httpManager.postObject(ApiUrls.PAY_RECORDS_ALT, params, PayCommonRecordEntityArray.class, callback);
    }

    /**
     * Same paging fields as getPayRecords plus a fixed type "1", to PAY_RECORDS_BY_TYPE.
     */
    public void getPayRecordsByType(int start, final int count,
                                    ResponseCallback<PayCommonRecordEntityArray> callback) {
        Map<String, String> params = new HashMap<>();
        String sessionId = localCache.getSessionId();
        params.put("sessionid", sessionId);
        params.put("start", "" + start);
        params.put("count", "" + count);
        params.put("type", "1");
        httpManager.getRequestObject(ApiUrls.PAY_RECORDS_BY_TYPE, params, PayCommonRecordEntityArray.class, callback);
    }

    /**
     * POSTed; goodsId and number go as decimal strings, live_uid travels as name, and the reply is
     * parsed into MyAssetEntity.
     */
    public void buyGoods(long goodsId, int number, String vid, String live_uid,
                         ResponseCallback<MyAssetEntity> callback) {
        Map<String, String> params = new HashMap<>();
        params.put("sessionid", localCache.getSessionId());
        params.put("goodsid", "" + goodsId);
        params.put("vid", vid);
        params.put("name", live_uid);
        params.put("number", "" + number);
        httpManager.postObject(ApiUrls.GOODS_BUY, params, MyAssetEntity.class, callback);
    }

    public void buyVideoWithEcoin(String ecoin, String vid, String live_uid, String nickname,
                                  ResponseCallback<MyAssetEntity> callback) {
        Map<String, String> params = new HashMap<>();
        params.put("sessionid", localCache.getSessionId());
        params.put("vid", ecoin);
        params.put("ecoin", vid);
        params.put("count", live_uid);
        params.put("title", nickname);
        httpManager.getRequestObject(ApiUrls.VIDEO_RED_PACK, params, MyAssetEntity.class, callback);
    }

    public void sendChatRedPack(String ecoin, String count, String vid,
                                ResponseCallback<ChatRedPackEntity> callback) {
        Map<String, String> params = new HashMap<>();
        params.put("sessionid", localCache.getSessionId());
        params.put("ecoin", ecoin);
        params.put("count", count);
        params.put("title", vid);
        httpManager.getRequestObject(ApiUrls.CHAT_RED_PACK, params, ChatRedPackEntity.class, callback);
    }

    /**
     * The caller supplies the endpoint and a ? is appended before the params; goodsType travels
     * under version.
     */
    public void getShoppingList(String url, String name, int start, final int count, String goodsType,
                                ResponseCallback<AnchorShoppingEntityArray> callback) {
        Map<String, String> params = new HashMap<>();
        params.put("sessionid", localCache.getSessionId());
        params.put("name", name);
        params.put("start", "" + start);
        params.put("count", "" + count);
        params.put("version", "" + goodsType);
        httpManager.getRequestObject(url + "?", params, AnchorShoppingEntityArray.class, callback);
    }

    /**
     * POSTs the auth code under authcode and parses AliAuthFinalBean.
     */
    public void getAliAuthResult(String authCode, ResponseCallback<AliAuthFinalBean> callback) {
        Map<String, String> params = new HashMap<>();
        params.put("sessionid", localCache.getSessionId());
        params.put("authcode", authCode);
        httpManager.postObject(ApiUrls.ALI_AUTH_RESULT, params, AliAuthFinalBean.class, callback);
    }

    /**
     * Session-only POST parsed into AliAuthBean.
     */
    public void getAliAuthUrl(ResponseCallback<AliAuthBean> callback) {
        Map<String, String> params = new HashMap<>();
        params.put("sessionid", localCache.getSessionId());
        httpManager.postObject(ApiUrls.ALI_AUTH, params, AliAuthBean.class, callback);
    }

    public void withdrawToAlipay(String type, String subcode, String amount, String nick,
                                 ResponseCallback<String> callback) {
        Map<String, String> params = new HashMap<>();
        params.put("sessionid", localCache.getSessionId());
        params.put("type", type);
        params.put("ali_user", subcode);
        params.put("real_name", amount);
        params.put("phone", nick);
        httpManager.getRequest(ApiUrls.ALI_BIND, params, callback);
    }

    /**
     * The amount string goes as num, as given.
     */
    public void requestWithdraw(String ecoin, ResponseCallback<String> callback) {
        Map<String, String> params = new HashMap<>();
        params.put("sessionid", localCache.getSessionId());
        params.put("num", ecoin);
        httpManager.getRequest(ApiUrls.WITHDRAW, params, callback);
    }

    /**
     * The amount string goes as num; the reply is parsed into MyAssetEntity.
     */
    public void exchangeCoins(String num, ResponseCallback<MyAssetEntity> callback) {
        Map<String, String> params = new HashMap<>();
        params.put("sessionid", localCache.getSessionId());
        params.put("num", num);
        httpManager.getRequestObject(ApiUrls.EXCHANGE_COINS, params, MyAssetEntity.class, callback);
    }

    /**
     * Session-only POST parsed into AliPayPrepareEntity.
     */
    public void getAliPayPrepare(ResponseCallback<AliPayPrepareEntity> callback) {
        Map<String, String> params = new HashMap<>();
        params.put("sessionid", localCache.getSessionId());
        httpManager.postObject(ApiUrls.ALI_PAY_PREPARE, params, AliPayPrepareEntity.class, callback);
    }

    /**
     * The integer is sent under rmb as a decimal string, e.g. 30 becomes "30".
     */
    public void createRechargeOrder(int ecoin, ResponseCallback<MyAssetEntity> callback) {
        Map<String, String> params = new HashMap<>();
        params.put("sessionid", localCache.getSessionId());
        params.put("rmb", "" + ecoin);
        httpManager.postObject(ApiUrls.RECHARGE_ORDER, params, MyAssetEntity.class, callback);
    }

    /**
     * Session, name and paging fields to RICE_ROLL_CONTRIBUTORS, parsed into
     * NewRiceRollContributorEntityArray.
     */
    public void getRiceRollContributors(String name, int start, final int count,
                                        ResponseCallback<NewRiceRollContributorEntityArray> callback) {
        Map<String, String> params = new HashMap<>();
        params.put("sessionid", localCache.getSessionId());
        params.put("name", name);
        params.put("start", "" + start);
        params.put("count", "" + count);
        httpManager.getRequestObject(ApiUrls.RICE_ROLL_CONTRIBUTORS, params, NewRiceRollContributorEntityArray.class, callback);
    }

    /**
     * Same endpoint as getRiceRollContributors, adding type from time and displaySurpass, and
     * parsed into RiceRollContributorEntityArray instead.
     */
    public void getRiceRollContributorsByType(String name, String time, int start, final int count,
                                              final int displaySurpass,
                                              ResponseCallback<RiceRollContributorEntityArray> callback) {

        Map<String, String> params = new HashMap<>();
        params.put("sessionid", localCache.getSessionId());
        params.put("name", name);
        params.put("type", time);
        params.put("start", "" + start);
        params.put("count", "" + count);
        params.put("displaySurpass", "" + displaySurpass);
        httpManager.getRequestObject(ApiUrls.RICE_ROLL_CONTRIBUTORS, params, RiceRollContributorEntityArray.class, callback);

    }

    /**
     * Session, type and paging fields, parsed into AssetsRankEntityArray.
     */
    public void getAssetsRank(String type, int start, final int count,
                              ResponseCallback<AssetsRankEntityArray> callback) {
        Map<String, String> params = new HashMap<>();
        params.put("sessionid", localCache.getSessionId());
        params.put("type", type);
        params.put("start", "" + start);
        params.put("count", "" + count);
        httpManager.getRequestObject(ApiUrls.ASSETS_RANK, params, AssetsRankEntityArray.class, callback);
    }

    public void getSignInReward(ResponseCallback<String> callback) {
        Map<String, String> params = new HashMap<>();
        String sessionId = localCache.getSessionId();
        params.put("sessionid", sessionId);
        httpManager.getRequest(ApiUrls.SIGN_IN_REWARD, params, callback);
    }

    /**
     * The name argument travels as code, alongside vid.
     */
    public void getRedPack(String name, String vid,
                           ResponseCallback<RedPackEntity> callback) {
        Map<String, String> params = new HashMap<>();
        String sessionId = localCache.getSessionId();
        params.put("sessionid", sessionId);
        params.put("code", name);
        params.put("vid", vid);
        httpManager.getRequestObject(ApiUrls.RED_PACK_OPEN, params, RedPackEntity.class, callback);
    }

    private String buildApiUrl(String address, String port, String suffix) {
        String url;
        url = "http://" + address + ":" + port + "/" + suffix;
        return url;
    }

    /**
     * Chat-server calls such as this one send the session as sid rather than sessionid and go to
     * the per-room host built by buildApiUrl, not to ApiUrls.
     */
    public void leaveRoom(String address, String port, String uniqueId,
                          ResponseCallback<String> callback) {
        Map<String, String> params = new HashMap<>();
        params.put("sid", localCache.getSessionId());
        params.put("vid", uniqueId);
        httpManager.getRequest(buildApiUrl(address, port, "leave?"), params, callback);
    }

    /**
     * The comment text is URL-encoded first. If that fails, chatText stays empty and the raw
     * content is sent. If the encoding holds no %2B, the raw content is also sent; only text
     * containing a plus takes the branch below.
     */
    public void sendComment(String address, String port, String vid, String nickname, String content,
                            long referCommentId, String referId, String referNickname,
                            ResponseCallback<String> callback) {
        Map<String, String> params = new HashMap<>();
        params.put("sid", localCache.getSessionId());
        params.put("vid", vid);
        params.put("nm", nickname);
        String chatText = "";
        try {
            chatText = URLEncoder.encode(content, "utf-8");
        } catch (Exception e) {
        }
        // Each encoded plus %2B is swapped for %EF%BC%8B, the UTF-8 percent form of the fullwidth
        // plus sign, and the already encoded string is sent as ct; e.g. "a+b" becomes
        // "a%EF%BC%8Bb".
        if (!TextUtils.isEmpty(chatText) && chatText.contains("%2B")) {
            chatText = chatText.replaceAll("%2B", "%EF%BC%8B");
            params.put("ct", chatText);
        } else {
            params.put("ct", content);
        }

        // referCommentId goes as rid, referNickname as rnk and referId as rnm.
        params.put("rid", "" + referCommentId);
        params.put("rnk", referNickname);
        params.put("rnm", referId);
        httpManager.getRequest(buildApiUrl(address, port, "comment?"), params, callback);
    }

    /**
     * 更新视频内容
     */
    public void updateVideoContent(String name, String content,
                                   ResponseCallback<String> callback) {
        // The name argument is sent as vid.
        Map<String, String> params = new HashMap<>();
        params.put("sessionid", localCache.getSessionId());
        params.put("vid", name);
        params.put("content", content);
        httpManager.getRequest(ApiUrls.VIDEO_CONTENT_UPDATE, params, callback);
    }

    /**
     * Fetches comments from the room's chat host, with commentId sent as cid.
     */
    public void getComments(String address, String port, String vid, long commentId,
                            ResponseCallback<ChatCommentEntityArray> callback) {
        Map<String, String> params = new HashMap<>();
        params.put("sid", localCache.getSessionId());
        params.put("cid", "" + commentId);
        params.put("vid", vid);
        httpManager.getRequestObject(buildApiUrl(address, port, "getcomments?"), params, ChatCommentEntityArray.class, callback);
    }

    /**
     * Status poll with default values: count 0, lt "0", aid 0, cid 0, and -1 for both gid and hid.
     */
    public void getChatStatus(String address, String port, String vid,
                              ResponseCallback<ChatStatusEntity> callback) {
        reportChatStatus(address, port, vid, 0, "0", 0, 0, -1, -1, callback);
    }

    /**
     * Parameter-to-key mapping: type goes as cnt, cpu as cid and height as hid, and every number
     * is sent as a decimal string.
     */
    public void reportChatStatus(String address, String port, String vid, int type, String lt, long aid,
                                 long cpu, long gid, long height, ResponseCallback<ChatStatusEntity> callback) {
        Map<String, String> params = new HashMap<>();
        params.put("sid", localCache.getSessionId());
        params.put("vid", vid);
        params.put("cnt", "" + type);
        params.put("lt", lt);
        params.put("aid", "" + aid);
        params.put("cid", "" + cpu);
        params.put("gid", "" + gid);
        params.put("hid", "" + height);
        httpManager.getRequestObject(buildApiUrl(address, port, "getstatus?"), params, ChatStatusEntity.class, callback);
    }

    /**
     * The shutup value is sent as a decimal string, with the target under name and the session as
     * sid.
     */
    public void shutUpLiveUser(String address, String port, String uniqueId, String name,
                               int type, ResponseCallback<String> callback) {
        Map<String, String> params = new HashMap<>();
        params.put("vid", uniqueId);
        params.put("name", name);
        params.put("shutup", "" + type);
        params.put("sid", localCache.getSessionId());
        httpManager.getRequest(buildApiUrl(address, port, "liveownershutup?"), params, callback);
    }

    /**
     * Session and vid, parsed into ServerInfoEntity.
     */
    public void getServerInfo(String vid, ResponseCallback<ServerInfoEntity> callback) {
        Map<String, String> params = new HashMap<>();
        params.put("vid", vid);
        params.put("sessionid", localCache.getSessionId());
        httpManager.getRequestObject(ApiUrls.SERVER_INFO, params, ServerInfoEntity.class, callback);
    }

    /**
     * Session-only request parsed into CashInOptionEntityArray.
     */
    public void getCashInOptions(ResponseCallback<CashInOptionEntityArray> callback) {
        Map<String, String> params = new HashMap<>();
        params.put("sessionid", localCache.getSessionId());
        httpManager.getRequestObject(ApiUrls.CASH_IN_OPTIONS, params, CashInOptionEntityArray.class, callback);
    }

    /**
     * cashId is sent under rmb as a decimal string; the callback gets the raw String.
     */
    public void createPayOrder(int cashId, ResponseCallback<String> callback) {
        Map<String, String> params = new HashMap<>();
        params.put("rmb", "" + cashId);
        params.put("sessionid", localCache.getSessionId());
        httpManager.getRequest(ApiUrls.PAY_ORDER, params, callback);
    }

    /**
     * Session-only request parsed into TaskStatusEntity.
     */
    public void getTaskStatus(ResponseCallback<TaskStatusEntity> callback) {
        Map<String, String> params = new HashMap<>();
        params.put("sessionid", localCache.getSessionId());
        httpManager.getRequestObject(ApiUrls.TASK_STATUS, params, TaskStatusEntity.class, callback);
    }

    /**
     * The type argument is sent as task_id.
     */
    public void completeTask(int type, ResponseCallback<String> callback) {
        Map<String, String> params = new HashMap<>();
        params.put("sessionid", localCache.getSessionId());
        params.put("task_id", "" + type);
        httpManager.getRequest(ApiUrls.TASK_COMPLETE, params, callback);
    }

    /**
     * Session-only request parsed into UserEntityArray.
     */
    public void getUserRankList(ResponseCallback<UserEntityArray> callback) {
        Map<String, String> params = new HashMap<>();
        params.put("sessionid", localCache.getSessionId());
        httpManager.getRequestObject(ApiUrls.USER_RANK_LIST, params, UserEntityArray.class, callback);
    }

    /**
     * A long type as a decimal string, parsed into UserEntityArray.
     */
    public void getUserListByType(long type, ResponseCallback<UserEntityArray> callback) {
        Map<String, String> params = new HashMap<>();
        params.put("sessionid", localCache.getSessionId());
        params.put("type", "" + type);
        httpManager.getRequestObject(ApiUrls.USER_LIST_BY_TYPE, params, UserEntityArray.class, callback);
    }

    /**
     * vid is added only when pk_vid is non-empty, so null and "" both leave the key out.
     */
    public void getRoomInfo(String room_id, String pk_vid, ResponseCallback<RoomInfoEntity> callback) {
        Map<String, String> params = new HashMap<>();
        params.put("sessionid", localCache.getSessionId());
        params.put("roomid", room_id);
        if (!TextUtils.isEmpty(pk_vid)) {
            params.put("vid", pk_vid);
        }
        httpManager.getRequestObject(ApiUrls.ROOM_INFO, params, RoomInfoEntity.class, callback);
    }

    /**
     * The guard id goes as guardianid and the recipient as to_user; vid is added only when
     * non-empty.
     */
    public void buyGuard(String name, int id, String vid, ResponseCallback<BuyGuardResultEntity> callback) {
        Map<String, String> params = new HashMap<>();
        params.put("sessionid", localCache.getSessionId());
        params.put("to_user", name);
        params.put("guardianid", "" + id);
        if (!TextUtils.isEmpty(vid)) {
            params.put("vid", vid);
        }
        httpManager.getRequestObject(ApiUrls.GUARD_BUY, params, BuyGuardResultEntity.class, callback);
    }

    /**
     * Passes null params, so this request carries no session id.
     */
    public void getReportInfo(ResponseCallback<ReportInfoArray> callback) {
        httpManager.getRequestObject(ApiUrls.REPORT_INFO, null, ReportInfoArray.class, callback);
    }

    public void getTopics(int start, final int count, ResponseCallback<TopicEntityArray> callback) {
        Map<String, String> params = new HashMap<>();
        params.put("sessionid", localCache.getSessionId());
        params.put("start", "" + start);
        params.put("count", "" + count);
        httpManager.getRequestObject(ApiUrls.TOPIC_LIST, params, TopicEntityArray.class, callback);
    }

    /**
     * to is added only for a non-empty roomId; subtype goes as type.
     */
    public void getChatIM(int subtype, String roomId, ResponseCallback<ChatIMEntity> callback) {
        Map<String, String> params = new HashMap<>();
        params.put("sessionid", localCache.getSessionId());
        params.put("type", "" + subtype);
        if (!TextUtils.isEmpty(roomId)) {
            params.put("to", roomId);
        }
        httpManager.getRequestObject(ApiUrls.CHAT_IM, params, ChatIMEntity.class, callback);
    }

    /**
     * Session and the code as given, parsed into InviteCodeEntity.
     */
    public void getInviteCodeInfo(String invCode, ResponseCallback<InviteCodeEntity> callback) {
        Map<String, String> params = new HashMap<>();
        params.put("sessionid", localCache.getSessionId());
        params.put("code", invCode);
        httpManager.getRequestObject(ApiUrls.INVITE_CODE, params, InviteCodeEntity.class, callback);
    }

    /**
     * The roomId argument travels as solo_id.
     */
    public void getUserCall(String roomId, ResponseCallback<UserCallEntity> callback) {
        Map<String, String> params = new HashMap<>();
        params.put("sessionid", localCache.getSessionId());
        params.put("solo_id", roomId);
        httpManager.getRequestObject(ApiUrls.SOLO_USER_CALL, params, UserCallEntity.class, callback);
    }

    /**
     * model is sent as price.
     */
    public void getAnchorCall(int model, ResponseCallback<AnchorCallEntity> callback) {
        Map<String, String> params = new HashMap<>();
        params.put("sessionid", localCache.getSessionId());
        params.put("price", "" + model);
        httpManager.getRequestObject(ApiUrls.SOLO_ANCHOR_CALL, params, AnchorCallEntity.class, callback);
    }

    /**
     * Same as getAnchorCall with a fixed type of 2.
     */
    public void getAnchorCallByType(int model, ResponseCallback<AnchorCallEntity> callback) {
        Map<String, String> params = new HashMap<>();
        params.put("sessionid", localCache.getSessionId());
        params.put("price", "" + model);
        params.put("type", "" + 2);
        httpManager.getRequestObject(ApiUrls.SOLO_ANCHOR_CALL, params, AnchorCallEntity.class, callback);
    }

    /**
     * Session-only request; the callback gets the raw String.
     */
    public void getSoloStatus(ResponseCallback<String> callback) {
        Map<String, String> params = new HashMap<>();
        params.put("sessionid", localCache.getSessionId());
        httpManager.getRequest(ApiUrls.SOLO_STATUS, params, callback);
    }

    /**
     * Session-only request to SOLO_ONLINE_STATUS.
     */
    public void getSoloOnlineStatus(ResponseCallback<String> callback) {
        Map<String, String> params = new HashMap<>();
        params.put("sessionid", localCache.getSessionId());
        httpManager.getRequest(ApiUrls.SOLO_ONLINE_STATUS, params, callback);
    }

    /**
     * Same endpoint as getSoloOnlineStatus with a fixed type of 2.
     */
    public void getSoloOnlineStatusByType(ResponseCallback<String> callback) {
        Map<String, String> params = new HashMap<>();
        params.put("sessionid", localCache.getSessionId());
        params.put("type", "" + 2);
        httpManager.getRequest(ApiUrls.SOLO_ONLINE_STATUS, params, callback);
    }

    /**
     * Session-only request to SOLO_SETTINGS.
     */
    public void getSoloSettings(ResponseCallback<String> callback) {
        Map<String, String> params = new HashMap<>();
        params.put("sessionid", localCache.getSessionId());
        httpManager.getRequest(ApiUrls.SOLO_SETTINGS, params, callback);
    }

    /**
     * Session-only request to SOLO_CONFIG.
     */
    public void getSoloConfig(ResponseCallback<String> callback) {
        Map<String, String> params = new HashMap<>();
        params.put("sessionid", localCache.getSessionId());
        httpManager.getRequest(ApiUrls.SOLO_CONFIG, params, callback);
    }

    /**
     * accept goes as a decimal string and the target as username.
     */
    public void acceptSolo(String name, int accept, ResponseCallback<AnchorAcceptSoloEntity> callback) {
        Map<String, String> params = new HashMap<>();
        params.put("sessionid", localCache.getSessionId());
        params.put("username", name);
        params.put("accept", "" + accept);
        httpManager.getRequestObject(ApiUrls.SOLO_ACCEPT, params, AnchorAcceptSoloEntity.class, callback);
    }

    /**
     * The vid argument travels as solo_id.
     */
    public void getIMToken(String vid, ResponseCallback<IMTokenEntity> callback) {
        Map<String, String> params = new HashMap<>();
        params.put("sessionid", localCache.getSessionId());
        params.put("solo_id", vid);
        httpManager.getRequestObject(ApiUrls.IM_TOKEN, params, IMTokenEntity.class, callback);
    }

    /**
     * Session-only request to SOLO_INFO; the callback gets the raw String.
     */
    public void getSoloInfo(ResponseCallback<String> callback) {
        Map<String, String> params = new HashMap<>();
        params.put("sessionid", localCache.getSessionId());
        httpManager.getRequest(ApiUrls.SOLO_INFO, params, callback);
    }

    /**
     * Builds the prefix followed by sessionid= and the stored id with no URL encoding, e.g. an id
     * abc gives the prefix followed by sessionid=abc.
     */
    public String getSessionUrl() {
        return ApiUrls.SESSION_URL_PREFIX + "sessionid=" + localCache.getSessionId();
    }

    /**
     * The vid argument is sent as type; start and count go through String.valueOf, which gives the
     * same text as "" concatenation.
     */
    public void getOneToOneList(String vid, int start, final int count, ResponseCallback<OneToOneArrayEntity> callback) {
        Map<String, String> params = new HashMap<>();
        params.put("sessionid", localCache.getSessionId());
        params.put("type", vid);
        params.put("start", String.valueOf(start));
        params.put("count", String.valueOf(count));
        httpManager.getRequestObject(ApiUrls.ONE_TO_ONE_LIST, params, OneToOneArrayEntity.class, callback);
    }

    /**
     * Session-only request parsed into ChatSessionArray.
     */
    public void getChatSessions(ResponseCallback<ChatSessionArray> callback) {
        Map<String, String> params = new HashMap<>();
        params.put("sessionid", localCache.getSessionId());
        httpManager.getRequestObject(ApiUrls.CHAT_SESSION_LIST, params, ChatSessionArray.class, callback);
    }

    /**
     * The name argument travels as sender.
     */
    public void getChatSessionMessages(String name, ResponseCallback<String> callback) {
        Map<String, String> params = new HashMap<>();
        params.put("sessionid", localCache.getSessionId());
        params.put("sender", name);
        httpManager.getRequest(ApiUrls.CHAT_SESSION_MESSAGES, params, callback);
    }

    /**
     * Session-only request parsed into MessageNotifyEntity.
     */
    public void getMessageNotify(ResponseCallback<MessageNotifyEntity> callback) {
        Map<String, String> params = new HashMap<>();
        params.put("sessionid", localCache.getSessionId());
        httpManager.getRequestObject(ApiUrls.MESSAGE_NOTIFY, params, MessageNotifyEntity.class, callback);
    }

    /**
     * Session-only request parsed into SignInfoEntity.
     */
    public void getSignInfo(ResponseCallback<SignInfoEntity> callback) {
        Map<String, String> params = new HashMap<>();
        params.put("sessionid", localCache.getSessionId());
        httpManager.getRequestObject(ApiUrls.SIGN_INFO, params, SignInfoEntity.class, callback);
    }

    /**
     * The raffle argument is sent as vid.
     */
    public void getLiveSignResult(String raffle, ResponseCallback<LiveSignResultEntity> callback) {
        Map<String, String> params = new HashMap<>();
        params.put("sessionid", localCache.getSessionId());
        params.put("vid", raffle);
        httpManager.getRequestObject(ApiUrls.LIVE_SIGN, params, LiveSignResultEntity.class, callback);
    }

    /**
     * anchor_level goes as level and ecoin as a decimal string.
     */
    public void getSeatInfo(String name, int anchor_level, int ecoin, String vid, ResponseCallback<SeatInfoEntity> callback) {
        Map<String, String> params = new HashMap<>();
        params.put("sessionid", localCache.getSessionId());
        params.put("name", name);
        params.put("level", "" + anchor_level);
        params.put("ecoin", "" + ecoin);
        params.put("vid", vid);
        httpManager.getRequestObject(ApiUrls.SEAT_INFO, params, SeatInfoEntity.class, callback);
    }

    /**
     * income is sent as type.
     */
    public void getPackageRecords(int start, final int count, int income,
                                  ResponseCallback<PackageRecordEntityArray> callback) {

        Map<String, String> params = new HashMap<>();
        params.put("sessionid", localCache.getSessionId());
        params.put("start", "" + start);
        params.put("count", "" + count);
        params.put("type", "" + income);
        httpManager.getRequestObject(ApiUrls.PACKAGE_RECORDS, params, PackageRecordEntityArray.class, callback);
    }

    /**
     * Session, vid and the new name as given.
     */
    public void updateVideoName(String vid, String name,
                                ResponseCallback<String> callback) {
        Map<String, String> params = new HashMap<>();
        params.put("sessionid", localCache.getSessionId());
        params.put("vid", vid);
        params.put("name", name);
        httpManager.getRequest(ApiUrls.VIDEO_NAME_UPDATE, params, callback);
    }


    /**
     * Session and vid; the callback gets the raw String.
     */
    public void getVideoDetailInfo(String vid, ResponseCallback<String> callback) {
        Map<String, String> params = new HashMap<>();
        params.put("sessionid", localCache.getSessionId());
        params.put("vid", vid);
        httpManager.getRequest(ApiUrls.VIDEO_DETAIL_INFO, params, callback);
    }

    /**
     * Session and vid to VIDEO_STATISTICS.
     */
    public void getVideoStatistics(String vid, ResponseCallback<String> callback) {
        Map<String, String> params = new HashMap<>();
        params.put("sessionid", localCache.getSessionId());
        params.put("vid", vid);
        httpManager.getRequest(ApiUrls.VIDEO_STATISTICS, params, callback);
    }


    /**
     * mid is sent as a decimal string.
     */
    public void getVideoMidInfo(String vid, int mid, ResponseCallback<String> callback) {
        Map<String, String> params = new HashMap<>();
        params.put("sessionid", localCache.getSessionId());
        params.put("vid", vid);
        params.put("mid", String.valueOf(mid));
        httpManager.getRequest(ApiUrls.VIDEO_MID_INFO, params, callback);
    }

    /**
     * midType is sent as type and mid as mid.
     */
    public void updateVideoMid(String vid, int midType, int mid,
                               ResponseCallback<String> callback) {
        Map<String, String> params = new HashMap<>();
        params.put("sessionid", localCache.getSessionId());
        params.put("vid", vid);
        params.put("mid", String.valueOf(mid));
        params.put("type", String.valueOf(midType));
        httpManager.getRequest(ApiUrls.VIDEO_MID_UPDATE, params, callback);
    }


    /**
     * Same fields as getVideoMidInfo but to VIDEO_MID_STATUS.
     */
    public void getVideoMidStatus(String vid, int mid, ResponseCallback<String> callback) {
        Map<String, String> params = new HashMap<>();
        params.put("sessionid", localCache.getSessionId());
        params.put("vid", vid);
        params.put("mid", String.valueOf(mid));
        httpManager.getRequest(ApiUrls.VIDEO_MID_STATUS, params, callback);
    }


    /**
     * The flags go through String.valueOf, so they are sent as "true" or "false".
     */
    public void getMicChatStatus(boolean isMicChat, boolean isMicWait, boolean isRequest, ResponseCallback<String> callback) {
        Map<String, String> params = new HashMap<>();
        params.put("sessionid", localCache.getSessionId());
        params.put("isMicChat", String.valueOf(isMicChat));
        params.put("isMicWait", String.valueOf(isMicWait));
        httpManager.getRequest(ApiUrls.MIC_CHAT_STATUS, params, callback);
    }

    /**
     * No params; posted through OkGo's executeLotus under the caller's tag.
     */
    public void getTopicList(Object tag, com.lzy.okgo.callback.LotusCallback<List<TopicEntity>> callback) {
        OkGo.post(ApiUrls.TOPIC_LIST_LOTUS)
                .tag(tag)
                .executeLotus(callback);
    }

    /**
     * The key here is noticeId in camel case, while deleteLiveNotice and subscribeNotice send
     * noticeid.
     */
    public void readNotice(String noticeId, Object tag, com.lzy.okgo.callback.LotusCallback<String> callback) {
        OkGo.post(ApiUrls.NOTICE_READ)
                .tag(tag)
                .params("noticeId", noticeId)
                .executeLotus(callback);
    }

    /**
     * Posts the id under lowercase noticeid.
     */
    public void deleteLiveNotice(String noticeId, Object tag, com.lzy.okgo.callback.LotusCallback<String> callback) {
        OkGo.post(ApiUrls.NOTICE_DELETE)
                .tag(tag)
                .params("noticeid", noticeId)
                .executeLotus(callback);
    }

    /**
     * Delegates with a null name, which the check below treats as empty, so no name key is sent.
     */
    public void getLiveList(Object tag, int start, int count, com.lzy.okgo.callback.LotusCallback<LiveInfoEntityArray> callback) {
        getLiveListByName(tag, start, count, null, callback);
    }

    /**
     * name is added only when non-empty; start and count always go as decimal strings.
     */
    public void getLiveListByName(Object tag, int start, int count, String name, com.lzy.okgo.callback.LotusCallback<LiveInfoEntityArray> callback) {
        Map<String, String> params = new HashMap<>();
        params.put("start", String.valueOf(start));
        params.put("count", String.valueOf(count));
        if (!TextUtils.isEmpty(name)) {
            params.put("name", name);
        }
        OkGo.post(ApiUrls.LIVE_LIST)
                .tag(tag)
                .params(params)
                .executeLotus(callback);
    }

    /**
     * subscribe goes as "1" or "0".
     */
    public void subscribeNotice(String noticeId, boolean subscribe, ResponseCallback<String> callback) {
        Map<String, String> params = new HashMap<>();
        params.put("sessionid", localCache.getSessionId());
        params.put("noticeid", noticeId);
        params.put("subscribe", subscribe ? "1" : "0");
        httpManager.getRequest(ApiUrls.NOTICE_SUBSCRIBE, params, callback);
    }

    /**
     * content is added only when non-empty, but image and video are always put, whatever their
     * values. Sent by GET through OkGo with no session field.
     */
    public void postFeedback(String content, String imageUrl, String videoUrl, Object tag, com.lzy.okgo.callback.JsonCallback<String> callback) {
        Map<String, String> params = new HashMap<>();
        if (!TextUtils.isEmpty(content)) {
            params.put("content", content);
        }
        params.put("image", imageUrl);
        params.put("video", videoUrl);

        OkGo.get(ApiUrls.FEEDBACK)
                .tag(tag)
                .params(params)
                .execute(callback);
    }

    /**
     * Page size is fixed at 20 and live at "1". When the application reports home-page video mode,
     * the path is swapped for BASE_URL plus videolist?.
     */
    public void getVideoList(Object tag, int start, com.lzy.okgo.callback.JsonCallback<VideoEntityArray> callback) {
        Map<String, String> params = buildLocationParams();
        params.put("start", "" + start);
        params.put("count", "20");
        params.put("live", "1");

        String videolistUrl = ApiUrls.VIDEO_LIST;
        if (YZBApplication.getInstance().isHomePageVideo()) {
            videolistUrl = ApiUrls.BASE_URL + "videolist?";
        }

        OkGo.get(videolistUrl)
                .tag(tag)
                .params(params)
                .execute(callback);
    }

    /**
     * Sessionless OkGo GET with the page size fixed at 20; live goes as "1" or "0".
     */
    public void getTopicVideoListAsync(Object tag, String topicId, boolean live, int start,
                                       com.lzy.okgo.callback.JsonCallback<VideoEntityArray> callback) {
        Map<String, String> params = new HashMap<>();
        params.put("topicid", topicId);
        params.put("start", "" + start);
        params.put("count", "20");
        params.put("live", live ? "1" : "0");

        OkGo.get(ApiUrls.TOPIC_VIDEO_LIST)
                .tag(tag)
                .params(params)
                .execute(callback);
    }

    /**
     * Static, sessionless ranking fetch; type and paging fields go as given.
     */
    public static void getAssetsRankAsync(Object tag, String type, int start, final int count,
                                          com.lzy.okgo.callback.JsonCallback<AssetsRankEntityArray> callback) {
        Map<String, String> params = new HashMap<>();
        params.put("type", type);
        params.put("start", "" + start);
        params.put("count", "" + count);
        OkGo.get(ApiUrls.ASSETS_RANK)
                .tag(tag)
                .params(params)
                .execute(callback);
    }

    /**
     * The name comes from the application's stored user record, not from an argument.
     */
    public static void getRiceRollAsync(Object tag, String time, int start, final int count,
                                        com.lzy.okgo.callback.JsonCallback<RiceRollContributorEntityArray> callback) {

        Map<String, String> params = new HashMap<>();
        params.put("type", time);
        params.put("start", "" + start);
        params.put("count", "" + count);
        params.put("name", YZBApplication.getDbManager().getName());
        OkGo.get(ApiUrls.RICE_ROLL_CONTRIBUTORS)
                .tag(tag)
                .params(params)
                .execute(callback);
    }


    /**
     * type is fixed to "0".
     */
    public static void getContributorTop(Object tag, String name, int start, final int count,
                                         com.lzy.okgo.callback.JsonCallback<ContributorTopEntityArray> callback) {
        Map<String, String> params = new HashMap<>();
        params.put("name", name);
        params.put("start", "" + start);
        params.put("count", "" + count);
        params.put("type", "0");
        OkGo.get(ApiUrls.CONTRIBUTOR_TOP)
                .params(params)
                .tag(tag)
                .execute(callback);
    }

    /**
     * Always fetches the first page: start "0" and count "20".
     */
    public static void getUserGiftRecords(Object tag, String name,
                                          com.lzy.okgo.callback.BeanCallback<UserGiftRecordeArray> callback) {
        Map<String, String> params = new HashMap<>();
        params.put("name", name);
        params.put("start", "0");
        params.put("count", "20");
        OkGo.get(ApiUrls.USER_GIFT_RECORDS)
                .params(params)
                .tag(tag)
                .execute(callback);
    }

    /**
     * The empty boolean array fills OkGo's variable replace-flag argument, so its default applies;
     * imuser is sent as vid only when non-empty.
     */
    public static void getDataByName(Object tag, String names, String imuser,
                                     com.lzy.okgo.callback.LotusCallback<DataEntity> callback) {
        HttpParams params = new HttpParams();
        params.put("name", names, new boolean[0]);
        if (!TextUtils.isEmpty(imuser)) {
            params.put("vid", imuser, new boolean[0]);
        }
        OkGo.post(ApiUrls.DATA_BY_NAME)
                .params(params)
                .tag(tag)
                .executeLotus(callback);
    }

    /**
     * Same shape as getDataByName but to DATA_BY_VID; vid is added only when non-empty.
     */
    public static void getDataByVid(Object tag, String name, String vid,
                                    com.lzy.okgo.callback.LotusCallback<DataEntity> callback) {
        HttpParams params = new HttpParams();
        params.put("name", name, new boolean[0]);
        if (!TextUtils.isEmpty(vid)) {
            params.put("vid", vid, new boolean[0]);
        }
        OkGo.post(ApiUrls.DATA_BY_VID)
                .tag(tag)
                .params(params)
                .executeLotus(callback);
    }

    /**
     * The argument is posted under the plural key names.
     */
    public static void getDataNames(Object tag, String name,
                                    com.lzy.okgo.callback.LotusCallback<DataEntity> callback) {
        OkGo.post(ApiUrls.DATA_NAMES)
                .tag(tag)
                .params("names", name)
                .executeLotus(callback);
    }

    /**
     * Posts the single name to DATA_NAME.
     */
    public static void getDataName(Object tag, String name,
                                   com.lzy.okgo.callback.LotusCallback<DataEntity> callback) {
        OkGo.post(ApiUrls.DATA_NAME)
                .tag(tag)
                .params("name", name)
                .executeLotus(callback);
    }

    /**
     * Same single-name post, to DATA_OTHER.
     */
    public static void getDataOther(Object tag, String name,
                                    com.lzy.okgo.callback.LotusCallback<DataEntity> callback) {
        OkGo.post(ApiUrls.DATA_OTHER)
                .tag(tag)
                .params("name", name)
                .executeLotus(callback);
    }

    /**
     * start and count are handed to OkGo as ints.
     */
    public static void getNewUsers(Object tag, int start, int count, com.lzy.okgo.callback.LotusCallback<NewUserEntityArray> callback) {
        OkGo.post(ApiUrls.NEW_USERS)
                .tag(tag)
                .params("start", start)
                .params("count", count)
                .executeLotus(callback);
    }


    /**
     * Sends anchorName through a map; getGuardOptionsAlt sends the same key directly to a
     * different endpoint.
     */
    public static void getGuardOptions(Object tag, String anchorName, com.lzy.okgo.callback.LotusCallback<GuardOptionsEntity> callback) {
        Map<String, String> param = new HashMap<>();
        param.put("anchorName", anchorName);
        OkGo.post(ApiUrls.GUARD_OPTIONS)
                .params(param)
                .tag(tag)
                .executeLotus(callback);
    }

    public static void getGuardOptionsAlt(Object tag, String anchorName, com.lzy.okgo.callback.LotusCallback<GuardOptionsEntity> callback) {
        OkGo.post(ApiUrls.GUARD_OPTIONS_ALT)
                .params("anchorName", anchorName)
                .tag(tag)
                .executeLotus(callback);
    }

    /**
     * anchorName plus start and count as decimal strings.
     */
    public static void getGuardList(Object tag, String anchorName, int start, int count,
                                    com.lzy.okgo.callback.LotusCallback<GuardListEntityArray> callback) {
        Map<String, String> params = new HashMap<>();
        params.put("anchorName", anchorName);
        params.put("start", "" + start);
        params.put("count", "" + count);
        OkGo.post(ApiUrls.GUARD_LIST)
                .params(params)
                .tag(tag)
                .executeLotus(callback);
    }

    /**
     * No params; posted under the caller's tag.
     */
    public static void getGuardListAll(Object tag, com.lzy.okgo.callback.LotusCallback<GuardListEntityArray> callback) {
        OkGo.post(ApiUrls.GUARD_LIST_ALL)
                .tag(tag)
                .executeLotus(callback);
    }

    /**
     * Only the exact string "del" selects DATA_DEL; any other value, null included since equals is
     * called on the literal, posts to DATA_ADD. The json argument travels under name.
     */
    public static void modifyData(Object tag, String json, String cmd, com.lzy.okgo.callback.LotusCallback<String> callback) {
        String url = ApiUrls.DATA_ADD;
        if ("del".equals(cmd)) {
            url = ApiUrls.DATA_DEL;
        }
        OkGo.post(url)
                .tag(tag)
                .params("name", json)
                .executeLotus(callback);
    }

    /**
     * The anchor's name goes under name.
     */
    public static void getGiftWeekly(Object tag, String anchorName, com.lzy.okgo.callback.LotusCallback<GiftWeeklyEntity> callback) {
        OkGo.post(ApiUrls.GIFT_WEEKLY)
                .tag(tag)
                .params("name", anchorName)
                .executeLotus(callback);
    }

    /**
     * vid only, to COUNT_DOWN.
     */
    public static void getCountDown(Object tag, String vid, com.lzy.okgo.callback.LotusCallback<CountDownEntity> callback) {
        OkGo.post(ApiUrls.COUNT_DOWN)
                .tag(tag)
                .params("vid", vid)
                .executeLotus(callback);
    }

    /**
     * Shorthand that always passes true, so the remote asset endpoint is used.
     */
    public static void getMyAsset(Object tag, com.lzy.okgo.callback.LotusCallback<MyAssetEntity> callback) {
        getMyAssetByFlag(tag, true, callback);
    }

    /**
     * forceRemote picks MY_ASSET_REMOTE over MY_ASSET; the false flag is passed to executeLotus as
     * given.
     */
    public static void getMyAssetByFlag(Object tag, boolean forceRemote, com.lzy.okgo.callback.LotusCallback<MyAssetEntity> callback) {
        OkGo.post(forceRemote ? ApiUrls.MY_ASSET_REMOTE : ApiUrls.MY_ASSET)
                .tag(tag)
                .executeLotus(false, callback);
    }

    /**
     * Posts the name to USER_SIMPLE.
     */
    public static void getUserSimple(Object tag, String anchorName, com.lzy.okgo.callback.LotusCallback<UserSimpleEntity> callback) {
        OkGo.post(ApiUrls.USER_SIMPLE)
                .tag(tag)
                .params("name", anchorName)
                .executeLotus(callback);
    }

    /**
     * Same endpoint as getUserBase and getUserSimpleByImuser; field "all" selects the full profile
     * shape.
     */
    public static void getUserFull(Object tag, String anchorName, com.lzy.okgo.callback.LotusCallback<UserFullEntity> callback) {
        OkGo.post(ApiUrls.USER_INFO)
                .tag(tag)
                .params("name", anchorName)
                .params("field", "all")
                .executeLotus(callback);
    }

    /**
     * field "base" selects the base shape parsed into UserBaseEntity.
     */
    public static void getUserBase(Object tag, String anchorName, com.lzy.okgo.callback.LotusCallback<UserBaseEntity> callback) {
        OkGo.post(ApiUrls.USER_INFO)
                .tag(tag)
                .params("name", anchorName)
                .params("field", "base")
                .executeLotus(callback);
    }

    /**
     * name and imuser are each added only when non-empty, so a caller can look up by either; field
     * is fixed to "simple".
     */
    public static void getUserSimpleByImuser(Object tag, String name, String imuser,
                                             com.lzy.okgo.callback.LotusCallback<UserSimpleEntity> callback) {
        Map<String, String> param = new HashMap<>();
        if (!TextUtils.isEmpty(name)) {
            param.put("name", name);
        }
        if (!TextUtils.isEmpty(imuser)) {
            param.put("imuser", imuser);
        }
        OkGo.post(ApiUrls.USER_INFO)
                .tag(tag)
                .params(param)
                .params("field", "simple")
                .executeLotus(callback);
    }

    /**
     * Passes an empty imuser, so only name is sent.
     */
    public static void getUserSimpleDefault(Object tag, String name, com.lzy.okgo.callback.LotusCallback<UserSimpleEntity> callback) {
        getUserSimpleByImuser(tag, name, "", callback);
    }
}
