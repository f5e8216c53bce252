/*
 * Shows a bottom-anchored, full-width dialog with another user's profile, fetched from the server,
 * plus actions on that user: follow or unfollow, private chat, open their page, message them, and
 * report or manage. loadUserInfo is the entry point; showDialog only forwards to it. Its network
 * callback picks one of three layouts (mystery, high noble level or standard), fills the views and
 * wires the click handlers. It then hands off to setupFollowStatus, which keeps the follow label,
 * the fans count and the user's followed flag in step after each follow request. Some handlers
 * call the roomController field, so setRoomController must be called first.
 */
package com.valvivio.video.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.StyleSpan;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.miteto.R;
import com.valvivio.video.activity.PlayerActivity;
import com.valvivio.video.app.YZBApplication;
import com.valvivio.video.bean.DataEntity;
import com.valvivio.video.bean.user.BaseUserEntity;
import com.valvivio.video.bean.user.User;
import com.valvivio.video.bean.userinfo.UserBaseEntity;
import com.valvivio.video.bean.video.VideoEntity;
import com.valvivio.video.callback.FollowStatusListener;
import com.valvivio.video.chat_new.ChatUtil;
import com.valvivio.video.db.AppPrefs;
import com.valvivio.video.live.LiveEndView.LiveEndListener;
import com.valvivio.video.net.ApiHelper;
import com.valvivio.video.net.LiveNetHelper;
import com.valvivio.video.net.RequestUtil;
import com.valvivio.video.utils.AnalyticsUtils;
import com.valvivio.video.utils.AvatarLoader;
import com.valvivio.video.utils.DialogUtils;
import com.valvivio.video.utils.ShareUtils;
import com.valvivio.video.utils.ToastUtils;
import com.valvivio.video.view.MyUserPhoto;

import java.lang.ref.WeakReference;

/**
 * 通用用户信息Dialog
 */
public class UserInfoDialog extends Dialog {
    /**
     * Host activity, taken from the constructor context. It is used for network calls, resources,
     * toasts and page navigation, and it is cast to PlayerActivity when opening a chat.
     */
    private Activity activity;
    /**
     * Preferences of the logged-in account; getName() gives the viewer's own name, which is
     * compared with the displayed user to hide self-actions.
     */
    private AppPrefs accountDb;
    /**
     * Reset to 0 on every loadUserInfo call, so the count starts again each time a profile is
     * loaded into this dialog.
     */
    private int tapCount; // 点击用户名的次数，超过3次后提示直播设备和网络类型
    /**
     * Set only through setRoomController. It is separate from the LiveEndListener passed to
     * loadUserInfo, and the message and follow handlers call this field rather than that
     * parameter.
     */
    private LiveEndListener roomController;
    /**
     * Current video or room. The name-tap handler and the message handler read it after loading,
     * so it must be assigned before any view is wired.
     */
    private VideoEntity video;

    /**
     * The context is cast to Activity, so the dialog must be built from an Activity or the
     * constructor throws ClassCastException.
     */
    public UserInfoDialog(@NonNull Context context) {
        super(context, R.style.FullScreenUserInfoDialog);
        activity = (Activity) context;
        accountDb = AppPrefs.getInstance(getContext());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
    }

    /**
     * Window attributes are applied after super.show(), when the window exists. Width is set to
     * the screen width in pixels, and the dialog sits at the bottom with a slide animation.
     * loadUserInfo calls show() before setContentView, so every layout gets this sizing.
     */
    @Override
    public void show() {
        super.show();
        Window window = getWindow();
        if (window != null) {
            WindowManager.LayoutParams wl = window.getAttributes();
            wl.width = activity.getResources().getDisplayMetrics().widthPixels;
            window.setAttributes(wl);
            window.setGravity(Gravity.BOTTOM);
            window.setWindowAnimations(R.style.Dialog_Anim_Slide);
        }
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }


