package com.valvivio.video.activity;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.bigkoo.convenientbanner.holder.Holder;
import com.miteto.R;
import com.player.panoplayer.IPanoPlayerHotpotListener;
import com.player.panoplayer.IScreenShot;
import com.valvivio.video.base.BasePlayerActivity;
import com.valvivio.video.bean.LiveRoomConfig;
import com.valvivio.video.bean.video.LiveActivityEntity;
import com.valvivio.video.bean.video.VideoEntity;
import com.valvivio.video.live.event.LiveEventHost;
import com.valvivio.video.live.solo.call.SoloCallController;
import com.valvivio.video.net.agora.AgoraEventListener;
import com.valvivio.video.utils.TaskSignDialog;
import com.valvivio.video.view.CircularProgressView;
import com.valvivio.video.view.GiftPagerView;
import com.valvivio.video.view.GiftRankViewWrapper;
import com.valvivio.video.view.bubble.BubbleFigureView;
import com.valvivio.video.view.orientation.OrientationButtonPair;
import java.util.ArrayList;
import java.util.List;

/**
 * Player screen that wires the bottom control bar for portrait and landscape, and the lucky-gift
 * banner views. It acts as the click, hotspot, screenshot, live-event, solo-call, Agora and
 * gift-rank callback for those views.
 */
