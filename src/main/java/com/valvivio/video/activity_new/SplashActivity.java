/*
 * Runs the launch screen. It starts one-off setup, an optional timed ad image, an update check and
 * a login check, and finally moves on to the home, login or deep-linked screen. Every exit goes
 * through handler messages: a leave message that handleMessage turns into the next screen, and a
 * countdown message that ticks once a second and sends the leave message when it reaches zero.
 * checkUpdate calls checkLoginAndLaunch when no update is offered or after an update action, and
 * the login check schedules the leave through jumpDelayed or waitAndJump. While a countdown
 * message is queued, jumpDelayed does nothing, so a showing ad decides when the screen ends.
 * Shared flags record permissions, login state, update progress, whether an ad is present, and a
 * leave deferred until onResume.
 */
package com.valvivio.video.activity_new;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import cn.jpush.android.api.JPushInterface;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.miteto.R;
import com.google.gson.reflect.TypeToken;
import com.keyboard.utils.KeyboardPrefs;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.JsonCallback;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.GetRequest;
import com.umeng.analytics.MobclickAgent;
import com.valvivio.share.ShareConfig;
import com.valvivio.video.activity.HomeTabActivity;
import com.valvivio.video.activity.WebViewActivity;
import com.valvivio.video.activity.account.LoginActivity;
import com.valvivio.video.activity_new.base.BaseInjectActivity;
import com.valvivio.video.app.YZBApplication;
import com.valvivio.video.base.BaseActivity;
import com.valvivio.video.bean.UpdateInfoEntity;
import com.valvivio.video.bean.serverparam.SplashScreen;
import com.valvivio.video.bean.user.BaseUserEntity;
import com.valvivio.video.db.AppPrefs;
import com.valvivio.video.live.st.beauty.BeautyUtils;
import com.valvivio.video.live.st.beauty.utils.BeautySupport;
import com.valvivio.video.net.ApiUrls;
import com.valvivio.video.net.FollowApi;
import com.valvivio.video.push.JPushHelper;
import com.valvivio.video.push.PushManager;
import com.valvivio.video.utils.AnalyticsUtils;
import com.valvivio.video.utils.AvatarLoader;
import com.valvivio.video.utils.DensityUtils;
import com.valvivio.video.utils.DeviceUtils;
import com.valvivio.video.utils.DialogUtils;
import com.valvivio.video.utils.FileUtils;
import com.valvivio.video.utils.JsonUtils;
import com.valvivio.video.utils.ShareUtils;
import com.valvivio.video.utils.TimeUtils;
import com.valvivio.video.utils.UpdateChecker;
import com.valvivio.video.utils.UpdateChecker.OnUpdateActionListener;
import com.valvivio.video.utils.UpdateChecker.OnUpdateCheckListener;
import com.valvivio.video.utils.permission.PermissionRequester;
import com.valvivio.video.utils.permission.PermissionResult;
import com.valvivio.video.utils.BackgroundExecutor;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URLDecoder;
import java.util.List;

public class SplashActivity extends BaseInjectActivity {
    @BindView(R.id.fl_splash)
    View mFlSplash;
    @BindView(R.id.iv_logo)
    ImageView mIvLogo;

    @BindView(R.id.splash_dynamic_rl)
    RelativeLayout mRlDynamicLayout;
    @BindView(R.id.splash_screen_iv)
    ImageView mIvSplashScreen;
    @BindView(R.id.splash_timer_tv)
    TextView mTvSplashTime;
    @BindView(R.id.splash_jump_over_tv)
    TextView mTvSplashJumpOver;

