/*
 * Builds the screen shown when a live stream or its recording ends, filling a view the caller
 * passes in with counts, the host avatar and buttons whose roles depend on who is watching. Both
 * show methods first decide isSelf (the stored user is the one streaming, and the video is still
 * marked living) and then pick between an owner layout and a viewer layout. For viewers,
 * bindFollowAndChat wires the shared pair of buttons to follow and chat. For the owner, it wires
 * them to playback and delete. Network work goes through ApiHelper, and the results update the
 * video entity, the current User and AppPrefs.
 */
package com.valvivio.video.live;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.miteto.R;
import com.lzy.okgo.model.Response;
import com.valvivio.video.callback.ShareInfo;
import com.valvivio.video.activity.HomeTabActivity;
import com.valvivio.video.app.YZBApplication;
import com.valvivio.video.bean.DataEntity;
import com.valvivio.video.bean.LiveRoomConfig;
import com.valvivio.video.bean.user.User;
import com.valvivio.video.bean.video.VideoEntity;
import com.valvivio.video.chat_new.ChatUtil;
import com.valvivio.video.db.AppPrefs;
import com.valvivio.video.net.ApiHelper;
import com.valvivio.video.net.RequestUtil;
import com.valvivio.video.net.ResponseCallback;
import com.valvivio.video.utils.AnalyticsUtils;
import com.valvivio.video.utils.AvatarLoader;
import com.valvivio.video.utils.LogUtils;
import com.valvivio.video.utils.ShareUtils;
import com.valvivio.video.view.MyUserPhoto;
import com.valvivio.video.view.gift.animation.AnimatorEndAdapter;

public class LiveEndView {

    public static final String TAG = "g";

    /**
     * Cached preference store; it supplies the minimum length a recording needs to be kept.
     */
    private AppPrefs dbHelper;
    private Activity activity;
    private VideoEntity video;
    private LiveEndListener listener;
    /**
     * Shared by the like and dislike handlers so that only one vote counts per showing of the live
     * end view; showLiveEndView resets it.
     */
    private boolean hasVoted;

    public interface LiveEndListener {
        void onReportRequested(String vid);

        void onFollowChanged(String vid);

        boolean onFollowCheck(String flag, String name);

        boolean hasManagePermission(String userId, String anchorId);

        void onUserProfileOpen(String uid);

        void onShareRequested(String name, boolean isLiving, ShareInfo shareInfo);

        void onVideoDeleted(String vid);

        void onSaveRequested(long riceCount, String vid, String url);

        void onRoomClosed();

        void onTalkRequested();

        void reportVideo(String vid);
    }

    public LiveEndView(Activity activity, VideoEntity video, LiveEndListener listener) {
        this.activity = activity;
        this.video = video;
        dbHelper = AppPrefs.getInstance(activity);
        this.listener = listener;
    }

