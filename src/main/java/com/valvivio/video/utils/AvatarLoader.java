package com.valvivio.video.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.umeng.analytics.MobclickAgent;
import com.valvivio.video.activity_new.UserCenterActivity;
import com.valvivio.video.app.YZBApplication;
import com.valvivio.video.bean.user.User;
import com.valvivio.video.db.AppPrefs;

import java.util.Calendar;

/**
 * The signed-in user's record, and how users are shown: avatars and pictures, display names,
 * levels, gender and age, constellation, certification, and the way to a user's page.
 */
public class AvatarLoader {
    private static final String KEY_LOGIN_USER = "key_login_user";
    private static final String KEY_REMARKS = "key_user_remarks_";
    private static final String[] CONSTELLATIONS = {"摩羯座", "水瓶座", "双鱼座", "白羊座", "金牛座", "双子座",
            "巨蟹座", "狮子座", "处女座", "天秤座", "天蝎座", "射手座"};
    /** The last day of each month's first sign; the next sign starts the day after. */
    private static final int[] CONSTELLATION_EDGE_DAYS = {19, 18, 20, 19, 20, 21, 22, 22, 22, 23, 22, 21};

    /** Restores the signed-in user kept from the last run. */
    public static void init(Context context) {
        User user = AppPrefs.getInstance(context).getObject(KEY_LOGIN_USER, User.class);
        if (user != null) {
            YZBApplication.setCurrentUser(user);
        }
    }

    /** Makes the user the signed-in one and keeps it for the next run. */
    public static void saveUser(User user) {
        if (user == null) {
            return;
        }
        YZBApplication.setCurrentUser(user);
        AppPrefs.getInstance(YZBApplication.getInstance()).putString(KEY_LOGIN_USER, new Gson().toJson(user));
    }

    public static void clearUser(Context context) {
        YZBApplication.setCurrentUser(null);
        AppPrefs.getInstance(context).remove(KEY_LOGIN_USER);
    }

    /**
     * A finished login or registration (method names it): the session is stored and counted, and
     * the server's parameters are fetched again for the user.
     */
    public static void onLogin(User user, String method) {
        AppPrefs.getInstance(YZBApplication.getInstance()).saveUser(user);
        saveUser(user);
        YZBApplication.getInstance().refreshCommonParams();
        YZBApplication.getInstance().loadConfigInfo();
        MobclickAgent.onProfileSignIn(method, user.getName());
    }

    public static void load(Context context, String url, ImageView imageView) {
        if (context == null || imageView == null) {
            return;
        }
        Glide.with(context).load(url).into(imageView);
    }

    public static void load(Context context, String url, ImageView imageView, int placeholder) {
        if (context == null || imageView == null) {
            return;
        }
        Glide.with(context).load(url).placeholder(placeholder).error(placeholder).into(imageView);
    }

    public static void openUserPage(Context context, String userId) {
        openUserPage(context, userId, null);
    }