public class PlayerActivity extends BasePlayerActivity implements
        View.OnClickListener, IPanoPlayerHotpotListener, IScreenShot, LiveEventHost.LiveEventListener,
        SoloCallController.SoloLiveListener, AgoraEventListener, GiftRankViewWrapper.Callback {

    /**
     * Must be set before bindBottomControls runs for a non-anchor viewer, because that path reads
     * isLiveRoom() without a null check.
     */
    protected LiveRoomConfig mLiveRoomConfig;
    private ViewGroup mConvenientBanner;
    ImageView mIconView;
    private ImageView mLeftImage;
    private ImageView mGame91Iv;
    public boolean isFullscreen;
    public TaskSignDialog playerController;
    public GiftPagerView giftPager;//礼物页面
    public VideoEntity video;
    public ImageView moreButton;//更多按钮
    private boolean canShowPanel;
    private ImageView mChatButton;
    private View mClJinjuContainer;
    private View mChatContainer;
    private BubbleFigureView mBubbleView;
    private GiftRankViewWrapper giftRankView;
    private TextView mClickMeText;
    private TextView mBurstSendText;
    private LinearLayout mBurstLuckyGiftLayout;
    private View mCountDownMaskA;
    private View mCountDownMaskB;
    private View mCoinView;
    private View mLetterIcon;

    private ImageView mLetterIconSide;
    private ImageView mBadgeIcon;
    private View mIvLeftside;

    private View mChatButton2;
    private RelativeLayout.LayoutParams mRelativeParamsRl4;
    private RelativeLayout mRlBottom4;
    private RelativeLayout mRlHorizontal5;
    private OrientationButtonPair mBubbleTwo;
    private OrientationButtonPair mBubbleThree;
    private OrientationButtonPair mBubbleFour;
    private TextView mNameText2;
    private TextView mNameText4;
    /**
     * Portrait/landscape button pairs. Each bindBottomControls call appends three entries and the
     * list is never cleared, so a second call leaves duplicates.
     */
    private List<OrientationButtonPair> mBubbleList = new ArrayList<>();

    private ViewGroup mLlBottom3;
    private LinearLayout mBottomLinearLayout;
    public boolean isAnchor;
    private CircularProgressView mPbLivingIconMemeda;
    private CircularProgressView mPbLivingIconMemeda2;
    protected TextView mNameText;

    /**
     * Precondition: mRlBottom4 is already assigned and its layout params are RelativeLayout
     * params, or the first two lines throw.
     */
    private void bindBottomControls(ViewGroup menu) {
        // Pins the portrait bottom bar to the bottom of its parent by editing the existing params
        // object in place.
        mRelativeParamsRl4 = (RelativeLayout.LayoutParams) mRlBottom4.getLayoutParams();
        mRelativeParamsRl4.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
        mRlHorizontal5 = (RelativeLayout) menu.findViewById(R.id.player_bottom_action_landscape_bar_landscape);//横屏bar
        mBubbleFour = new OrientationButtonPair(mRlBottom4, mRlHorizontal5);
        mBubbleList.add(mBubbleFour);

        View mChatButton1 = menu.findViewById(R.id.player_bottom_comment_btn);
        View homeButton = menu.findViewById(R.id.player_bottom_home_btn);
        if (mChatButton1 != null) {
            mChatButton1.setOnClickListener(this);
        }
        if (homeButton != null) {
            homeButton.setOnClickListener(this);
        }

        mLeftImage = (ImageView) menu.findViewById(R.id.player_bottom_share_btn);
        if (mLeftImage != null) {
            mLeftImage.setOnClickListener(this);
        }

        mGame91Iv = (ImageView) menu.findViewById(R.id.player_bottom_game_btn);
        if (mGame91Iv != null) {
            mGame91Iv.setOnClickListener(this);
        }

        mChatButton = (ImageView) menu.findViewById(R.id.player_bottom_chat_btn);

        mLetterIconSide = (ImageView) menu.findViewById(R.id.player_bottom_room_chat_btn);
        mBadgeIcon = (ImageView) menu.findViewById(R.id.player_bottom_room_chat_btn_landscape);
        if (mChatButton != null) {
            mChatButton.setOnClickListener(this);
        }
        if (mLetterIconSide != null) {
            mLetterIconSide.setOnClickListener(this);
        }
        if (mBadgeIcon != null) {
            mBadgeIcon.setOnClickListener(this);
        }

        // These two run before the remaining listeners are attached, so they only see the views
        // found so far.
        hideTipIconIfDismissed();
        refreshIcons();
        // Unlike the views above, these ids are dereferenced without a null check, so the menu
        // layout must contain every one of them.
        menu.findViewById(R.id.player_bottom_progress_btn).setOnClickListener(this);
        menu.findViewById(R.id.player_bottom_360_btn).setOnClickListener(this);
        menu.findViewById(R.id.player_bottom_vr_btn).setOnClickListener(this);
        menu.findViewById(R.id.player_bottom_clean_btn).setOnClickListener(this);
        menu.findViewById(R.id.player_bottom_portrait_screen_btn).setOnClickListener(this);
        menu.findViewById(R.id.live_gift_iv).setOnClickListener(this);//礼物按钮


        menu.findViewById(R.id.player_bottom_progress_btn_landscape).setOnClickListener(this);
        mClJinjuContainer = menu.findViewById(R.id.player_bottom_room_lottery_btn);
        mLlBottom3 = (ViewGroup) menu.findViewById(R.id.player_lottery_burst_layout);
        // The lottery container must exist in the menu; it is used without a null check.
        mClJinjuContainer.setOnClickListener(this);
        menu.findViewById(R.id.player_bottom_portrait_screen_btn_landscape).setOnClickListener(this);
        menu.findViewById(R.id.player_bottom_comment_btn_landscape).setOnClickListener(this);
        menu.findViewById(R.id.player_bottom_share_btn_landscape).setOnClickListener(this);

        menu.findViewById(R.id.live_gift_iv_landscape).setOnClickListener(this);
        menu.findViewById(R.id.tv_living_icon_letter_more).setOnClickListener(this);
        menu.findViewById(R.id.tv_living_icon_lottery_more).setOnClickListener(this);

        mChatButton2 = menu.findViewById(R.id.player_bottom_memeda_btn);
        mChatButton2.setOnClickListener(this);
        mIvLeftside = menu.findViewById(R.id.player_bottom_memeda_landscape);
        mIvLeftside.setOnClickListener(this);
        mNameText4 = (TextView) menu.findViewById(R.id.player_bottom_memeda_time);
        mNameText2 = (TextView) menu.findViewById(R.id.player_bottom_memeda_landscape_time);
        mPbLivingIconMemeda2 = (CircularProgressView) menu.findViewById(R.id.player_bottom_memeda_landscape_progress);
        mPbLivingIconMemeda = (CircularProgressView) menu.findViewById(R.id.player_bottom_memeda_progress);
        mCountDownMaskA = menu.findViewById(R.id.player_bottom_memeda_count);
        mCountDownMaskB = menu.findViewById(R.id.player_bottom_memeda_landscape_count);

        moreButton = (ImageView) menu.findViewById(R.id.player_bottom_more_btn);
        mLetterIcon = menu.findViewById(R.id.tv_living_icon_game_more);
        refreshMoreIcon();
        if (moreButton != null) {
            moreButton.setOnClickListener(this);
        }
        if (mLetterIcon != null) {
            mLetterIcon.setOnClickListener(this);
        }
        mCoinView = menu.findViewById(R.id.player_btn_more_fl);

        // portrait / landscape counterparts of the same button
        mBubbleTwo = new OrientationButtonPair(menu.findViewById(R.id.player_bottom_progress_btn),
                menu.findViewById(R.id.player_bottom_progress_btn_landscape));
        mBubbleThree = new OrientationButtonPair(menu.findViewById(R.id.player_bottom_portrait_screen_btn),
                menu.findViewById(R.id.player_bottom_portrait_screen_btn_landscape));
        mBubbleList.add(mBubbleTwo);
        mBubbleList.add(mBubbleThree);

        if (isAnchor) {
            // The anchor's gift button is looked up in the whole activity, not in the menu passed
            // in, and is hidden only if present.
            if (findViewById(R.id.live_gift_iv) != null) {
                findViewById(R.id.live_gift_iv).setVisibility(View.GONE);

            }
        } else {
            // In a live room, the room chat buttons are shown unconditionally. That assumes both
            // were found, although the listener setup above tolerated null.
            if (mLiveRoomConfig.isLiveRoom()) {
                mLetterIconSide.setVisibility(View.VISIBLE);
                mBadgeIcon.setVisibility(View.VISIBLE);
                mBubbleFour.show();
                mBubbleTwo.hide();
                menu.findViewById(R.id.player_bottom_progress_btn_landscape).setVisibility(View.GONE);
                mBubbleThree.setVisibility(View.GONE);
            } else {
                if (mBubbleFour != null) {
                    mBubbleFour.show();
                }
            }
        }

        // The progress button is hidden while the video is live (getLiving() == 1) or for a viewer
        // in a live room. isAnchor short-circuits, so an anchor never reads mLiveRoomConfig here.
        if ((video != null && video.getLiving() == 1) || (!isAnchor && mLiveRoomConfig.isLiveRoom())) {
            mBubbleTwo.hide();
        } else {
            mBubbleTwo.show();
            // Only in the replay case is the chat button forced visible. It must exist, since
            // there is no null check.
            mChatButton.setVisibility(View.VISIBLE);
        }


        // playerController is created only with a video and canShowPanel. Otherwise it keeps
        // whatever value it had before.
        if (video != null && canShowPanel) {
            playerController = new TaskSignDialog(this, video.getName(), giftPager, moreButton, false);
            playerController.loadTaskProgress();

        }
    }

    /**
     * Banner page that shows one activity entry's thumbnail.
     */
    public static class BannerHolder extends Holder<LiveActivityEntity> {
        private ImageView imageView;
        private Context mContext;

        public BannerHolder(Context context, View itemView) {
            super(itemView);
            mContext = context;
        }

        @Override
        protected void initView(View itemView) {
            imageView = (ImageView) itemView.findViewById(R.id.iv_banner);
        }

        @Override
        public void updateUI(LiveActivityEntity data) {
            // Any failure, including null data, is printed and swallowed, so one bad entry cannot
            // crash the banner.
            try {
                com.bumptech.glide.Glide.with(mContext).load(data.getThumb())
                        .placeholder(R.drawable.ic_default_thumb).into(imageView);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Does nothing until the banner container exists. After that, the gift-rank wrapper and burst
     * layout ids must be present in it.
     */
    protected void initGiftViews() {
        if (mConvenientBanner == null) {
            return;
        }
        giftRankView = (GiftRankViewWrapper) mConvenientBanner.findViewById(R.id.view_lucky_gift_wrapper);
        giftRankView.setVisibility(View.VISIBLE);
        // The callback and anchor flag are set before auto-scroll starts, so the first scroll
        // already sees them.
        giftRankView.setCallback(this);
        giftRankView.setAnchor(isAnchor);
        giftRankView.startAutoScroll();

        mChatContainer = mConvenientBanner.findViewById(R.id.rl_send_gift_container);
        mBubbleView = (BubbleFigureView) mConvenientBanner.findViewById(R.id.bfv);
        mBurstLuckyGiftLayout = (LinearLayout) mConvenientBanner.findViewById(R.id.burst_lucky_gift_ll);
        mBurstLuckyGiftLayout.setOnClickListener(this);
        mBurstSendText = (TextView) mConvenientBanner.findViewById(R.id.tv_burst_send_text);
        mClickMeText = (TextView) mConvenientBanner.findViewById(R.id.send_lucky_gift_count);

    }

}
