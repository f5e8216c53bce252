/*
 * Wraps one private SharedPreferences file behind a lazily built singleton and adds session
 * helpers on top of it. saveUser writes the login fields, isLoggedIn reads back the name and
 * session id, and logout removes them, closes the WebSocket client, clears the cached user and
 * signs off analytics. Every write goes through apply, so it reaches memory at once and disk
 * asynchronously. Objects are stored as Gson JSON strings, while the beauty-parameter map goes
 * through Java serialization plus Base64.
 */
package com.valvivio.video.db;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Base64;

import com.google.gson.Gson;
import com.umeng.analytics.MobclickAgent;
import com.valvivio.video.app.YZBApplication;
import com.valvivio.video.bean.ShutUpListEntity;
import com.valvivio.video.bean.user.User;
import com.valvivio.video.chat.socket.WebSocketClient;
import com.valvivio.video.utils.AvatarLoader;
import com.valvivio.video.utils.LogUtils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.HashMap;
import java.util.List;

public class AppPrefs {
    private static AppPrefs instance;
    public static List<ShutUpListEntity> shutUpList;
    private SharedPreferences prefs;

    /**
     * The context argument is ignored. The instance is built from the YZBApplication instance, so
     * the singleton never keeps the caller's context.
     */
    public static AppPrefs getInstance (Context context) {
        if (instance == null) {
            instance = new AppPrefs(YZBApplication.getInstance());
        }

        return instance;
    }

    private AppPrefs(Context context) {
        prefs = context.getSharedPreferences("appsys.local.dbfile", Context.MODE_PRIVATE);
    }

    public boolean contains(String key) {
        return prefs.contains(key);
    }

    public int getInt(String key, int defValue) {
        return prefs.getInt(key, defValue);
    }

