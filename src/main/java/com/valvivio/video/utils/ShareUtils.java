package com.valvivio.video.utils;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.TextView;

import com.cocosw.bottomsheet.BottomSheet;
import com.miteto.R;
import com.valvivio.share.payload.ShareContent;
import com.valvivio.share.qq.QqShareHelper;
import com.valvivio.share.qq.QzoneShareHelper;
import com.valvivio.share.wechat.WechatShareHelper;
import com.valvivio.video.activity.PlayerActivity;
import com.valvivio.video.app.YZBApplication;
import com.valvivio.video.base.BaseActivity;
import com.valvivio.video.bean.LiveRoomConfig;
import com.valvivio.video.bean.serverparam.GoodsEntity;
import com.valvivio.video.bean.serverparam.ServerParam;
import com.valvivio.video.bean.user.UserEntity;
import com.valvivio.video.bean.video.VideoEntity;
import com.valvivio.video.callback.FileCallback;
import com.valvivio.video.chat_new.ClipboardUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Sharing (texts, platforms, images), opening videos and rooms, the room managers known to this
 * device, image picking and scaling, coloured texts and small device facts.
 */
public class ShareUtils {
    private static final Set<String> MANAGERS = Collections.synchronizedSet(new HashSet<String>());
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    // ---- share ----

    /** {title, text} to share a page of the given type (5 user, 11 subject, 13/14 video, ...). */
    public static String[] getShareContent(Context context, int type, String nickname, String title,
                                           String name, String extra) {
        String appName = context.getString(R.string.app_name);
        String shareTitle = !TextUtils.isEmpty(title) ? title : (!TextUtils.isEmpty(nickname) ? nickname : appName);
        StringBuilder text = new StringBuilder();
        if (!TextUtils.isEmpty(nickname)) {
            text.append(nickname).append(' ');
        }
        if (!TextUtils.isEmpty(name)) {
            text.append('(').append(name).append(") ");
        }
        text.append(TextUtils.isEmpty(extra) ? context.getString(R.string.common_share_message) : extra);
        return new String[]{shareTitle, text.toString()};
    }

    /** Shares to the platform of a share-menu item (R.menu.share). */
    public static void share(Context context, int menuId, ShareContent content, String category) {
        String platform;
        if (menuId == R.id.menu_share_weixin || menuId == R.id.menu_share_wx_promotion) {
            platform = "weixin";
        } else if (menuId == R.id.menu_share_weixin_circle || menuId == R.id.menu_share_friend_promotion) {
            platform = "weixin_circle";
        } else if (menuId == R.id.menu_share_qq) {
            platform = "qq";
        } else if (menuId == R.id.menu_share_qq_zone) {
            platform = "qq_zone";
        } else if (menuId == R.id.menu_share_copy_url) {
            ClipboardUtil.copyText(context.getApplicationContext(), content.getSummary() + content.getTargetUrl());
            return;
        } else {
            platform = "weibo";
        }
        share(context, platform, content, category);
    }

    /** Shares to "weixin", "weixin_circle", "qq", "qq_zone"; other platforms through the system. */
    public static void share(Context context, String platform, ShareContent content, String category) {
        AnalyticsUtils.onEvent("share_" + category + "_" + platform);
        switch (platform) {
            case "weixin":
                new WechatShareHelper(context).share(content, 0);
                break;
            case "weixin_circle":
                new WechatShareHelper(context).share(content, 1);
                break;
            case "qq":
                new QqShareHelper(context).share(content, 0);
                break;
            case "qq_zone":
                new QzoneShareHelper(context).share(content, 0);
                break;
            default:
                Intent intent = new Intent(Intent.ACTION_SEND);
                intent.setType("text/plain");
                intent.putExtra(Intent.EXTRA_SUBJECT, content.getTitle());
                intent.putExtra(Intent.EXTRA_TEXT, content.getSummary() + " " + content.getTargetUrl());
                Intent chooser = Intent.createChooser(intent, context.getString(R.string.share));
                if (!(context instanceof Activity)) {
                    chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                }
                context.startActivity(chooser);
                break;
        }
    }