    /**
     * Both flags must be true before handleMessage will leave. They start false and are set only
     * from the permission results in requestPermissions.
     */
    private boolean phonePermissionGranted;
    private boolean storagePermissionGranted;
    /**
     * Set when leaving is deferred, either because an update is offered or because the ad was
     * opened. onResume then leaves once, if nothing else is queued, and clears the flag.
     */
    private boolean pendingJump;
    /**
     * True while a valid ad image is configured. In that case a successful user-info request
     * cancels the fallback leave and lets the countdown end the screen.
     */
    private boolean hasSplashScreen;
    /**
     * Chooses between the home screen and the login screen in handleMessage. It is first set from
     * the stored login state and then corrected by the user-info request.
     */
    private boolean userLoggedIn;
    /**
     * Set by update action 4 and cleared by actions 5 and 6. When the update is forced, this flag
     * blocks leaving.
     */
    private boolean updateInProgress;
    private Dialog permissionDialog;
    private UpdateChecker updateChecker;
    private AppPrefs preferenceStore;
    /**
     * Carries the leave and countdown messages. onDestroy sets it to null, and the callbacks below
     * check for null, so late network, image or update results do nothing.
     */
    private BaseActivity.ActivityHandler<SplashActivity> handler;
    private Disposable permissionDisposable;

