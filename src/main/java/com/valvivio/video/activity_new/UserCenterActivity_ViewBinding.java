/*
 * Binds the user-profile screen's views into a UserCenterActivity and releases them again. The
 * constructor finds each view by resource id under the source view, type-checks it where the field
 * has a specific type, and stores it on the activity. Tappable views get a debouncing click
 * listener that forwards to the activity's single onViewClick method. The binding keeps the
 * activity and every tappable view until unbind() clears the activity's fields, removes those
 * listeners and marks itself released by nulling target.
 */
package com.valvivio.video.activity_new;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Space;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.miteto.R;
import com.makeramen.roundedimageview.RoundedImageView;
import com.rd.PageIndicatorView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.valvivio.video.view.GiftPagerView;
import com.valvivio.video.view.bubble.BubbleFigureView;

public class UserCenterActivity_ViewBinding implements Unbinder {
  /**
   * The activity being bound. It is set to null by unbind(), and that null is how a repeated
   * unbind() is detected.
   */
  private UserCenterActivity target;

  /**
   * This field and the similar ones that follow hold tappable views only so unbind() can detach
   * their listeners. Some of them, like the contribution row and the chat and follow rows, have no
   * activity field at all, so these are the only references to them.
   */
  private View viewIvGoBack;

  private View viewIvShare;

  private View viewIvUserDataEdit;

  private View viewTvRoomState;

  private View viewLlVideoShadow;

  private View viewLlTabVideo;

  private View viewLlTabTrends;

  private View viewLlTabGift;

  private View viewIvSendGift;

  private View viewIvUserTrendsAdd;

  private View viewGvUserGift;

  private View viewLlGiftTool;

  private View viewBurstLuckyGiftLl;

  private View viewRlContribution;

  private View viewLlTabImage;

  private View viewLlUserChat;

  private View viewLlUserFollow;