    /** Downloads an image into the cache directory; the path, or "" when it failed. */
    public static String downloadImageSync(String url) {
        if (TextUtils.isEmpty(url)) {
            return "";
        }
        File file = new File(FileUtils.CACHE_DIR, Md5Utils.md5(url) + ".jpg");
        InputStream in = null;
        OutputStream out = null;
        try {
            in = new URL(url).openStream();
            out = new FileOutputStream(file);
            byte[] buffer = new byte[8192];
            int length;
            while ((length = in.read(buffer)) > 0) {
                out.write(buffer, 0, length);
            }
            return file.getAbsolutePath();
        } catch (IOException e) {
            return "";
        } finally {
            FileUtils.closeQuietly(in);
            FileUtils.closeQuietly(out);
        }
    }

    /** Downloads an image in the background; the callback gets the file (null when it failed). */
    public static void downloadImage(final String url, final FileCallback<File> callback) {
        BackgroundExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                final String path = downloadImageSync(url);
                MAIN.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onResult(TextUtils.isEmpty(path) ? null : new File(path));
                    }
                });
            }
        });
    }

    // ---- videos and rooms ----

    public static Intent buildWatchIntent(Context context, String vid) {
        Intent intent = new Intent(context, PlayerActivity.class);
        intent.putExtra("extra_video_id", vid);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        return intent;
    }

    public static void watchVideo(Context context, String vid) {
        context.startActivity(buildWatchIntent(context, vid));
    }

    public static void watchVideo(Context context, String vid, int permission) {
        Intent intent = buildWatchIntent(context, vid);
        intent.putExtra("extra_video_permission", permission);
        context.startActivity(intent);
    }

    public static void watchVideo(Context context, VideoEntity video) {
        watchVideo(context, video.getVid(), video.getPermission());
    }

    /**
     * Opens a video of a list, which the player may swipe through: to the hot lives when
     * fromHotLive, otherwise to the lives of the topic; rollScreen turns the swiping on for the
     * whole screen.
     */
    public static void watchVideo(Context context, VideoEntity video, boolean fromHotLive, long topicId,
                                  boolean rollScreen) {
        Intent intent = buildWatchIntent(context, video.getVid());
        intent.putExtra("extra_video_permission", video.getPermission());
        intent.putExtra("extra_video_mode", video.getMode());
        intent.putExtra("extra_key_allow_flip_video", true);
        intent.putExtra("extra_key_is_from_hot_live", fromHotLive);
        intent.putExtra("extra_topic_id", topicId);
        intent.putExtra("is_roll_screen", rollScreen);
        context.startActivity(intent);
    }

    public static void enterLiveRoom(Context context, LiveRoomConfig config) {
        Intent intent = new Intent(context, PlayerActivity.class);
        intent.putExtra("EXTRA_LIVE_ROOM_CONFIG", config);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    // ---- room managers (the users this device knows to be managers of the current room) ----

    public static boolean isManager(String userId) {
        return MANAGERS.contains(userId);
    }

    public static void addManager(String userId) {
        MANAGERS.add(userId);
    }

    public static void removeManager(String userId) {
        MANAGERS.remove(userId);
    }

    /** Replaces the known managers with the room's manager list. */
    public static void saveManagers(List<? extends UserEntity> users, Context context) {
        MANAGERS.clear();
        for (UserEntity user : users) {
            MANAGERS.add(user.getName());
        }
    }

    // ---- the gifts (goods) of the server's configuration ----

    public static List<GoodsEntity> getGoodsList(Context context) {
        ServerParam param = YZBApplication.getConfigInfo();
        return param == null || param.getGoodslist() == null ? new ArrayList<GoodsEntity>() : param.getGoodslist();
    }

    public static GoodsEntity getGoodsById(Context context, int goodsId) {
        for (GoodsEntity goods : getGoodsList(context)) {
            if (goods.getId() == goodsId) {
                return goods;
            }
        }
        return null;
    }

    // ---- images ----

    /**
     * A sheet offering the camera (the shot goes to external storage under fileName, result
     * cameraRequest) or the gallery (result galleryRequest).
     */
    public static BottomSheet createPhotoPickerSheet(final Activity activity, final String fileName,
                                                     final int cameraRequest, final int galleryRequest) {
        return new BottomSheet.Builder(activity).sheet(R.menu.select_thumb)
                .listener(new android.content.DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(android.content.DialogInterface dialog, int which) {
                        if (which == R.id.menu_select_thumb_by_camera) {
                            Intent intent = new Intent(android.provider.MediaStore.ACTION_IMAGE_CAPTURE);
                            intent.putExtra(android.provider.MediaStore.EXTRA_OUTPUT, FileProvider.getUriForFile(activity,
                                    activity.getPackageName() + ".fileprovider", new File(Environment.getExternalStorageDirectory(), fileName)));
                            intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                            activity.startActivityForResult(intent, cameraRequest);
                        } else if (which == R.id.menu_select_thumb_by_gallery) {
                            Intent intent = new Intent(Intent.ACTION_PICK);
                            intent.setType("image/*");
                            activity.startActivityForResult(intent, galleryRequest);
                        }
                    }
                }).build();
    }

    /** Starts the system crop of an image to width x height; the crop lands in the returned file. */
    public static File cropImage(Activity activity, Uri uri, int width, int height, int requestCode) {
        File output = new File(FileUtils.IMAGE_DIR, "crop_" + System.currentTimeMillis() + ".jpg");
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", width);
        intent.putExtra("aspectY", height);
        intent.putExtra("outputX", width);
        intent.putExtra("outputY", height);
        intent.putExtra("return-data", false);
        intent.putExtra(android.provider.MediaStore.EXTRA_OUTPUT, Uri.fromFile(output));
        try {
            activity.startActivityForResult(intent, requestCode);
        } catch (ActivityNotFoundException e) {
            return null;
        }
        return output;
    }

    /**
     * Decodes an image scaled down to fit maxWidth x maxHeight and writes it as a JPEG file; null
     * when the image cannot be read. Once written, the calling screen gets requestCode in its
     * onActivityResult, as from a picker that finished.
     */
    public static File compressImage(final Context context, Uri uri, int maxWidth, int maxHeight, final int requestCode) {
        InputStream in = null;
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            in = context.getContentResolver().openInputStream(uri);
            BitmapFactory.decodeStream(in, null, options);
            FileUtils.closeQuietly(in);
            int sample = 1;
            while (options.outWidth / sample > maxWidth || options.outHeight / sample > maxHeight) {
                sample *= 2;
            }
            options.inJustDecodeBounds = false;
            options.inSampleSize = sample;
            in = context.getContentResolver().openInputStream(uri);
            Bitmap bitmap = BitmapFactory.decodeStream(in, null, options);
            if (bitmap == null) {
                return null;
            }
            File file = new File(FileUtils.IMAGE_DIR, "scaled_" + System.currentTimeMillis() + ".jpg");
            if (!saveBitmap(bitmap, file.getAbsolutePath())) {
                return null;
            }
            MAIN.post(new Runnable() {
                @Override
                public void run() {
                    ((BaseActivity) context).deliverResult(requestCode, Activity.RESULT_OK, null);
                }
            });
            return file;
        } catch (IOException e) {
            return null;
        } finally {
            FileUtils.closeQuietly(in);
        }
    }

    public static boolean saveBitmap(Bitmap bitmap, String path) {
        OutputStream out = null;
        try {
            out = new FileOutputStream(path);
            return bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        } catch (IOException e) {
            return false;
        } finally {
            FileUtils.closeQuietly(out);
        }
    }

    /** Whether an image address can be loaded (http or https). */
    public static boolean checkImageUrl(String url) {
        return url != null && (url.startsWith("http://") || url.startsWith("https://"));
    }

    // ---- texts ----

    /** Colours text: from highlightStart on, or (highlightStart &lt; 0) its numbers, in highlightColor. */
    public static void setHighlightText(Context context, TextView view, String text, int normalColor,
                                        int highlightColor, int highlightStart) {
        if (view == null || text == null) {
            return;
        }
        SpannableString span = new SpannableString(text);
        span.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context, normalColor)), 0, text.length(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        int highlight = ContextCompat.getColor(context, highlightColor);
        if (highlightStart >= 0) {
            if (highlightStart < text.length()) {
                span.setSpan(new ForegroundColorSpan(highlight), highlightStart, text.length(),
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        } else {
            Matcher matcher = Pattern.compile("\\d+").matcher(text);
            while (matcher.find()) {
                span.setSpan(new ForegroundColorSpan(highlight), matcher.start(), matcher.end(),
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        view.setText(span);
    }

    /** Gives each part of text its colour, style (Typeface) and size (sp). */
    public static void setSpanText(Context context, TextView view, String text, String[] parts, int[] colors,
                                   int[] styles, int[] sizes) {
        if (view == null || text == null) {
            return;
        }
        SpannableString span = new SpannableString(text);
        int from = 0;
        for (int i = 0; i < parts.length; i++) {
            int start = text.indexOf(parts[i], from);
            if (start < 0) {
                continue;
            }
            int end = start + parts[i].length();
            span.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context, colors[i])), start, end,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            span.setSpan(new StyleSpan(styles[i]), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            span.setSpan(new AbsoluteSizeSpan(sizes[i], true), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            from = end;
        }
        view.setText(span);
    }

    /** Shows first + second, each in its colour and style (Typeface). */
    public static void setSpannableText(Context context, TextView view, String first, String second,
                                        int firstColor, int secondColor, int firstStyle, int secondStyle) {
        String text = first + second;
        SpannableString span = new SpannableString(text);
        span.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context, firstColor)), 0, first.length(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        span.setSpan(new StyleSpan(firstStyle), 0, first.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        span.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context, secondColor)), first.length(),
                text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        span.setSpan(new StyleSpan(secondStyle), first.length(), text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        view.setText(span);
    }

    public static void setLeftDrawable(Context context, TextView view, int drawableRes) {
        view.setCompoundDrawablesWithIntrinsicBounds(drawableRes, 0, 0, 0);
    }

    public static void setTopDrawable(Context context, TextView view, int drawableRes) {
        view.setCompoundDrawablesWithIntrinsicBounds(0, drawableRes, 0, 0);
    }

    /** The first number in a rank description ("第3名" gives "3"), or "" when there is none. */
    public static String parseRankFlag(String text) {
        if (text == null) {
            return "";
        }
        Matcher matcher = Pattern.compile("\\d+").matcher(text);
        return matcher.find() ? matcher.group() : "";
    }

    /** Whether the text holds characters outside the Basic Multilingual Plane (emoji). */
    public static boolean containsEmoji(String text) {
        if (text == null) {
            return false;
        }
        for (int i = 0; i < text.length(); i++) {
            if (Character.isSurrogate(text.charAt(i))) {
                return true;
            }
        }
        return false;
    }

    /** Shows the country picked in CountryCodeListActivity; either view may be null. */
    public static void setupCountrySelector(Context context, TextView nameView, TextView codeView) {
        String name = YZBApplication.getDbManager().getString("key_country_name", "");
        String code = YZBApplication.getDbManager().getString("key_country_code", "");
        if (nameView != null && !TextUtils.isEmpty(name)) {
            nameView.setText(name);
        }
        if (codeView != null && !TextUtils.isEmpty(code)) {
            codeView.setText(code);
        }
    }

    public static String getMD5(String text) throws NoSuchAlgorithmException {
        MessageDigest digest = MessageDigest.getInstance("MD5");
        byte[] bytes = digest.digest(text.getBytes());
        StringBuilder builder = new StringBuilder();
        for (byte b : bytes) {
            builder.append(String.format(Locale.US, "%02x", b & 0xff));
        }
        return builder.toString();
    }

    /** Today as "yyyy-MM-dd". */
    public static String getTodayDate() {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(new Date());
    }

    // ---- device ----

    public static String getManufacturer() {
        return Build.MANUFACTURER;
    }

    /** Opens this app's page in the app market. */
    public static void openAppMarket(Activity activity) {
        if (activity == null) {
            return;
        }
        try {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + activity.getPackageName())));
        } catch (ActivityNotFoundException e) {
            ToastUtils.show(activity, R.string.open_failt);
        }
    }

    public static boolean isNotificationEnabled(Context context) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        return manager == null || Build.VERSION.SDK_INT < 24 || manager.areNotificationsEnabled();
    }

    /** The last known position, or null without one (or without the permission). */
    public static Location getLocation(Context context) {
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        try {
            Location location = manager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
            return location != null ? location : manager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
        } catch (SecurityException | IllegalArgumentException e) {
            return null;
        }
    }

    /** Asks for one network position fix, so that the last known position is fresh next time. */
    public static void requestLocationUpdate(Context context) {
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        try {
            manager.requestSingleUpdate(LocationManager.NETWORK_PROVIDER, new android.location.LocationListener() {
                @Override
                public void onLocationChanged(Location location) {
                }

                @Override
                public void onStatusChanged(String provider, int status, android.os.Bundle extras) {
                }

                @Override
                public void onProviderEnabled(String provider) {
                }

                @Override
                public void onProviderDisabled(String provider) {
                }
            }, Looper.getMainLooper());
        } catch (SecurityException | IllegalArgumentException ignore) {
        }
    }

    /** A text size (sp) designed for a 360dp wide screen, scaled to this screen's width. */
    public static float convertSize(Context context, float size) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return size * (metrics.widthPixels / metrics.density) / 360f;
    }

    /** Video mode 1 is a panoramic (360 degree) video. */
    public static boolean isPanoType(int videoMode, String userId) {
        return videoMode == 1;
    }

    /** {width, height} of the screen in pixels. */
    public static int[] getScreenSize(Activity activity) {
        DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
        return new int[]{metrics.widthPixels, metrics.heightPixels};
    }

    /** {width, height} a view wants when unconstrained. */
    public static int[] measureView(View view) {
        int spec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        view.measure(spec, spec);
        return new int[]{view.getMeasuredWidth(), view.getMeasuredHeight()};
    }

    private static java.lang.ref.WeakReference<Activity> boundActivity;

    /** The player screen in front, for the full-screen game to come back to. */
    public static void bindActivity(Activity activity) {
        boundActivity = new java.lang.ref.WeakReference<>(activity);
    }

    /** Opens the full-screen game page the server names, over the player screen. */
    public static void startFullGame(Activity activity) {
        bindActivity(activity);
        Intent intent = new Intent(activity, com.valvivio.video.activity.WebViewActivity.class);
        intent.putExtra("extra_key_url", YZBApplication.getDbManager().getString("key_param_full_game_url", ""));
        activity.startActivity(intent);
    }

    /** Switches the panorama view between the split-screen VR view and the normal one. */
    public static void setVrMode(com.player.renderer.PanoPlayerSurfaceView view, boolean vr) {
        if (view != null && view.getRender() != null) {
            view.getRender().setViewMode(vr ? com.player.panoplayer.ViewMode.VIEWMODE_VR_HORIZONTAL
                    : com.player.panoplayer.ViewMode.VIEWMODE_DEF);
        }
    }
}
