/*
 * Wires the views of a MyCenterFragment layout into the fragment's fields and sends clicks on six
 * of them to the fragment's onClick, then undoes all of it in unbind. The constructor looks each
 * view up by id in the source view, casts it to the field's type and stores it on the target. For
 * each click target it also keeps the view in a field of its own, so unbind can later detach the
 * listener. unbind must follow construction and may run only once, because the first call clears
 * the target and a second call throws.
 */
package com.valvivio.video.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.miteto.R;
import com.valvivio.video.view.MyUserPhoto;

public class MyCenterFragment_ViewBinding implements Unbinder {
  /**
   * The fragment being filled; unbind sets it to null, and that null is how a repeated unbind is
   * detected.
   */
  private MyCenterFragment target;

  /**
   * Held only so unbind can remove the click listener; the five view fields below follow the same
   * rule.
   */
  private View mineShareView;

  private View mineImageManagerView;

  private View mineSettingsView;

  private View mineMessageView;

  private View mineNobleView;

  private View cardView;

  /**
   * Every lookup is required: Utils.findRequiredView throws if the id is absent from source, and
   * the quoted description names the field or method in that error.
   */
  @UiThread
  public MyCenterFragment_ViewBinding(final MyCenterFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType finds and casts in one step, so a view of the wrong class fails here
    // rather than later inside the fragment.
    target.myUserPhoto = Utils.findRequiredViewAsType(source, R.id.my_user_photo, "field 'myUserPhoto'", MyUserPhoto.class);
    // A view that is both a field and a click target is found once and then cast, so one
    // description covers both uses.
    view = Utils.findRequiredView(source, R.id.mine_share, "field 'mineShare' and method 'onClick'");
    target.mineShare = Utils.castView(view, R.id.mine_share, "field 'mineShare'", ImageView.class);
    mineShareView = view;
    // DebouncingOnClickListener ignores a click that follows another too quickly. All six click
    // targets call the same onClick, which has to tell them apart by the view it receives.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.mineName = Utils.findRequiredViewAsType(source, R.id.mine_name, "field 'mineName'", TextView.class);
    target.userGenderTv = Utils.findRequiredViewAsType(source, R.id.user_gender_tv, "field 'userGenderTv'", TextView.class);
    target.userTitleTv = Utils.findRequiredViewAsType(source, R.id.user_title_tv, "field 'userTitleTv'", TextView.class);
    target.userLevelTv = Utils.findRequiredViewAsType(source, R.id.user_level_tv, "field 'userLevelTv'", TextView.class);
    target.userVipLevelIv = Utils.findRequiredViewAsType(source, R.id.user_vip_level_iv, "field 'userVipLevelIv'", ImageView.class);
    target.userAnchorLevelIv = Utils.findRequiredViewAsType(source, R.id.user_anchor_level_iv, "field 'userAnchorLevelIv'", ImageView.class);
    target.userNobleLevelIv = Utils.findRequiredViewAsType(source, R.id.user_noble_level_iv, "field 'userNobleLevelIv'", ImageView.class);
    target.userInfoLl = Utils.findRequiredViewAsType(source, R.id.user_info_ll, "field 'userInfoLl'", LinearLayout.class);
    target.mineId = Utils.findRequiredViewAsType(source, R.id.mine_id, "field 'mineId'", TextView.class);
    target.mineFans = Utils.findRequiredViewAsType(source, R.id.mine_fans, "field 'mineFans'", TextView.class);
    target.mineAttention = Utils.findRequiredViewAsType(source, R.id.mine_attention, "field 'mineAttention'", TextView.class);
    target.mineFriends = Utils.findRequiredViewAsType(source, R.id.mine_friends, "field 'mineFriends'", TextView.class);
    target.certificationTv = Utils.findRequiredViewAsType(source, R.id.official_cert_level_name, "field 'certificationTv'", TextView.class);
    target.mLeftLl = Utils.findRequiredViewAsType(source, R.id.my_center_listview, "field 'mLeftLl'", ListView.class);
    target.unreadMessage = Utils.findRequiredViewAsType(source, R.id.unread_message, "field 'unreadMessage'", TextView.class);
    view = Utils.findRequiredView(source, R.id.mine_image_manager, "field 'mineImageManager' and method 'onClick'");
    // This field is a plain View, so no cast is needed.
    target.mineImageManager = view;
    mineImageManagerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // Bound as a field only; it gets no listener.
    target.llMessage = Utils.findRequiredView(source, R.id.ll_message, "field 'llMessage'");
    // The remaining four views are click targets only, so the fragment holds no reference to them
    // and these binding fields are the only ones.
    view = Utils.findRequiredView(source, R.id.mine_settings, "method 'onClick'");
    mineSettingsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.mine_message, "method 'onClick'");
    mineMessageView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.mine_noble, "method 'onClick'");
    mineNobleView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.cardview, "method 'onClick'");
    cardView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    MyCenterFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the work below, so a second call stops at the check above instead of calling
    // setOnClickListener on view fields that are already null.
    this.target = null;

    target.myUserPhoto = null;
    target.mineShare = null;
    target.mineName = null;
    target.userGenderTv = null;
    target.userTitleTv = null;
    target.userLevelTv = null;
    target.userVipLevelIv = null;
    target.userAnchorLevelIv = null;
    target.userNobleLevelIv = null;
    target.userInfoLl = null;
    target.mineId = null;
    target.mineFans = null;
    target.mineAttention = null;
    target.mineFriends = null;
    target.certificationTv = null;
    target.mLeftLl = null;
    target.unreadMessage = null;
    target.mineImageManager = null;
    target.llMessage = null;

    mineShareView.setOnClickListener(null);
    mineShareView = null;
    mineImageManagerView.setOnClickListener(null);
    mineImageManagerView = null;
    mineSettingsView.setOnClickListener(null);
    mineSettingsView = null;
    mineMessageView.setOnClickListener(null);
    mineMessageView = null;
    mineNobleView.setOnClickListener(null);
    mineNobleView = null;
    cardView.setOnClickListener(null);
    cardView = null;
  }
}