    /**
     * Pure delegation to loadUserInfo. The parameter named activity here is the weak reference and
     * shadows the activity field.
     */
    public void showDialog(WeakReference<Activity> activity, VideoEntity video, String userId,
                           boolean isManager, boolean allowManager, boolean allowSetTags,
                           LiveNetHelper baseController, LiveEndListener roomController, int roomType, FollowStatusListener baseReport, boolean showMystery) {
        loadUserInfo(activity, video, userId, isManager, allowManager, allowSetTags, baseController,
                roomController, roomType, baseReport, showMystery);
    }

    /**
     * The userName argument is the profile's account name, not a display name. It is compared with
     * video.getName() to decide whether the profile belongs to the anchor, which changes layout
     * details, the report action and the vid used for follow requests.
     */
    public void loadUserInfo(final WeakReference<Activity> reference, final VideoEntity videoInfo,
                             final String userName, final boolean isManager,
                             final boolean allowManager, final boolean allowSetTags, final LiveNetHelper mbaseController,
                             final LiveEndListener mroomController, final int roomType, final FollowStatusListener baseReport, final boolean showMystery) {
        // The video field must be stored first, because every click handler created later reads it
        // rather than the parameter.
        video = videoInfo;
        final boolean isAnchor = userName.equals(video.getName());
        final String name = AppPrefs.getInstance(getContext()).getName();
        // Opening your own profile only shows a toast. No request is made and the dialog is never
        // shown.
        if (name.equals(userName)) {
            ToastUtils.show(getContext(), R.string.this_is_self);
            return;
        }
        // The null check on userName in the handlers below never matters in practice, because
        // userName.equals was already called above and would have thrown on null.
        tapCount = 0;
        // The dialog appears only inside this asynchronous success callback. If the request fails,
        // the activity is finishing or the body is null, nothing is shown.
        ApiHelper.getUserBase(activity, userName, new com.lzy.okgo.callback.LotusCallback<UserBaseEntity>() {
            @Override
            public void onSuccess(com.lzy.okgo.model.Response<UserBaseEntity> response) {
                UserBaseEntity entity = response.body();
                // The isFinishing check stops show() from being called on a window whose activity
                // is closing.
                if (!activity.isFinishing() && entity != null) {
                    final User user = entity.getUser();
                    ChatUtil.saveUserinfoToCache(user);
                    // show() runs before setContentView, and all later findViewById calls depend
                    // on the content view set just below.
                    show();
                    boolean misteryMan = false;
                    // A non-anchor user in stealth mode, with showMystery set, gets the mystery
                    // layout and nothing else. The early return below skips all view filling and
                    // handler wiring for that layout.
                    if (!isAnchor && user.isLive_stealth() && showMystery) {  //is Mistery man
                        setContentView(R.layout.dialog_msytery_man_layout);
                        misteryMan = true;
                    } else {
                        // Noble level 5 and above uses the VIP layout. The switch only decorates
                        // levels 5, 6 and 7. Any higher level keeps the VIP layout, with the noble
                        // icon visible and the layout's default head art.
                        if (user.getNoble_level() >= 5) {
                            setContentView(R.layout.dialog_vip_full_user_info_layout);
                            View headBg = findViewById(R.id.live_vip_head_bg);
                            View tvHeadStroke = findViewById(R.id.tv_head_stroke);
                            ImageView vipHeadStoke = findViewById(R.id.live_vip_head_stoke);
                            ImageView vipicon = findViewById(R.id.live_guanv);
                            vipicon.setVisibility(View.VISIBLE);
                            // Level 5 shows the text-view stroke and hides the image stroke.
                            // Levels 6 and 7 do the reverse and put a crown-style image into that
                            // stroke view instead.
                            switch (user.getNoble_level()) {
                                case 5:
                                    headBg.setBackgroundResource(R.drawable.ic_vip_head_bg5);
                                    tvHeadStroke.setVisibility(View.VISIBLE);
                                    vipHeadStoke.setVisibility(View.GONE);
                                    vipicon.setImageResource(R.drawable.ic_vip_info5);
                                    break;
                                case 6:
                                    headBg.setBackgroundResource(R.drawable.ic_vip_head_bg6);
                                    tvHeadStroke.setVisibility(View.GONE);
                                    vipHeadStoke.setImageResource(R.drawable.ic_vip_head_bg_king);
                                    vipHeadStoke.setVisibility(View.VISIBLE);
                                    vipicon.setImageResource(R.drawable.ic_vip_info6);
                                    break;
                                case 7:
                                    headBg.setBackgroundResource(R.drawable.ic_vip_emperor_head_bg);
                                    tvHeadStroke.setVisibility(View.GONE);
                                    vipHeadStoke.setImageResource(R.drawable.ic_emperor);
                                    vipicon.setImageResource(R.drawable.ic_vip_info7);
                                    vipHeadStoke.setVisibility(View.VISIBLE);
                                    break;
                            }
                        } else {
                            setContentView(R.layout.dialog_new_full_user_info_layout);
                        }
                    }

                    // The mystery layout does not contain the views looked up below, so filling
                    // must stop here.
                    if (misteryMan) {
                        return;
                    }

                    // All view ids below are looked up in whichever layout was chosen, so the VIP
                    // and standard layouts must both define them. Only livePortrait is
                    // null-checked.
                    MyUserPhoto livePortrait = findViewById(R.id.live_user_portrait);
                    ImageView vipicon = findViewById(R.id.live_guanv);
                    TextView userNameView = findViewById(R.id.user_name_tv);

                    TextView userLevelSex = findViewById(R.id.user_level_sex);
                    TextView userLevelText = findViewById(R.id.user_level_tv);

                    ImageView userVipLevelIcon = findViewById(R.id.user_vip_level_iv);

                    TextView location = findViewById(R.id.location_tv);
                    TextView title = findViewById(R.id.video_title_tv);
                    TextView classify = findViewById(R.id.video_title_classify);
                    final TextView report = findViewById(R.id.player_action_btn);
                    TextView userTitle = findViewById(R.id.user_title_tv);
                    ImageView anchorLevel = findViewById(R.id.user_anchor_level_iv);
                    TextView union = findViewById(R.id.tv_user_union_name);
                    TextView constellation = findViewById(R.id.user_constellation_new_tv);
                    ImageView nobleLevelIcon = findViewById(R.id.user_noble_level_new_iv);
                    // Closes this dialog and opens the anchor-management dialog for the displayed
                    // user, passing on the manager flag, the net helper, the video and the
                    // listener given to loadUserInfo.
                    View.OnClickListener anochorPairClickkListener = new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dismiss();
                            DialogUtils.showAnchorManagerDialog(reference, user.getName(), isManager,
                                    mbaseController, video, mroomController);
                        }
                    };

                    // Reporting the anchor reports the current video by vid. Reporting anyone else
                    // passes their account name to onVideoDeleted on the same listener.
                    View.OnClickListener reportListenrt = new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (userName != null && userName.equals(videoInfo.getName())) //check is anchor
                                mroomController.reportVideo(videoInfo.getVid());
                            else mroomController.onVideoDeleted(userName); // reprt for user
                        }
                    };
                    // The action button is chosen by the viewer's role, checked in this order. The
                    // room's own anchor always gets management. A viewer with manage permission in
                    // this room gets report when looking at the anchor and management otherwise. A
                    // global room manager gets management. Everyone else gets report.
                    if (name.equals(videoInfo.getName())) {

                        report.setText(R.string.anchor_manager);
                        report.setOnClickListener(anochorPairClickkListener);
                    } else if (mroomController.hasManagePermission(name, videoInfo.getName())) {
                        if (userName != null && userName.equals(videoInfo.getName())) //check is anchor
                        {
                            report.setText(R.string.report);
                            report.setOnClickListener(reportListenrt);
                        } else {
                            report.setText(R.string.anchor_manager);
                            report.setOnClickListener(anochorPairClickkListener);
                        }

                    } else if (ShareUtils.isManager(YZBApplication.getCurrentUser().getName())) { //如果是房管
                        report.setText(R.string.anchor_manager);
                        report.setOnClickListener(anochorPairClickkListener);
                    } else //显示举报选项
                    {
                        report.setText(R.string.report);
                        report.setOnClickListener(reportListenrt);
                    }
                    // A non-empty custom title replaces the numeric level badge. The title's
                    // background is built from the server-supplied title colour.
                    if (TextUtils.isEmpty(user.getTitle_name())) {
                        userLevelText.setVisibility(View.VISIBLE);
                        AvatarLoader.setLevel(userLevelText, 1, user.getLevel());
                        userTitle.setVisibility(View.GONE);
                    } else {
                        userLevelText.setVisibility(View.GONE);
                        userTitle.setVisibility(View.VISIBLE);
                        userTitle.setBackground(AvatarLoader.getTitleBackground(getContext(), user.getTitle_color()));
                        userTitle.setText(user.getTitle_name());
                    }
                    // The VIP level badge is always made visible. AvatarLoader.setLevel with type
                    // 2 decides what it shows for the vip_level value.
                    userVipLevelIcon.setVisibility(View.VISIBLE);
                    AvatarLoader.setLevel(userVipLevelIcon, 2, user.getVip_level());
                    // vipicon visibility depends on the vip flag only when the layout has a
                    // portrait view. The noble check below then overrides it for any noble level
                    // above 0.
                    if (livePortrait != null) {
                        AvatarLoader.load(getContext(), user.getLogourl(), livePortrait);

                        if (user.getVip() > 0) {
                            vipicon.setVisibility(View.VISIBLE);
                        } else {
                            vipicon.setVisibility(View.GONE);
                        }
                    }

                    // For example, noble level 3 shows the type 8 level drawable for level 3 and
                    // forces the icon visible, even when getVip() is 0.
                    if (user.getNoble_level() > 0) {
                        vipicon.setImageDrawable(AvatarLoader.getLevelDrawable(activity, 8, user.getNoble_level()));
                        vipicon.setVisibility(View.VISIBLE);
                    }

                    // The name shown is worked out by AvatarLoader from the account name and
                    // nickname, while the ID line further down always shows the account name.
                    userNameView.setText(AvatarLoader.getDisplayName(getContext(), user.getName(), user.getNickname()));
                    AvatarLoader.setGenderAge(userLevelSex, user.getGender(), user.getBirthday());


                    // Location priority: aclocation if present, else location, else the china
                    // string resource when both are empty.
                    if (!TextUtils.isEmpty(user.getAclocation())) {
                        location.setText(user.getAclocation());
                    } else if (TextUtils.isEmpty(user.getLocation())) {
                        location.setText(R.string.china);
                    } else {
                        location.setText(user.getLocation());
                    }
                    // Only the anchor's profile shows the live title, and only if it is non-empty.
                    // Every other case falls back to the user's signature, or to a hint string
                    // when the signature is empty.
                    if (userName != null && userName.equals(videoInfo.getName()) && !TextUtils.isEmpty(videoInfo.getTitle())) {
                        title.setText(videoInfo.getTitle());
                    } else {
                        title.setText(TextUtils.isEmpty(user.getSignature()) ? getContext().getString(R.string.hint_signature) : user.getSignature());
                    }
                    // The topic tag is shown only for the anchor and wrapped in hash marks, for
                    // example a topic "Music" becomes "#Music#". Otherwise the layout's default
                    // text stays.
                    if (userName != null && userName.equals(videoInfo.getName()) && videoInfo.getTopic() != null &&
                            !TextUtils.isEmpty(videoInfo.getTopic().getTitle())) {
                        classify.setText("#" + videoInfo.getTopic().getTitle() + "#");
                    }

                    // The anchor and non-anchor branches fill the same views: certification, guild
                    // tag, noble badge (type 5), constellation and anchor level (type 3). They
                    // differ only in the order of calls.
                    if (isAnchor) {
                        TextView officalLevel = findViewById(R.id.official_cert_level_name);
                        AvatarLoader.setCertification(getContext(), officalLevel, user.getCertification());

                        union.setVisibility(View.VISIBLE);
                        // The guild tag row shows only when the tag exists and has a non-empty
                        // name; otherwise it is hidden.
                        if (user.getGuild_tag() != null && !TextUtils.isEmpty(user.getGuild_tag().getName())) {
                            union.setText(user.getGuild_tag().getName());
                            if (!TextUtils.isEmpty(user.getGuild_tag().getLevel())) {
                                // The level is put in front of the name, with only the level part
                                // in bold. For example, level "Lv3" and name "Stars" give
                                // "Lv3Stars", with characters 0 to 3 bold.
                                SpannableStringBuilder ssb = new SpannableStringBuilder(user.getGuild_tag().getLevel() + user.getGuild_tag().getName());
                                ssb.setSpan(new StyleSpan(Typeface.BOLD), 0, user.getGuild_tag().getLevel().length(),
                                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                                union.setText(ssb);
                            }
                            // Tag types 0 to 3 map to blue, red, green and yellow backgrounds. Any
                            // other type keeps the layout's default background.
                            if (user.getGuild_tag().getType() == 0) {
                                union.setBackgroundResource(R.drawable.shape_tag_union_blue_raduis7_bg);
                            } else if (user.getGuild_tag().getType() == 1) {
                                union.setBackgroundResource(R.drawable.shape_tag_union_red_raduis7_bg);
                            } else if (user.getGuild_tag().getType() == 2) {
                                union.setBackgroundResource(R.drawable.shape_tag_union_green_raduis7_bg);
                            } else if (user.getGuild_tag().getType() == 3) {
                                union.setBackgroundResource(R.drawable.shape_tag_union_yellow_raduis7_bg);
                            }
                        } else {
                            union.setVisibility(View.GONE);
                        }

                        AvatarLoader.setLevel(nobleLevelIcon, 5, user.getNoble_level());

                        AvatarLoader.setConstellation(constellation,
                                user.getBirthday()
                        );
                        AvatarLoader.setLevel(anchorLevel,
                                3, user.getAnchor_level());
                        video.getLiving();
                    } else {
                        // This repeats the guild tag logic above for non-anchor users.
                        union.setVisibility(View.VISIBLE);
                        if (user.getGuild_tag() != null && !TextUtils.isEmpty(user.getGuild_tag().getName())) {
                            union.setText(user.getGuild_tag().getName());
                            if (!TextUtils.isEmpty(user.getGuild_tag().getLevel())) {
                                SpannableStringBuilder ssb = new SpannableStringBuilder(user.getGuild_tag().getLevel() + user.getGuild_tag().getName());
                                ssb.setSpan(new StyleSpan(Typeface.BOLD), 0, user.getGuild_tag().getLevel().length(),
                                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                                union.setText(ssb);
                            }
                            if (user.getGuild_tag().getType() == 0) {
                                union.setBackgroundResource(R.drawable.shape_tag_union_blue_raduis7_bg);
                            } else if (user.getGuild_tag().getType() == 1) {
                                union.setBackgroundResource(R.drawable.shape_tag_union_red_raduis7_bg);
                            } else if (user.getGuild_tag().getType() == 2) {
                                union.setBackgroundResource(R.drawable.shape_tag_union_green_raduis7_bg);
                            } else if (user.getGuild_tag().getType() == 3) {
                                union.setBackgroundResource(R.drawable.shape_tag_union_yellow_raduis7_bg);
                            }
                        } else {
                            union.setVisibility(View.GONE);
                        }
                        AvatarLoader.setLevel(nobleLevelIcon, 5, user.getNoble_level());
                        TextView officalLevel = findViewById(R.id.official_cert_level_name);
                        AvatarLoader.setCertification(getContext(), officalLevel, user.getCertification());
                        AvatarLoader.setConstellation(constellation,
                                user.getBirthday()
                        );
                        AvatarLoader.setLevel(anchorLevel,
                                3, user.getAnchor_level());
                    }
                    ((TextView) findViewById(R.id.user_id_tv)).setText("ID:" + user.getName());
                    ((TextView) findViewById(R.id.user_video_tv)).setText(String.valueOf(user.getSendecoin()));
                    ((TextView) findViewById(R.id.user_fans_tv)).setText(String.valueOf(user.getFans_count()));
                    ((TextView) findViewById(R.id.user_follower_tv)).setText(String.valueOf(user.getFollow_count()));

                    // The count fields above show the sendecoin value in the video-count view,
                    // plus the fans and follow counts. The fans text is later parsed as an integer
                    // by the follow handlers.
                    View homePage = findViewById(R.id.home_page_tv);
                    View userPrivateChat = findViewById(R.id.user_private_chat_tv);

                    // Room type 2 hides the private chat entry; every other room type shows it.
                    if (roomType == 2) {
                        // 房间类型为2时隐藏私聊入口
                        userPrivateChat.setVisibility(View.GONE);
                    } else {
                        userPrivateChat.setVisibility(View.VISIBLE);
                    }
                    View userPost = findViewById(R.id.user_post_tv);

                    // Hides the whole operation row when the loaded user is the viewer's own
                    // account.
                    if (accountDb.getName().equals(user.getName())) {
                        findViewById(R.id.player_user_operation_ll).setVisibility(View.GONE);
                    }


                    // Opens the user's page with the account name and leaves this dialog open.
                    homePage.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            AvatarLoader.openUserPage(activity, user.getName());
                        }
                    });
                    // Needs an IM identity. When new_imuser is empty, a toast is shown and the
                    // dialog stays open. Otherwise the host is cast to PlayerActivity to open the
                    // chat, then the dialog is dismissed.
                    userPrivateChat.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (TextUtils.isEmpty(user.getNew_imuser())) {
                                ToastUtils.show(activity, R.string.other_chat_error);
                                return;
                            }
                            ((PlayerActivity) activity).openChat(user.getNew_imuser(), user.getNickname());
                            dismiss();
                        }
                    });
                    userPost.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Messaging is allowed only while the video's living value is 1, or
                            // when tags may be set. Otherwise the tap does nothing.
                            if (video.getLiving() == 1 || allowSetTags) {
                                AnalyticsUtils.onEvent("player_send_user_message");
                                dismiss();
                                // The roomController call is posted on a Handler for the current
                                // thread's looper. It runs 100 ms later, after dismiss() has
                                // already returned. It passes 0L together with the user's name and
                                // nickname.
                                new Handler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        roomController.onSaveRequested(0L, user.getName(), user.getNickname());
                                    }
                                }, 100L);

                            }
                        }
                    });

                    // Counts taps on the name. The first four taps raise tapCount from 0 to 4. The
                    // fifth tap, and every tap after it, shows a toast with the streaming device
                    // and network type from the video.
                    findViewById(R.id.user_name_tv).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (tapCount > 3) {
                                ToastUtils.show(activity, video.getLiving_device() + "," + video.getNetwork_type());
                            } else tapCount++;
                        }
                    });
                    // The anchor's follow requests carry the current video's vid, while other
                    // users get an empty vid. An empty vid also stops the follow handlers from
                    // calling roomController.
                    if (isAnchor) {
                        setupFollowStatus(user, video.getVid(), baseReport);
                    } else {
                        setupFollowStatus(user, "", baseReport);
                    }
                }

            }
        });
    }

    /**
     * Syncs the follow label with user.getFollowed() and toggles it on tap. The user object's
     * followed flag is the state that picks the next request, so it is updated only after the
     * server returns data true.
     */
    private void setupFollowStatus(final BaseUserEntity user, final String vid, final FollowStatusListener listener) {
        final TextView followStatusView = findViewById(R.id.user_follow_status_tv);
        final TextView reportBtn = findViewById(R.id.player_action_btn);
        final TextView fansCountView = findViewById(R.id.user_fans_tv);
        // A value of 1 means already followed, shown in the neutral colour. Any other value shows
        // the red follow prompt.
        if (user.getFollowed() == 1) {
            followStatusView.setText(activity.getString(R.string.followed));
            followStatusView.setTextColor(activity.getResources().getColor(R.color.color_3));
        } else {
            followStatusView.setText(activity.getString(R.string.follow_plus));
            followStatusView.setTextColor(activity.getResources().getColor(R.color.colorRed1));
        }
        // For the viewer's own profile, both the follow label and the action button are hidden.
        if (accountDb.getName().equals(user.getName())) {
            followStatusView.setVisibility(View.GONE);
            reportBtn.setVisibility(View.GONE);
        }
        // Each tap sends one request based on the current flag. getDataByVid is sent when followed
        // is 1, and getDataByName otherwise. A second tap while a request is still running sends
        // the same request again, because the flag only changes on success.
        followStatusView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                user.getFollowed();
                if (user.getFollowed() == 1) {
                    ApiHelper.getDataByVid(activity, user.getName(), vid, new com.lzy.okgo.callback.LotusCallback<DataEntity>() {
                        @Override
                        public void onSuccess(com.lzy.okgo.model.Response<DataEntity> response) {
                            DataEntity entity = response.body();
                            // A body that is missing, or whose data is false, leaves the label,
                            // flag and count unchanged without any message.
                            if (entity != null && entity.getData()) {
                                followStatusView.setText(activity.getString(R.string.follow_plus));
                                user.setFollowed(0);
                                if (listener != null) {
                                    listener.onFollowStatusChanged(0);
                                }
                                followStatusView.setTextColor(activity.getResources().getColor(R.color.colorRed1));
                                // When a vid was passed, which only happens for the anchor,
                                // roomController is told through onTalkRequested. This field must
                                // have been set with setRoomController.
                                if (!TextUtils.isEmpty(vid)) {
                                    roomController.onTalkRequested();
                                }
                                // The fans count is decremented from its displayed text, for
                                // example "120" becomes "119". Non-numeric text throws
                                // NumberFormatException, which is caught and printed, so the count
                                // stays as it was.
                                try {
                                    fansCountView.setText(Integer.parseInt(fansCountView.getText().toString()) - 1 + "");
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }

                        // On an error, the server's message is shown through RequestUtil, and the
                        // follow state and view are left unchanged.
                        @Override
                        public void onLotusError(int errCode, String errMsg) {
                            super.onLotusError(errCode, errMsg);
                            RequestUtil.showNetworkError(errMsg);
                        }
                    });
                } else {
                    // Follow path: on success, the flag becomes 1, the listener receives 1, a
                    // success toast is shown and the fans text goes up by one.
                    ApiHelper.getDataByName(activity, user.getName(), vid, new com.lzy.okgo.callback.LotusCallback<DataEntity>() {
                        @Override
                        public void onSuccess(com.lzy.okgo.model.Response<DataEntity> response) {
                            DataEntity entity = response.body();
                            if (entity != null && entity.getData()) {
                                followStatusView.setText(activity.getString(R.string.followed));
                                followStatusView.setTextColor(activity.getResources().getColor(R.color.color_3));
                                if (listener != null) {
                                    listener.onFollowStatusChanged(1);
                                }
                                user.setFollowed(1);

                                ToastUtils.show(activity, R.string.msg_follow_success);
                                // When a vid was passed, meaning the anchor was followed, this
                                // path calls onRoomClosed on the roomController field.
                                if (!TextUtils.isEmpty(vid)) {
                                    roomController.onRoomClosed();
                                }
                                try {
                                    fansCountView.setText(Integer.parseInt(fansCountView.getText().toString()) + 1 + "");
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }

                        @Override
                        public void onLotusError(int errCode, String errMsg) {
                            super.onLotusError(errCode, errMsg);
                            RequestUtil.showNetworkError(errMsg);
                        }
                    });
                }
            }
        });
    }

    /**
     * Must be called before the user can tap message or follow on an anchor profile, since those
     * handlers read this field and not the listener given to loadUserInfo.
     */
    public void setRoomController(LiveEndListener liveEndCallback) {
        roomController = liveEndCallback;
    }
}