    /**
     * Fills the recording end screen; logUrl is used for the avatar instead of the video's own
     * logo URL, and riceCount is shown as given. Does nothing when no video is set.
     */
    public void showPlaybackEndView(final View view, long riceCount, String logUrl) {
        if (video == null) return;

        final boolean isSelf;
        // Owner only while the video is still living and its name equals the stored user name; a
        // finished recording watched by its owner takes the viewer branch below.
        if (video.getLiving() == 1 && video.getName().equals(AppPrefs.getInstance(activity).getName())) {
            isSelf = true;
        } else {
            isSelf = false;
        }

        final MyUserPhoto headPortrait = (MyUserPhoto) view.findViewById(R.id.live_user_portrait);

        TextView overTipTv = (TextView) view.findViewById(R.id.live_over_tip_tv);
        TextView riceRollNumberTv = (TextView) view.findViewById(R.id.ed_rice_roll_number_tv);
        TextView watchNumberTv = (TextView) view.findViewById(R.id.ed_view_number_tv);
        TextView likeNumberTv = (TextView) view.findViewById(R.id.ed_like_number_tv);

        final TextView playbackTv = (TextView) view.findViewById(R.id.lep_left_tv);
        final TextView deleteTv = (TextView) view.findViewById(R.id.lep_right_tv);

        TextView startLiveTv = (TextView) view.findViewById(R.id.living_action_tv);
        ImageView closeBtn = (ImageView) view.findViewById(R.id.lep_close_iv);
        TextView saveVideoHintTv = (TextView) view.findViewById(R.id.live_over_error_tip_tv);
        TextView returnLiveRoomTv = (TextView) view.findViewById(R.id.return_live_room_tv);
        final TextView backTv = (TextView) view.findViewById(R.id.back_tv);

        LinearLayout twoBtnLayout = (LinearLayout) view.findViewById(R.id.twoBtnLayout);
        // Back always closes the activity; the analytics event fires only for the owner.
        backTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isSelf) {
                    AnalyticsUtils.onEvent("live_save");
                }
                activity.finish();
            }
        });
        // Opens the host's live room, marked as a self room for the owner so the room can tell
        // host from viewer.
        returnLiveRoomTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LiveRoomConfig liveRoomConfig = new LiveRoomConfig();
                liveRoomConfig.setName(video.getName());
                liveRoomConfig.setLiveRoom(true);
                if (isSelf) {
                    liveRoomConfig.setSelfRoom(true);
                } else {
                    liveRoomConfig.setSelfRoom(false);
                }
                ShareUtils.enterLiveRoom(activity, liveRoomConfig);
            }
        });
        // Default label, replaced below by the confirm or viewer label depending on the branch.
        backTv.setText(R.string.save_video_audio);
        AvatarLoader.load(activity, logUrl, headPortrait);

        // Owner layout: the close icon and two-button row are hidden, and the left and right
        // buttons become icon-topped playback and delete actions with plain white text.
        if (isSelf) {
            closeBtn.setVisibility(View.GONE);
            twoBtnLayout.setVisibility(View.GONE);
            playbackTv.setText(R.string.playback);
            deleteTv.setText(R.string.delete_immediately);
            playbackTv.setTextColor(activity.getResources().getColor(R.color.white));
            deleteTv.setTextColor(activity.getResources().getColor(R.color.white));
            playbackTv.setBackground(null);
            deleteTv.setBackground(null);

            ShareUtils.setTopDrawable(activity, playbackTv, R.drawable.icon_live_playback);
            ShareUtils.setTopDrawable(activity, deleteTv, R.drawable.icon_delete);

            // Too short to keep: the record is deleted right away
            if (video.getSentTimeLength() < dbHelper.getLong("key_param_switch_save_duration", 0L)
                    && video.getMode() != 1) {
                // Example: with a stored threshold of 60 and a sent length of 45 in mode 0, both
                // actions hide, the hint shows, back reads confirm and deletion starts at once; a
                // mode 1 video is never deleted here.
                playbackTv.setVisibility(View.GONE);
                deleteTv.setVisibility(View.GONE);
                saveVideoHintTv.setVisibility(View.VISIBLE);
                backTv.setText(R.string.confirm);
                deleteLiveRecord(video.getVid());
            }
            overTipTv.setText(R.string.live_over_tip);
        } else {
            twoBtnLayout.setVisibility(View.VISIBLE);
            backTv.setText(R.string.registered_break);
            playbackTv.setText(R.string.follow_plus);
            ShareUtils.setLeftDrawable(activity, playbackTv, R.drawable.icon_attention);
            deleteTv.setText(R.string.chat_send);

            // The initial follow label comes from the entity's cached flag; bindFollowAndChat
            // keeps the label and flag in step after each request.
            if (video.isFollowed() == 1) {
                playbackTv.setText(R.string.followed);
                ShareUtils.setLeftDrawable(activity, playbackTv, R.drawable.icon_concerned);
            }

            if (video.getLiving() == 1) {
                overTipTv.setText(R.string.live_watching_over_tip);
            } else {
                // The owner watching a finished recording of their own gets invisible follow and
                // chat buttons, which keep their layout space, since following or chatting with
                // oneself has no target.
                if (video.getName().equals(AppPrefs.getInstance(activity).getName())) {
                    playbackTv.setVisibility(View.INVISIBLE);
                    deleteTv.setVisibility(View.INVISIBLE);
                }
                overTipTv.setText(R.string.taped_watching_over_tip);
            }
        }

        // The close icon simply finishes the activity; it is hidden for the owner.
        closeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.finish();
            }
        });

        // Broadcasts a refresh of the hot list first, then opens the home tab on the main page
        // without animation and leaves this screen.
        startLiveTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(activity, HomeTabActivity.class);
                intent.putExtra("extra_tab_id", R.id.tab_main_page);
                intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                activity.sendBroadcast(new Intent("action_tab_main_page_hot_refresh_data"));
                activity.startActivity(intent);
                activity.finish();
            }
        });

        // Binds after the labels are set, so the click handlers see the same isSelf that chose the
        // layout.
        bindFollowAndChat(isSelf, playbackTv, deleteTv);

        // Counts are read once here; later changes to the entity do not refresh these views.
        riceRollNumberTv.setText(riceCount + "");
        watchNumberTv.setText(video.getWatch_count() + "");
        likeNumberTv.setText(video.getLike_count() + "");

        // The view is made visible only after every field and listener is set.
        view.setVisibility(View.VISIBLE);
    }

    /**
     * Fills the live end screen, which adds like and dislike voting. isHighLevel only changes the
     * viewer tip for a non-living video, and isStranger is not read.
     */
    public void showLiveEndView(final View view, long riceCount, boolean isHighLevel, boolean isStranger) {
        if (video == null) return;

        // Each call allows one fresh vote, even when the same video is shown again.
        hasVoted = false;
        final boolean isSelf;
        if (video.getLiving() == 1 && video.getName().equals(AppPrefs.getInstance(activity).getName())) {
            isSelf = true;
        } else {
            isSelf = false;
        }
        LogUtils.d("showLivePlayEndView===", isSelf + "showLivePlayEndView");
        TextView overTipTv = (TextView) view.findViewById(R.id.live_over_tip_tv);
        TextView riceRollNumberTv = (TextView) view.findViewById(R.id.ed_rice_roll_number_tv);
        TextView watchNumberTv = (TextView) view.findViewById(R.id.ed_view_number_tv);
        TextView likeNumberTv = (TextView) view.findViewById(R.id.ed_like_number_tv);

        TextView startLiveTv = (TextView) view.findViewById(R.id.living_action_tv);
        ImageView closeBtn = (ImageView) view.findViewById(R.id.lep_close_iv);
        TextView saveVideoHintTv = (TextView) view.findViewById(R.id.live_over_error_tip_tv);

        final TextView thumbsUpTv = (TextView) view.findViewById(R.id.thumbsup_number);
        final TextView treadTv = (TextView) view.findViewById(R.id.tread_number);

        final TextView supportFlag = (TextView) view.findViewById(R.id.flag_support);
        final TextView caiFlag = (TextView) view.findViewById(R.id.flag_cai);

        final MyUserPhoto headPortrait = (MyUserPhoto) view.findViewById(R.id.iv_head);
        final ImageView thumbsUpIv = (ImageView) view.findViewById(R.id.action_thumbsup);
        final ImageView treadIv = (ImageView) view.findViewById(R.id.action_tread);
        final TextView backTv = (TextView) view.findViewById(R.id.back_tv);
        LinearLayout twoBtnLayout = (LinearLayout) view.findViewById(R.id.twoBtnLayout);

        final TextView thumbsUpAnimationTv = (TextView) view.findViewById(R.id.action_thumbsup_animation);
        final TextView treadAnimationTv = (TextView) view.findViewById(R.id.action_tread_animation);

        backTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isSelf) {
                    AnalyticsUtils.onEvent("live_save");
                }
                activity.finish();
            }
        });

        // The first vote of either kind sends flag "1" for a like, plays the float-up animation
        // and colours the count and label; later taps on either button are ignored.
        thumbsUpIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!hasVoted) {
                    hasVoted = true;
                    sendLikeOrDislike(video.getVid(), "1");
                    animateFloatUp(thumbsUpAnimationTv);
                    thumbsUpIv.setImageResource(R.drawable.icon_after_support);
                    // Shows the stored like count plus one locally, without waiting for the
                    // server. Example: a like count of 7 displays 8, and video.getLike() itself
                    // stays 7.
                    thumbsUpTv.setText((video.getLike() + 1) + "");
                    thumbsUpTv.setTextColor(activity.getResources().getColor(R.color.red_live_end));
                    supportFlag.setTextColor(activity.getResources().getColor(R.color.red_live_end));
                }
            }
        });

        // Mirror of the like handler, sending flag "2" and raising the dislike count shown by one.
        treadIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!hasVoted) {
                    hasVoted = true;
                    sendLikeOrDislike(video.getVid(), "2");
                    animateFloatUp(treadAnimationTv);
                    treadIv.setImageResource(R.drawable.icon_after_cai);
                    treadTv.setText((video.getDislike() + 1) + "");
                    treadTv.setTextColor(activity.getResources().getColor(R.color.red_live_end));
                    caiFlag.setTextColor(activity.getResources().getColor(R.color.red_live_end));
                }
            }
        });

        // Unlike the playback view, the avatar comes from the video entity's logo URL.
        AvatarLoader.load(activity, video.getLogourl(), headPortrait);

        TextView returnLiveRoomTv = (TextView) view.findViewById(R.id.return_live_room_tv);
        returnLiveRoomTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LiveRoomConfig liveRoomConfig = new LiveRoomConfig();
                liveRoomConfig.setName(video.getName());
                liveRoomConfig.setLiveRoom(true);
                // As in the playback end view, the room is opened as a self room only when isSelf.
                liveRoomConfig.setSelfRoom(isSelf);
                ShareUtils.enterLiveRoom(activity, liveRoomConfig);
            }
        });
        backTv.setText(R.string.save_video_audio);
        // Owner layout: no follow or chat binding is made here, and the row holding those buttons
        // is hidden.
        if (isSelf) {
            closeBtn.setVisibility(View.GONE);
            twoBtnLayout.setVisibility(View.GONE);

            // Too short to keep: the record is deleted right away
            if (video.getSentTimeLength() < dbHelper.getLong("key_param_switch_save_duration", 0L)
                    && video.getMode() != 1) {
                // Same short-recording rule as the playback view: the hint shows, back becomes
                // confirm and the record is deleted without asking.
                saveVideoHintTv.setVisibility(View.VISIBLE);
                backTv.setText(R.string.confirm);
                deleteLiveRecord(video.getVid());
            }
            overTipTv.setText(R.string.live_over_tip);
        } else {
            backTv.setText(R.string.registered_break);
            twoBtnLayout.setVisibility(View.VISIBLE);
            // Only viewers get follow and chat handlers; the buttons are looked up directly
            // because this layout keeps no fields for them.
            bindFollowAndChat(isSelf, (TextView) view.findViewById(R.id.lep_left_tv), (TextView) view.findViewById(R.id.lep_right_tv));
            if (video.getLiving() == 1) {
                overTipTv.setText(R.string.live_watching_over_tip);
            } else {
                // For a finished video, high-level viewers get the live wording and the rest get
                // the recorded wording.
                if (isHighLevel) {
                    overTipTv.setText(R.string.live_watching_over_tip);
                } else {
                    overTipTv.setText(R.string.taped_watching_over_tip);
                }
            }
        }

        closeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.finish();
            }
        });

        startLiveTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(activity, HomeTabActivity.class);
                intent.putExtra("extra_tab_id", R.id.tab_main_page);
                intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                activity.sendBroadcast(new Intent("action_tab_main_page_hot_refresh_data"));
                activity.startActivity(intent);
                activity.finish();
            }
        });

        // Base vote counts are set after the handlers, which later overwrite them with the
        // incremented values on a vote.
        thumbsUpTv.setText(video.getLike() + "");
        treadTv.setText(video.getDislike() + "");

        riceRollNumberTv.setText(riceCount + "");
        watchNumberTv.setText(video.getWatch_count() + "");
        likeNumberTv.setText(video.getLike_count() + "");

        view.setVisibility(View.VISIBLE);
    }

    /** The follow and chat buttons of a viewer's end screen; the owner's playback and delete. */
    private void bindFollowAndChat(final boolean isSelf, final TextView playbackTv, final TextView deleteTv) {
        // The left button is playback for the owner and a follow toggle for a viewer.
        playbackTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isSelf) {
                    AnalyticsUtils.onEvent("live_playback");
                    ShareUtils.watchVideo(activity, video);
                } else {
                    AnalyticsUtils.onEvent("live_add_follow");
                    // The cached followed flag chooses the request: when already followed,
                    // getDataByVid is sent; otherwise getDataByName is sent. Both pass the host
                    // name.
                    if (video.isFollowed() == 1) {
                        ApiHelper.getDataByVid(activity, video.getName(), "", new com.lzy.okgo.callback.LotusCallback<DataEntity>() {
                            @Override
                            public void onSuccess(Response<DataEntity> response) {
                                DataEntity entity = response.body();
                                // Skips the update when the body is empty or the activity is
                                // already finishing, so no finished screen or stale count is
                                // touched.
                                if (entity != null && !activity.isFinishing()) {
                                    User user = YZBApplication.getCurrentUser();
                                    // Only a true result flips the flag, the label and icon, and
                                    // lowers the current user's follow count by one. Example: a
                                    // follow count of 10 becomes 9.
                                    if (entity.getData()) {
                                        video.setFollowed(0);
                                        playbackTv.setText(R.string.follow_plus);
                                        ShareUtils.setLeftDrawable(activity, playbackTv, R.drawable.icon_attention);
                                        user.setFollow_count(user.getFollow_count() - 1);
                                    }
                                }
                            }

                            @Override
                            public void onLotusError(int code, String errorInfo) {
                                super.onLotusError(code, errorInfo);
                                RequestUtil.showNetworkError(errorInfo);
                            }
                        });
                    } else {
                        // Follow request; on a true result it sets the flag to 1, shows the
                        // followed label and raises the user's follow count by one.
                        ApiHelper.getDataByName(activity, video.getName(), "", new com.lzy.okgo.callback.LotusCallback<DataEntity>() {
                            @Override
                            public void onSuccess(Response<DataEntity> response) {
                                DataEntity entity = response.body();
                                if (entity != null && !activity.isFinishing()) {
                                    User user = YZBApplication.getCurrentUser();
                                    if (entity.getData()) {
                                        video.setFollowed(1);
                                        playbackTv.setText(R.string.followed);
                                        ShareUtils.setLeftDrawable(activity, playbackTv, R.drawable.icon_concerned);
                                        user.setFollow_count(user.getFollow_count() + 1);
                                    }
                                }
                            }

                            @Override
                            public void onLotusError(int code, String errorInfo) {
                                super.onLotusError(code, errorInfo);
                                RequestUtil.showNetworkError(errorInfo);
                            }
                        });
                    }
                }
            }
        });

        // The right button deletes the record for the owner, or opens a chat for a viewer when the
        // host has a non-empty IM user.
        deleteTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isSelf) {
                    deleteLiveRecord(video.getVid());
                } else {
                    AnalyticsUtils.onEvent("other_talk");
                    if (!TextUtils.isEmpty(video.getImuser())) {
                        ChatUtil.openChatRoomByNumber(activity, video.getName());
                    }
                }
                // The activity finishes in both cases, including when no chat could be opened.
                activity.finish();
            }
        });
    }

    /**
     * Replaces the entity read by later show calls and by handlers already bound, since those
     * handlers read the field at click time.
     */
    public void setVideo(VideoEntity video) {
        this.video = video;
    }

    /**
     * Moves the target up 200 pixels while fading it out over 1500 ms. The end listener puts its y
     * position and alpha back and hides it, so the next vote starts from the same place.
     */
    private void animateFloatUp(final View target) {
        final float startY = target.getY();
        target.setVisibility(View.VISIBLE);
        ObjectAnimator anim = ObjectAnimator.ofPropertyValuesHolder(target,
                PropertyValuesHolder.ofFloat("y", startY, startY - 200f),
                PropertyValuesHolder.ofFloat("alpha", 1f, 0f));
        anim.addListener(new AnimatorEndAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // Restores the position captured before the animation, not the current one.
                target.setY(startY);
                target.setAlpha(1f);
                target.setVisibility(View.INVISIBLE);
            }
        });
        anim.setDuration(1500);
        anim.start();
    }

    /**
     * Sends a vote for the video; flag is "1" for a like and "2" for a dislike, as passed by the
     * handlers above. A failure shows a network error.
     */
    private void sendLikeOrDislike(String vid, String flag) {
        ApiHelper.getInstance(activity).setVideoType(vid, flag, new ResponseCallback<String>() {
            @Override
            public void onSuccess(String s) {
                onLikeResult(s);
            }

            public void onLikeResult(String likeResult) {

            }

            @Override
            public void onError(String errorInfo) {
                super.onError(errorInfo);
            }

            @Override
            public void onFailure(String errorResult) {
                RequestUtil.showNetworkError(errorResult);
            }
        });
    }

    /**
     * The analytics event is logged before the request, so it counts attempts whether or not the
     * deletion succeeds.
     */
    private void deleteLiveRecord(String vid) {
        AnalyticsUtils.onEvent("live_delete");
        ApiHelper.getInstance(activity).clearVideoFlag(vid, new ResponseCallback<String>() {
            @Override
            public void onSuccess(String s) {
                onDeleteSuccess(s);
            }

            public void onDeleteSuccess(String deleteResult) {
                User user = YZBApplication.getCurrentUser();
                // On success the current user's live count drops by one. Example: 5 becomes 4.
                user.setLiving_count(user.getLiving_count() - 1);

                AppPrefs dbHelper = AppPrefs.getInstance(activity);
                // Clears the saved interrupted-live markers so the deleted stream is not offered
                // again for resuming.
                dbHelper.remove("last_live_interrupt_vid");
                dbHelper.remove("last_live_is_audio_mode");
            }

            @Override
            public void onError(String errorInfo) {
                super.onError(errorInfo);
            }

            @Override
            public void onFailure(String errorResult) {
                RequestUtil.showNetworkError(errorResult);
            }
        });
    }
}