    /** Opens the page of a user; contactName is the user's name in the phone's contacts. */
    public static void openUserPage(Context context, String userId, String contactName) {
        if (context == null || TextUtils.isEmpty(userId)) {
            return;
        }
        Intent intent = new Intent(context, UserCenterActivity.class);
        intent.putExtra("extra_user_id", userId);
        if (!TextUtils.isEmpty(contactName)) {
            intent.putExtra("extra_contact_name", contactName);
        }
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /** The remark kept on this device for a user ("" when none). */
    public static String getRemarks(Context context, String userId) {
        return AppPrefs.getInstance(context).getString(KEY_REMARKS + userId, "");
    }

    /** Keeps the remark set for a user; the user's pages and lists show it from here. */
    public static void setRemarks(Context context, String userId, String remarks) {
        AppPrefs.getInstance(context).putString(KEY_REMARKS + userId, remarks);
    }

    /** The remark for the user if there is one, else the nickname, else the user id. */
    public static String getDisplayName(Context context, String userId, String nickname) {
        String remarks = getRemarks(context, userId);
        if (!TextUtils.isEmpty(remarks)) {
            return remarks;
        }
        return TextUtils.isEmpty(nickname) ? userId : nickname;
    }

    /**
     * The badge of a level: the drawable "ic_level_&lt;type&gt;_&lt;level&gt;" (type 1 user, 2 vip,
     * 3 anchor, 5 noble, ...), or null when there is none.
     */
    public static Drawable getLevelDrawable(Context context, int type, int level) {
        int id = context.getResources().getIdentifier("ic_level_" + type + "_" + level, "drawable",
                context.getPackageName());
        return id == 0 ? null : ContextCompat.getDrawable(context, id);
    }

    /** Shows a level: as "Lv n" text in a TextView, as its badge in an ImageView; hidden at 0. */
    public static void setLevel(View view, int type, int level) {
        if (view == null) {
            return;
        }
        if (level <= 0) {
            view.setVisibility(View.GONE);
            return;
        }
        view.setVisibility(View.VISIBLE);
        if (view instanceof TextView) {
            ((TextView) view).setText("Lv" + level);
        } else if (view instanceof ImageView) {
            ((ImageView) view).setImageDrawable(getLevelDrawable(view.getContext(), type, level));
        }
    }

    /** A rounded label background in the given colour ("#rrggbb"); grey when it cannot be read. */
    public static Drawable getTitleBackground(Context context, String color) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setCornerRadius(DensityUtils.dpToPx(context, 8));
        int parsed = Color.GRAY;
        try {
            parsed = Color.parseColor(color);
        } catch (RuntimeException ignore) {
        }
        drawable.setColor(parsed);
        return drawable;
    }

    /** Shows the age from the birthday ("yyyy-MM-dd"); male users ("1") show the view selected. */
    public static void setGenderAge(TextView view, String gender, String birthday) {
        if (view == null) {
            return;
        }
        view.setSelected("1".equals(gender));
        int age = getAge(birthday);
        view.setText(age > 0 ? String.valueOf(age) : "");
    }

    public static void setConstellation(TextView view, String birthday) {
        int[] date = parseDate(birthday);
        if (view == null || date == null) {
            return;
        }
        int month = date[1] - 1;
        int index = date[2] <= CONSTELLATION_EDGE_DAYS[month] ? month : (month + 1) % 12;
        view.setText(CONSTELLATIONS[index]);
    }

    /** Shows the official certification, or hides the view for users without one. */
    public static void setCertification(Context context, TextView view, String certification) {
        if (view == null) {
            return;
        }
        view.setVisibility(TextUtils.isEmpty(certification) ? View.GONE : View.VISIBLE);
        view.setText(certification);
    }

    private static int getAge(String birthday) {
        int[] date = parseDate(birthday);
        if (date == null) {
            return 0;
        }
        Calendar now = Calendar.getInstance();
        int age = now.get(Calendar.YEAR) - date[0];
        if (now.get(Calendar.MONTH) + 1 < date[1]
                || (now.get(Calendar.MONTH) + 1 == date[1] && now.get(Calendar.DAY_OF_MONTH) < date[2])) {
            age--;
        }
        return age;
    }

    /** {year, month, day} of a "yyyy-MM-dd" text, or null. */
    private static int[] parseDate(String date) {
        if (TextUtils.isEmpty(date)) {
            return null;
        }
        String[] parts = date.trim().split("-");
        if (parts.length < 3) {
            return null;
        }
        try {
            int month = Integer.parseInt(parts[1]);
            int day = Integer.parseInt(parts[2].substring(0, Math.min(2, parts[2].length())));
            return month >= 1 && month <= 12 ? new int[]{Integer.parseInt(parts[0]), month, day} : null;
        } catch (NumberFormatException e) {
            return null;
        }
    }
}