    @Override
    protected void handleMessage(Message msg) {
        super.handleMessage(msg);
        // 16: leave the splash screen, 32: countdown tick of the splash ad
        switch (msg.what) {
            case 16:
                // Leaving is refused while a forced update is running or while the update dialog
                // is showing. The update action listener triggers leaving again later.
                if (((updateChecker.isForceUpdate() && updateInProgress) ||
                        updateChecker.isDialogShowing())) {
                    return;
                }
                if (phonePermissionGranted && storagePermissionGranted) {
                    // finish() runs first, so the splash screen closes whichever screen opens
                    // next.
                    finish();
                    if (userLoggedIn) {
                        FollowApi.syncFollows(getApplicationContext());
                        FollowApi.syncFriends(getApplicationContext());
                        Intent intent = new Intent(mActivity, HomeTabActivity.class);
                        intent.putExtra("extra_key_is_from_splash", true);

                        // A launch link whose host equals the package name replaces the home
                        // intent. /live/watch with a vid opens the player, /user/mainpage with a
                        // userNumber opens that user's page, and /webview with a url opens the
                        // decoded page. Any other link still goes to the home screen. Each
                        // replacement intent is marked as coming from a share and no longer
                        // carries the from-splash extra.
                        Uri uri = getIntent().getData();
                        if (uri != null) {
                            String host = uri.getHost();
                            String path = uri.getPath();
                            String vid = uri.getQueryParameter("vid");
                            String userNumber = uri.getQueryParameter("userNumber");
                            String encodeUrl = uri.getQueryParameter("url");
                            String webUrl = "";
                            // If decoding throws, webUrl stays empty and the /webview route is
                            // skipped.
                            try {
                                webUrl = URLDecoder.decode(encodeUrl, "UTF-8");
                            } catch (Throwable ignore) {
                            }

                            if (host != null && host.equals(getPackageName())) {
                                if ("/live/watch".equals(path) && !TextUtils.isEmpty(vid)) {
                                    intent = ShareUtils.buildWatchIntent(mActivity, vid);
                                    intent.putExtra("extra_is_share", true);
                                } else if ("/user/mainpage".equals(path) && !TextUtils.isEmpty(userNumber)) {
                                    intent = new Intent(mActivity, UserCenterActivity.class);
                                    intent.putExtra("extra_user_id", userNumber);
                                    intent.putExtra("extra_is_share", true);

                                } else if ("/webview".equals(path) && !TextUtils.isEmpty(webUrl)) {
                                    intent = new Intent(mActivity, WebViewActivity.class);
                                    intent.putExtra("extra_key_url", webUrl);
                                    intent.putExtra("extra_is_share", true);

                                }

                            }
                        }
                        startActivity(intent);
                    } else {
                        startActivity(new Intent(mActivity, LoginActivity.class));
                    }
                } else {
                    // Without both permissions the screen stays open and shows the prompt again
                    // instead of leaving.
                    showPermissionDialog();
                }
                break;

            case 32:
                // msg.obj holds the seconds left. With a duration of 3, the label shows 3, then 2
                // one second later, then 1 at two seconds. The leave message goes out right after
                // that last tick, because the counter has reached 0.
                int i = (int) msg.obj;
                mTvSplashTime.setText(mActivity.getString(R.string.splash_time_countdown, i + ""));
                i--;
                if (i > 0) {
                    Message message = handler.obtainMessage(32, i);
                    handler.sendMessageDelayed(message, 1000);
                } else {
                    handler.sendEmptyMessage(16);
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_splash;
    }

    @Override
    protected void applyTheme() {
        super.applyTheme();
        setStatusBar(false);
        float screenWidth = DensityUtils.getScreenWidth(this);
        float screenHeight = DensityUtils.getScreenHeight(this);
        // The height-to-width ratio picks the theme. A screen 1080 wide and 2340 high gives about
        // 2.17 and the FullScreen2 style. A screen 1080 by 2160 gives 2.0 and the FullScreen
        // style. A screen 1080 by 1920 gives about 1.78 and the plain splash theme.
        float ratio = screenHeight / screenWidth;
        if (ratio > 2.05f) {
            setTheme(R.style.SplashTheme_FullScreen2);
        } else if (ratio > 1.85f) {
            setTheme(R.style.SplashTheme_FullScreen);
        } else {
            setTheme(R.style.SplashTheme);
        }
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initViews() {
        mIsCancelRequestAfterDestroy = false;
        // When the activity is not the root of its task, it closes at once and skips all the setup
        // below, which leaves handler null.
        if (!isTaskRoot()) {
            finish();
            return;
        }
        handler = new BaseActivity.ActivityHandler<>(this);
        updateChecker = UpdateChecker.getInstance();
        preferenceStore = YZBApplication.getDbManager();

        // Runs off the main thread. It copies the bundled video into the cache directory, writes
        // the default share picture only if it is missing, saves false to the keyboard
        // preferences, and initialises beauty settings from stored preferences.
        BackgroundExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                copyAssetVideo(FileUtils.CACHE_DIR + File.separator + "output.mp4");
                // The picture a share falls back to when its video has no cover.
                File shareImage = new File(getFilesDir(), FileUtils.SHARE_IMAGE_NAME);
                if (!shareImage.exists()) {
                    ShareUtils.saveBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.ic_default_thumb),
                            shareImage.getAbsolutePath());
                }
                KeyboardPrefs.save(getApplicationContext(), false);
                BeautyUtils.init(preferenceStore);
            }
        });

        if (YZBApplication.getInstance().clearCache()) {
            mFlSplash.setVisibility(View.INVISIBLE);
        } else {
            mFlSplash.setVisibility(View.VISIBLE);
        }
        mIvLogo.setImageResource(R.drawable.login_icon_logo);

        ShareConfig.getInstance().init(
                "YOUR_WECHAT_APP_ID",
                "YOUR_WEIBO_APP_KEY",
                "YOUR_QQ_APP_ID",
                "YOUR_QQ_APP_KEY");

        // Analytics are configured before startWithConfigure: encryption on, debug off, device
        // checking only on real devices, and automatic activity timing off. The app key and
        // channel come from DeviceUtils.
        MobclickAgent.enableEncrypt(true);
        MobclickAgent.setDebugMode(false);
        MobclickAgent.setCheckDevice(DeviceUtils.isEmulator(this) ? false : true);
        MobclickAgent.openActivityDurationTrack(false);

        MobclickAgent.UMAnalyticsConfig config = new MobclickAgent.UMAnalyticsConfig(getApplicationContext(),
                DeviceUtils.getAppKey(this), DeviceUtils.getChannel(this),
                MobclickAgent.EScenarioType.E_UM_NORMAL, true);
        MobclickAgent.startWithConfigure(config);

        // The ad is loaded before the update check, so hasSplashScreen is already set when the
        // user-info request answers.
        loadSplashScreen();
        checkUpdate();

        AvatarLoader.init(getApplicationContext());
        checkBeautySupport();
    }

    @Override
    @OnClick({R.id.splash_jump_over_tv})
    public void onViewClick(View v) {
        super.onViewClick(v);
        switch (v.getId()) {
            case R.id.splash_jump_over_tv:
                // Both pending messages are cleared first, because jumpDelayed ignores any call
                // while a countdown message is queued. The leave then happens at once.
                if (handler != null) {
                    handler.removeMessages(16);
                    handler.removeMessages(32);
                }
                jumpDelayed(0);
                break;
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Runs on every start, so coming back to this screen asks again and updates the two grant
        // flags.
        requestPermissions();
    }

    @Override
    protected void onResume() {
        super.onResume();
        JPushInterface.onResume(getApplicationContext());
        // A deferred leave happens on return only when neither a countdown nor a leave message is
        // queued. The flag is cleared either way, so it fires at most once per resume.
        if (pendingJump && handler != null && !handler.hasMessages(32) && !handler.hasMessages(16)) {
            jumpDelayed(0);
        }
        pendingJump = false;
    }

    @Override
    protected void onPause() {
        super.onPause();
        JPushInterface.onPause(getApplicationContext());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removing all messages and setting the handler to null stops any queued leave or
        // countdown. The update checker is then released and the permission subscription disposed.
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
        if (updateChecker != null) {
            updateChecker.release();
            updateChecker = null;
        }
        if (permissionDisposable != null) {
            permissionDisposable.dispose();
        }
    }

    private void requestPermissions() {
        // requestEach emits one result per permission. Results for READ_EXTERNAL_STORAGE are
        // ignored, so storage counts as granted from the write permission alone.
        permissionDisposable = new PermissionRequester(this)
                .requestEach(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE)
                .subscribe(new Consumer<PermissionResult>() {
                               @Override
                               public void accept(PermissionResult permissionResult) throws Exception {
                                   if (permissionResult.permission.equals(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                                       storagePermissionGranted = permissionResult.granted;
                                   } else if (permissionResult.permission.equals(Manifest.permission.READ_PHONE_STATE)) {
                                       phonePermissionGranted = permissionResult.granted;
                                       if (permissionResult.granted) {
                                           // Push registration happens only once the phone-state
                                           // permission is granted. Devices whose manufacturer
                                           // string contains either listed brand register through
                                           // PushManager, and all others through JPushHelper.
                                           String brand = ShareUtils.getManufacturer();
                                           if (brand.contains("Xiaomi") ||
                                                   brand.contains("HUAWEI")) {
                                               PushManager.getInstance(mActivity).registerDevice();
                                           } else {
                                               JPushHelper.getInstance(mActivity).register();
                                           }
                                       }
                                   }
                               }
                           },
                        new Consumer<Throwable>() {
                            // Errors from the permission request are dropped without changing any
                            // flag.
                            @Override
                            public void accept(Throwable throwable) throws Exception {

                            }
                        },
                        new Action() {
                            @Override
                            public void run() throws Exception {
                                // After all results have arrived, the prompt appears unless both
                                // flags are set.
                                showPermissionDialog();
                            }
                        });
    }

    private void showPermissionDialog() {
        if (phonePermissionGranted && storagePermissionGranted) {
            return;
        }
        String prompt;
        // The message names the missing permissions: both joined with a comma, or only the one
        // that is missing.
        if (!phonePermissionGranted && !storagePermissionGranted) {
            prompt = getString(R.string.permission_phone) + "," + getString(R.string.permission_storage);
        } else {
            if (!phonePermissionGranted) {
                prompt = getString(R.string.permission_phone);
            } else {
                prompt = getString(R.string.permission_storage);
            }
        }
        // A dialog already on screen is kept rather than stacked with a new one, and its text is
        // left as it was.
        if (permissionDialog == null || !permissionDialog.isShowing()) {
            permissionDialog = DialogUtils.showPermissionTipsDialog(mActivity, String.format(getString(R.string.permission_desc), prompt));
        }
        permissionDialog.show();
    }

    private void checkLoginAndLaunch() {
        // A stored login counts only if the logout flag is not set. A 5-second fallback leave is
        // queued before the user-info request, so the screen still exits if the request never
        // answers.
        if (preferenceStore.isLoggedIn() && !preferenceStore.getBoolean("is_logout", false)) {
            userLoggedIn = true;
            jumpDelayed(5000);
            final long start = System.currentTimeMillis();
            GetRequest request = (GetRequest) OkGo.get(ApiUrls.USER_INFO).tag(this);
            request.execute(new JsonCallback<BaseUserEntity>() {
                @Override
                public void onSuccess(Response<BaseUserEntity> response) {
                    BaseUserEntity entity = response.body();
                    if (entity != null && !isFinishing()) {
                        if (!TextUtils.isEmpty(entity.getLogourl())) {
                            // Only non-empty fields overwrite the cached current user; empty ones
                            // keep the stored values.
                            YZBApplication.getCurrentUser().setLogourl(entity.getLogourl());
                        }
                        if (!TextUtils.isEmpty(entity.getNickname())) {
                            YZBApplication.getCurrentUser().setNickname(entity.getNickname());
                        }
                        if (!TextUtils.isEmpty(entity.getName())) {
                            YZBApplication.getCurrentUser().setName(entity.getName());
                        }
                    }
                    userLoggedIn = true;
                    AvatarLoader.saveUser(YZBApplication.getCurrentUser());
                    // Without an ad, the leave is timed from when the request started. With an ad,
                    // the fallback leave is cancelled and the countdown ends the screen.
                    if (!hasSplashScreen) {
                        waitAndJump(start);
                    } else if (handler != null) {
                        handler.removeMessages(16);
                    }
                }

                @Override
                public void onErrorInfo(String errCode, String errDesc) {
                    super.onErrorInfo(errCode, errDesc);
                    if (!isFinishing()) {
                        // Only these two server codes mark the user as logged out. Any other
                        // server error keeps the current login flag.
                        if ("E_PARAM".equals(errCode) || "E_SESSION".equals(errCode)) {
                            userLoggedIn = false;
                        }
                        waitAndJump(start);
                    }
                }

                @Override
                public void onError(Response<BaseUserEntity> response) {
                    super.onError(response);
                    if (!isFinishing()) {
                        // On a transport failure, the stored login state decides.
                        userLoggedIn = preferenceStore.isLoggedIn();
                        waitAndJump(start);
                    }
                }

                @Override
                public void onFinish() {
                    super.onFinish();
                    if (!isFinishing()) {
                        // The skip button appears only after the user-info request ends, whatever
                        // the outcome.
                        mTvSplashJumpOver.setVisibility(View.VISIBLE);
                    }
                }
            });
        } else {
            userLoggedIn = false;
            jumpDelayed(3000);
        }
    }

    private void checkUpdate() {
        updateChecker.check(new OnUpdateCheckListener() {
            @Override
            public void onResult(UpdateInfoEntity info) {
                // The check time is saved whatever the result.
                preferenceStore.putLong("last_check_update_time", System.currentTimeMillis());
                // An offered update (update == 1) cancels any pending leave and defers leaving to
                // onResume. Otherwise the login check runs, unless a leave is already queued.
                if (info != null && info.getUpdate() == 1) {
                    pendingJump = true;
                    if (handler != null) {
                        handler.removeMessages(16);
                        AnalyticsUtils.onEvent("update_show");
                    }
                } else {
                    if (handler == null || handler.hasMessages(16)) {
                        return;
                    }
                    checkLoginAndLaunch();
                }
            }
        }, new OnUpdateActionListener() {
            @Override
            public void onAction(int action) {
                // Action 4 marks an update as running. Actions 5 and 6 clear that mark and, unless
                // a download is still going or the ad layout is showing, leave at once.
                switch (action) {
                    case 4:
                        updateInProgress = true;
                        AnalyticsUtils.onEvent("update_confirm");
                        break;
                    case 5:
                    case 6:
                        updateInProgress = false;
                        if (!updateChecker.isUpdating()) {
                            if (!mRlDynamicLayout.isShown()) {
                                jumpDelayed(0);
                            }
                        }
                        AnalyticsUtils.onEvent("update_ignore");
                        break;
                    default:
                        break;
                }
                // After any action, the login check runs if nothing is queued to leave and no
                // update is running.
                if (handler != null) {
                    if (!handler.hasMessages(16) && !updateInProgress) {
                        checkLoginAndLaunch();
                    }
                }
            }
        });
    }

    private void loadSplashScreen() {
        // Only the first cached screen entry is used. A null or empty list leaves hasSplashScreen
        // false and the ad layout untouched.
        String json = preferenceStore.getString("key_param_screen_list_json");
        List<SplashScreen> list = (List<SplashScreen>) JsonUtils.fromJson(json, new TypeToken<List<SplashScreen>>() {
        }.getType());
        if (list != null && !list.isEmpty()) {
            final SplashScreen screen = list.get(0);
            if (screen != null) {
                hasSplashScreen = true;
                mIvSplashScreen.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Only type 1 reacts to a tap. The countdown and any leave are stopped,
                        // and pendingJump makes onResume leave when the user comes back from the
                        // web page.
                        if (screen.getType() == 1) {
                            pendingJump = true;
                            if (handler != null) {
                                handler.removeMessages(32);
                                handler.removeMessages(16);
                            }
                            Intent intent = new Intent(getApplicationContext(), WebViewActivity.class);
                            intent.putExtra("extra_key_type", 16);
                            intent.putExtra("extra_title", " ");
                            intent.putExtra("extra_key_url", screen.getAd_url());
                            startActivity(intent);
                        }
                    }
                });
                // Outside its start and end times the ad is hidden and hasSplashScreen is reset,
                // so a successful login check leaves on its own timing.
                if (TimeUtils.isInTimeRange(screen.getStart_time(), screen.getEnd_time())) {
                    Glide.with(getApplicationContext())
                            .load(screen.getUrl())
                            .into(new SimpleTarget<GlideDrawable>() {
                                @Override
                                public void onResourceReady(GlideDrawable resource,
                                        GlideAnimation<? super GlideDrawable> glideAnimation) {
                                    if (handler != null) {
                                        // The countdown starts with the ad's duration and cancels
                                        // the pending leave. From then on, jumpDelayed ignores
                                        // calls until the countdown ends.
                                        Message message = handler.obtainMessage(32, screen.getDuration());
                                        handler.sendMessage(message);
                                        handler.removeMessages(16);
                                        mIvSplashScreen.setImageDrawable(resource);
                                        mRlDynamicLayout.setVisibility(View.VISIBLE);
                                    }
                                }

                                @Override
                                public void onLoadFailed(Exception e, Drawable errorDrawable) {
                                    super.onLoadFailed(e, errorDrawable);
                                    // If the image fails to load, the ad is hidden and the screen
                                    // tries to leave immediately.
                                    if (mRlDynamicLayout != null) {
                                        mRlDynamicLayout.setVisibility(View.GONE);
                                    }
                                    jumpDelayed(0);
                                }
                            });
                } else {
                    hasSplashScreen = false;
                    mRlDynamicLayout.setVisibility(View.GONE);
                }
            } else {
                hasSplashScreen = false;
            }
        }
    }

    private void copyAssetVideo(String filename) {
        OutputStream os = null;
        InputStream is = null;
        try {
            // Copies in 1 KB chunks until read reports no more bytes. Any failure is printed, and
            // both streams are closed in the finally block.
            os = new FileOutputStream(filename);
            is = getAssets().open("output.mp4");
            byte[] buffer = new byte[1024];
            int length = is.read(buffer);
            while (length > 0) {
                os.write(buffer, 0, length);
                length = is.read(buffer);
            }
            os.flush();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            FileUtils.closeQuietly(is);
            FileUtils.closeQuietly(os);
        }
    }

    private void checkBeautySupport() {
        // Only shows a notice; launch continues whether or not beauty is supported.
        BeautySupport.checked = false;
        if (!BeautySupport.isSupported(this)) {
            Toast.makeText(getApplicationContext(), R.string.not_support_beauty,
                    Toast.LENGTH_SHORT).show();
        }
    }

    private void waitAndJump(long start) {
        // Leaves 3 seconds from now if the request took under 3 seconds, and otherwise at once.
        // For example, an answer after 1.2 s leaves about 4.2 s after the request began.
        if (System.currentTimeMillis() - start < 3000) {
            jumpDelayed(3000);
        } else {
            jumpDelayed(0);
        }
    }

    private void jumpDelayed(int delay) {
        // Does nothing without a handler or while the countdown runs. A positive delay replaces
        // any queued leave, so the latest schedule wins. A delay of zero sends the leave straight
        // away.
        if (handler == null || handler.hasMessages(32)) {
            return;
        }
        if (delay > 0) {
            handler.removeMessages(16);
            handler.sendEmptyMessageDelayed(16, delay);
        } else {
            handler.sendEmptyMessage(16);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A result for request 100 triggers the leave straight away, whatever resultCode says.
        if (requestCode == 100) {
            if (handler != null) {
                handler.sendEmptyMessage(16);
            }
        }
    }
}