  /**
   * The constructor runs on the UI thread. Lookups happen one at a time, so if one view is missing
   * the constructor throws at that point. Fields assigned earlier stay set, and no listener is
   * attached to the views that come after it.
   */
  @UiThread
  public UserCenterActivity_ViewBinding(final UserCenterActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType both finds and casts the view. A wrong view class for the id fails
    // here with the description in the message, rather than failing later in the activity.
    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.smart_refresh_layout, "field 'mRefreshLayout'", SmartRefreshLayout.class);
    target.mAppBarLayout = Utils.findRequiredViewAsType(source, R.id.appbarLayout, "field 'mAppBarLayout'", AppBarLayout.class);
    target.mCollapsingToolbarLayout = Utils.findRequiredViewAsType(source, R.id.collapseToolbarLayout, "field 'mCollapsingToolbarLayout'", CollapsingToolbarLayout.class);
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    target.mSpaceStatus = Utils.findRequiredViewAsType(source, R.id.status_view, "field 'mSpaceStatus'", Space.class);
    // Clickable views that also have a field take two steps. First comes an untyped lookup whose
    // result is kept for the listener, then castView type-checks the same view into the field.
    view = Utils.findRequiredView(source, R.id.iv_go_back, "field 'mIvBack' and method 'onViewClick'");
    target.mIvBack = Utils.castView(view, R.id.iv_go_back, "field 'mIvBack'", ImageView.class);
    viewIvGoBack = view;
    // The debouncing listener drops taps that follow too soon after one already handled. It
    // captures target, so it must be removed in unbind().
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // All tappable views on this screen share this one handler, so onViewClick must branch on
        // the view's id.
        target.onViewClick(v);
      }
    });
    target.mTvTitleName = Utils.findRequiredViewAsType(source, R.id.tv_title_nickname, "field 'mTvTitleName'", TextView.class);
    view = Utils.findRequiredView(source, R.id.iv_share, "field 'mIvShare' and method 'onViewClick'");
    target.mIvShare = Utils.castView(view, R.id.iv_share, "field 'mIvShare'", ImageView.class);
    viewIvShare = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClick(v);
      }
    });
    target.mLLHeader = Utils.findRequiredViewAsType(source, R.id.common_header, "field 'mLLHeader'", LinearLayout.class);
    target.mRvDataList = Utils.findRequiredViewAsType(source, R.id.rv_data_list, "field 'mRvDataList'", RecyclerView.class);
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.viewpager_user_pannel, "field 'mViewPager'", ViewPager.class);
    target.mPageIndicatorView = Utils.findRequiredViewAsType(source, R.id.page_indicate_view, "field 'mPageIndicatorView'", PageIndicatorView.class);
    // The index views are stored as plain View fields, so no cast or type check is needed.
    target.mViewIndexVideo = Utils.findRequiredView(source, R.id.view_index_video, "field 'mViewIndexVideo'");
    target.mViewIndexImage = Utils.findRequiredView(source, R.id.view_index_image, "field 'mViewIndexImage'");
    target.mIvUserPhoto = Utils.findRequiredViewAsType(source, R.id.iv_user_photo, "field 'mIvUserPhoto'", ImageView.class);
    target.mTvVideoCount = Utils.findRequiredViewAsType(source, R.id.tv_video_count, "field 'mTvVideoCount'", TextView.class);
    target.mTvImageCount = Utils.findRequiredViewAsType(source, R.id.tv_image_count, "field 'mTvImageCount'", TextView.class);
    target.mLlFloatingLayout = Utils.findRequiredViewAsType(source, R.id.ll_floating_button, "field 'mLlFloatingLayout'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.iv_user_data_edit, "field 'mIvEditData' and method 'onViewClick'");
    target.mIvEditData = Utils.castView(view, R.id.iv_user_data_edit, "field 'mIvEditData'", ImageView.class);
    viewIvUserDataEdit = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClick(v);
      }
    });
    target.mIvFollowIcon = Utils.findRequiredViewAsType(source, R.id.follow_icon, "field 'mIvFollowIcon'", ImageView.class);
    target.mTvFollowText = Utils.findRequiredViewAsType(source, R.id.follow_text, "field 'mTvFollowText'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_room_state, "field 'mTvRoomState' and method 'onViewClick'");
    target.mTvRoomState = Utils.castView(view, R.id.tv_room_state, "field 'mTvRoomState'", TextView.class);
    viewTvRoomState = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClick(v);
      }
    });
    // The field here is a plain View, so the found view is assigned directly with no castView
    // check. The send-gift button, the trends-add view and the gift-tool view follow the same
    // pattern.
    view = Utils.findRequiredView(source, R.id.ll_video_shadow, "field 'mllVideoShadow' and method 'onViewClick'");
    target.mllVideoShadow = view;
    viewLlVideoShadow = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClick(v);
      }
    });
    target.mIvLivingAnim = Utils.findRequiredViewAsType(source, R.id.iv_living_anim, "field 'mIvLivingAnim'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.ll_tab_video, "field 'mTabLlVideoid' and method 'onViewClick'");
    target.mTabLlVideoid = Utils.castView(view, R.id.ll_tab_video, "field 'mTabLlVideoid'", LinearLayout.class);
    viewLlTabVideo = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_tab_trends, "field 'mTabLlTrends' and method 'onViewClick'");
    target.mTabLlTrends = Utils.castView(view, R.id.ll_tab_trends, "field 'mTabLlTrends'", LinearLayout.class);
    viewLlTabTrends = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClick(v);
      }
    });
    target.mTvTrends = Utils.findRequiredViewAsType(source, R.id.tv_trends_count, "field 'mTvTrends'", TextView.class);
    target.mTvTrendsName = Utils.findRequiredViewAsType(source, R.id.tv_trends_name, "field 'mTvTrendsName'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_tab_gift, "field 'mTabLlGift' and method 'onViewClick'");
    target.mTabLlGift = Utils.castView(view, R.id.ll_tab_gift, "field 'mTabLlGift'", LinearLayout.class);
    viewLlTabGift = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClick(v);
      }
    });
    target.mTvGiftName = Utils.findRequiredViewAsType(source, R.id.tv_gift_name, "field 'mTvGiftName'", TextView.class);
    target.mTvVideoName = Utils.findRequiredViewAsType(source, R.id.tv_video_name, "field 'mTvVideoName'", TextView.class);
    target.mTvImageName = Utils.findRequiredViewAsType(source, R.id.tv_image_name, "field 'mTvImageName'", TextView.class);
    target.mViewIndexTrends = Utils.findRequiredView(source, R.id.view_index_trends, "field 'mViewIndexTrends'");
    target.mViewIndexGift = Utils.findRequiredView(source, R.id.view_index_gift, "field 'mViewIndexGift'");
    // The send-gift trigger is stored untyped, so its layout element can be any View subclass
    // without breaking this binding.
    view = Utils.findRequiredView(source, R.id.iv_send_gift, "field 'mIvSendGift' and method 'onViewClick'");
    target.mIvSendGift = view;
    viewIvSendGift = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_user_trends_add, "field 'mIvUserTrendsAdd' and method 'onViewClick'");
    target.mIvUserTrendsAdd = view;
    viewIvUserTrendsAdd = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClick(v);
      }
    });
    // The three list slots are bound as image/frame pairs. Each slot is looked up separately, so a
    // layout missing any one of the six ids fails the whole binding.
    target.ivList1 = Utils.findRequiredViewAsType(source, R.id.iv_list1, "field 'ivList1'", RoundedImageView.class);
    target.flList1 = Utils.findRequiredViewAsType(source, R.id.fl_list1, "field 'flList1'", FrameLayout.class);
    target.ivList2 = Utils.findRequiredViewAsType(source, R.id.iv_list2, "field 'ivList2'", RoundedImageView.class);
    target.flList2 = Utils.findRequiredViewAsType(source, R.id.fl_list2, "field 'flList2'", FrameLayout.class);
    target.ivList3 = Utils.findRequiredViewAsType(source, R.id.iv_list3, "field 'ivList3'", RoundedImageView.class);
    target.flList3 = Utils.findRequiredViewAsType(source, R.id.fl_list3, "field 'flList3'", FrameLayout.class);
    // The gift pager is typed as GiftPagerView and also receives the shared click handler, so a
    // tap on the pager itself reaches onViewClick as well.
    view = Utils.findRequiredView(source, R.id.gv_user_gift, "field 'mGiftPagerView' and method 'onViewClick'");
    target.mGiftPagerView = Utils.castView(view, R.id.gv_user_gift, "field 'mGiftPagerView'", GiftPagerView.class);
    viewGvUserGift = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_gift_tool, "field 'mllGiftTool' and method 'onViewClick'");
    target.mllGiftTool = view;
    viewLlGiftTool = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClick(v);
      }
    });
    // Typed only as ViewGroup, so any container class in the layout satisfies this binding.
    target.mAnimatorFlNotification = Utils.findRequiredViewAsType(source, R.id.animator_fl_notification, "field 'mAnimatorFlNotification'", ViewGroup.class);
    // This container is bound untyped and gets no listener.
    target.mSendGiftContainer = Utils.findRequiredView(source, R.id.rl_send_gift_container, "field 'mSendGiftContainer'");
    view = Utils.findRequiredView(source, R.id.burst_lucky_gift_ll, "field 'mBurstSendGiftLayout' and method 'onViewClick'");
    target.mBurstSendGiftLayout = Utils.castView(view, R.id.burst_lucky_gift_ll, "field 'mBurstSendGiftLayout'", LinearLayout.class);
    viewBurstLuckyGiftLl = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClick(v);
      }
    });
    target.bubbleFigureView = Utils.findRequiredViewAsType(source, R.id.bfv, "field 'bubbleFigureView'", BubbleFigureView.class);
    target.mBurstSendGiftText = Utils.findRequiredViewAsType(source, R.id.tv_burst_send_text, "field 'mBurstSendGiftText'", TextView.class);
    target.mSendGiftCountText = Utils.findRequiredViewAsType(source, R.id.send_lucky_gift_count, "field 'mSendGiftCountText'", TextView.class);
    target.mRcvGiftQuantity = Utils.findRequiredViewAsType(source, R.id.gift_quantity_list, "field 'mRcvGiftQuantity'", RecyclerView.class);
    // The remaining tappable views are looked up only to attach listeners. The activity has no
    // fields for them, so their descriptions name just the method.
    view = Utils.findRequiredView(source, R.id.rl_contribution, "method 'onViewClick'");
    viewRlContribution = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_tab_image, "method 'onViewClick'");
    viewLlTabImage = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_user_chat, "method 'onViewClick'");
    viewLlUserChat = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClick(v);
      }
    });
    // This is the last lookup. Only after it succeeds is every listener attached and every field
    // filled.
    view = Utils.findRequiredView(source, R.id.ll_user_follow, "method 'onViewClick'");
    viewLlUserFollow = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClick(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // This check makes a second unbind() fail immediately. Without it, the later listener-removal
    // calls would hit the already-nulled view fields.
    UserCenterActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the activity's fields stops it from keeping views of a layout that is going away.
    // Code in the activity that runs after unbind() will see null for these fields.
    target.mRefreshLayout = null;
    target.mAppBarLayout = null;
    target.mCollapsingToolbarLayout = null;
    target.mToolbar = null;
    target.mSpaceStatus = null;
    target.mIvBack = null;
    target.mTvTitleName = null;
    target.mIvShare = null;
    target.mLLHeader = null;
    target.mRvDataList = null;
    target.mViewPager = null;
    target.mPageIndicatorView = null;
    target.mViewIndexVideo = null;
    target.mViewIndexImage = null;
    target.mIvUserPhoto = null;
    target.mTvVideoCount = null;
    target.mTvImageCount = null;
    target.mLlFloatingLayout = null;
    target.mIvEditData = null;
    target.mIvFollowIcon = null;
    target.mTvFollowText = null;
    target.mTvRoomState = null;
    target.mllVideoShadow = null;
    target.mIvLivingAnim = null;
    target.mTabLlVideoid = null;
    target.mTabLlTrends = null;
    target.mTvTrends = null;
    target.mTvTrendsName = null;
    target.mTabLlGift = null;
    target.mTvGiftName = null;
    target.mTvVideoName = null;
    target.mTvImageName = null;
    target.mViewIndexTrends = null;
    target.mViewIndexGift = null;
    // These two fields were stored without a type check, but they are cleared like the typed ones.
    target.mIvSendGift = null;
    target.mIvUserTrendsAdd = null;
    target.ivList1 = null;
    target.flList1 = null;
    target.ivList2 = null;
    target.flList2 = null;
    target.ivList3 = null;
    target.flList3 = null;
    target.mGiftPagerView = null;
    target.mllGiftTool = null;
    target.mAnimatorFlNotification = null;
    target.mSendGiftContainer = null;
    target.mBurstSendGiftLayout = null;
    target.bubbleFigureView = null;
    target.mBurstSendGiftText = null;
    target.mSendGiftCountText = null;
    target.mRcvGiftQuantity = null;

    // Each listener captures the activity. Setting it to null here before dropping the view
    // reference breaks the link from the view back to the activity.
    viewIvGoBack.setOnClickListener(null);
    viewIvGoBack = null;
    viewIvShare.setOnClickListener(null);
    viewIvShare = null;
    viewIvUserDataEdit.setOnClickListener(null);
    viewIvUserDataEdit = null;
    viewTvRoomState.setOnClickListener(null);
    viewTvRoomState = null;
    viewLlVideoShadow.setOnClickListener(null);
    viewLlVideoShadow = null;
    viewLlTabVideo.setOnClickListener(null);
    viewLlTabVideo = null;
    viewLlTabTrends.setOnClickListener(null);
    viewLlTabTrends = null;
    viewLlTabGift.setOnClickListener(null);
    viewLlTabGift = null;
    viewIvSendGift.setOnClickListener(null);
    viewIvSendGift = null;
    viewIvUserTrendsAdd.setOnClickListener(null);
    viewIvUserTrendsAdd = null;
    viewGvUserGift.setOnClickListener(null);
    viewGvUserGift = null;
    viewLlGiftTool.setOnClickListener(null);
    viewLlGiftTool = null;
    viewBurstLuckyGiftLl.setOnClickListener(null);
    viewBurstLuckyGiftLl = null;
    viewRlContribution.setOnClickListener(null);
    viewRlContribution = null;
    viewLlTabImage.setOnClickListener(null);
    viewLlTabImage = null;
    viewLlUserChat.setOnClickListener(null);
    viewLlUserChat = null;
    // The last listener is removed here, which leaves this binding with no references to views or
    // the activity.
    viewLlUserFollow.setOnClickListener(null);
    viewLlUserFollow = null;
  }
}