    public void putInt(String key, int value) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt(key, value);
        editor.apply();
    }

    /**
     * A missing key reads as "", which isLotteryLimited relies on to treat an unset flag as not
     * limited.
     */
    public String getString(String key) {
        return prefs.getString(key, "");
    }

    public void setImChatRoomId(String roomId) {
        putString("key_im_chating_room_id", roomId);
    }

    /**
     * Writes "" rather than removing the key, so contains() on this key stays true afterwards.
     */
    public void clearImChatRoomId() {
        putString("key_im_chating_room_id", "");
    }

    //缓存header 的jsonObject
    public void setCacheHeaderJson(String cacheHeaderJson){
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("cache_header_json",cacheHeaderJson);
        editor.apply();
    }


    public String getString(String key, String defValue) {
        return prefs.getString(key, defValue);
    }

    public void putString(String key, String value) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(key, value);
        editor.apply();
    }

    public long getLong(String key, long defValue) {
        return prefs.getLong(key, defValue);
    }

    public void putLong(String key, long value) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putLong(key, value);
        editor.apply();
    }

    public boolean getBoolean(String key, boolean defValue) {
        return prefs.getBoolean(key, defValue);
    }

    public void putBoolean(String key, boolean value) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean(key, value);
        editor.apply();
    }

    public void remove(String key) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.remove(key);
        editor.apply();
    }

    public void clearAll() {
        SharedPreferences.Editor editor = prefs.edit();
        editor.clear();
        editor.apply();
    }

    /**
     * 获取用户名
     */
    public String getName() {
        return getString("name", "");
    }

    public void setLiveStealth(boolean isBool) {
        putBoolean("Live_Stealth", isBool);
    }

    /**
     * 设置用户名
     */
    public void setName(String name) {
        putString("name", name);
    }

    /**
     * Renames the in-memory current user and persists it through AvatarLoader; the "name"
     * preference is untouched. Nothing happens when there is no current user.
     */
    public void setUserName(String name) {
        User user = YZBApplication.getCurrentUser();
        if (user != null) {
            user.setName(name);
            AvatarLoader.saveUser(user);
        }
    }

    public String getNickname() {
        return getString("nickname", "");
    }

    public String getSessionId() {
        return getString("sessionid", "");
    }

    /**
     * Clears is_logout so the stored state reads as signed in. Any empty field saved here still
     * counts: an empty session id makes isLoggedIn return false.
     */
    public void saveUser(User user) {
        putString("name", user.getName());
        putString("sessionid", user.getSessionid());
        putString("nickname", user.getNickname());
        putString("key_user_im_user", user.getNew_imuser());
        putString("key_im_token_url", user.getIm_url());
        putString("key_im_token", user.getIm_token());
        putString("key_im_person_channel", user.getIm_channel());
        putInt("NOBLE_LEVEL", user.getNoble_level());
        putBoolean("is_logout", false);
    }

    public String getImUser() {
        return getString("key_user_im_user", "");
    }

    /**
     * Both values must be non-empty. After logout removes "sessionid", this returns false even
     * while the name is still set.
     */
    public boolean isLoggedIn() {
        return !TextUtils.isEmpty(getName()) && !TextUtils.isEmpty(getSessionId());
    }

    public boolean isLotteryLimited() {
        return "1".equals(getString("lottery_limit"));
    }

    /**
     * needSave only decides whether is_logout is set to true. IM token, URL, channel and
     * NOBLE_LEVEL keys are not removed here. TODAY_SIGN_INFO is overwritten with "", which
     * getObject reads back as null.
     */
    public void logout(boolean needSave) {
        if (needSave) {
            putBoolean("is_logout", true); //标记 用户已登出
        }
        remove("nickname");
        remove("name");
        remove("sessionid");
        remove("key_user_im_user");
        remove("last_live_interrupt_vid");
        putObject("TODAY_SIGN_INFO", null);
        putBoolean("is_open_conver", false);

        YZBApplication.getInstance().setLiveMode(false);
        WebSocketClient.getInstance(YZBApplication.getInstance()).close();
        AvatarLoader.clearUser(YZBApplication.getInstance());

        MobclickAgent.onProfileSignOff();
    }


    /**
     * Writes the map with Java serialization and returns it as Base64 text with DEFAULT flags;
     * deserializeMap reverses both steps.
     */
    public String serializeMap(HashMap<Integer, Float> map) throws IOException {
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        ObjectOutputStream objectOutputStream = new ObjectOutputStream(byteArrayOutputStream);
        objectOutputStream.writeObject(map);
        String serStr = new String(Base64.encode(byteArrayOutputStream.toByteArray(), Base64.DEFAULT));
        objectOutputStream.close();
        return serStr;
    }

    public HashMap<Integer, Float> deserializeMap(String str) throws IOException,
            ClassNotFoundException {
        byte[] redBytes = Base64.decode(str.getBytes(), Base64.DEFAULT);
        ByteArrayInputStream byteArrayInputStream = new ByteArrayInputStream(redBytes);
        ObjectInputStream objectInputStream = new ObjectInputStream(byteArrayInputStream);
        HashMap<Integer, Float> map = (HashMap<Integer, Float>) objectInputStream.readObject();
        objectInputStream.close();
        return map;
    }


    /**
     * If serialization throws, the key is not written and the earlier saved value stays in place.
     */
    public void saveBeautyParams(HashMap<Integer, Float> params) {
        SharedPreferences.Editor editor = prefs.edit();
        try {
            editor.putString("key_st_beauty_params", serializeMap(params));
        } catch (IOException e) {
            e.printStackTrace();
        }
        editor.apply();
    }

    /**
     * When nothing has been saved, the empty string decodes to zero bytes and ObjectInputStream
     * throws on the missing header. The catch turns that into null, so callers must handle null.
     */
    public HashMap<Integer, Float> getBeautyParams() {
        String paramsStr = prefs.getString("key_st_beauty_params", "");
        try {
            return deserializeMap(paramsStr);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * A null object is stored as "", which getObject treats as absent. Both puts land on the same
     * editor, so the later objectStr is the value that gets saved.
     */
    public <T extends Serializable> void putObject(String key, T object) {
        SharedPreferences.Editor editor = prefs.edit();
        Gson gson = new Gson();
        String objectStr;
        if (object == null) {
            objectStr = "";
        } else {
            objectStr = gson.toJson(object);
        }
        editor.putString(key, "");
        editor.putString(key, objectStr);
        LogUtils.i("putObject", objectStr);
        editor.apply();
    }

    /**
     * A missing or empty value returns null without calling Gson; otherwise the JSON is parsed
     * into tClass.
     */
    public <T> T getObject(String key, Class<T> tClass) {
        String objectStr = prefs.getString(key, null);
        if (TextUtils.isEmpty(objectStr)) {
            return null;
        }
        Gson gson = new Gson();
        T t = gson.fromJson(objectStr, tClass);
        LogUtils.i("getObject", objectStr);
        return t;
    }
}
