/*
 * Wires the fields of FindAdapterItem.ViewHolder to the views of one row and later clears them.
 * The constructor looks up each view by resource id under source and stores it, with its type,
 * into the holder. unbind sets the same fields to null and then refuses any later call. Each
 * binding instance must therefore be constructed once and unbound at most once, in that order.
 */
package com.valvivio.video.activity_new.item;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.miteto.R;
import com.makeramen.roundedimageview.RoundedImageView;

public class FindAdapterItem$ViewHolder_ViewBinding implements Unbinder {
  /**
   * Holder being filled. It is set in the constructor and set to null by unbind, which uses null
   * to mean "already unbound".
   */
  private FindAdapterItem.ViewHolder target;

  /**
   * Runs on the main thread. Every lookup here is required: if source has no view with the id, or
   * the view has another type, Utils throws IllegalStateException naming the field from the quoted
   * description. A layout that lacks any of these ids fails at bind time, not at a later read.
   */
  @UiThread
  public FindAdapterItem$ViewHolder_ViewBinding(FindAdapterItem.ViewHolder target, View source) {
    this.target = target;

    target.ivUserLogo = Utils.findRequiredViewAsType(source, R.id.iv_user_logo, "field 'ivUserLogo'", RoundedImageView.class);
    target.tvUserName = Utils.findRequiredViewAsType(source, R.id.tv_user_name, "field 'tvUserName'", AppCompatTextView.class);
    target.tvUserGender = Utils.findRequiredViewAsType(source, R.id.user_gender_tv, "field 'tvUserGender'", AppCompatTextView.class);
    target.llUserAttention = Utils.findRequiredViewAsType(source, R.id.ll_user_attention, "field 'llUserAttention'", LinearLayout.class);
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tvTime'", AppCompatTextView.class);
    target.tvContent = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'tvContent'", AppCompatTextView.class);
    target.tvDevelop = Utils.findRequiredViewAsType(source, R.id.tv_develop, "field 'tvDevelop'", AppCompatTextView.class);
    target.ivThumb = Utils.findRequiredViewAsType(source, R.id.iv_thumb, "field 'ivThumb'", RoundedImageView.class);
    target.ivVideo = Utils.findRequiredViewAsType(source, R.id.iv_video, "field 'ivVideo'", AppCompatImageView.class);
    target.flImage = Utils.findRequiredViewAsType(source, R.id.fl_image, "field 'flImage'", FrameLayout.class);
    target.rvImage = Utils.findRequiredViewAsType(source, R.id.rv_image, "field 'rvImage'", RecyclerView.class);
    target.tvLikes = Utils.findRequiredViewAsType(source, R.id.tv_likes, "field 'tvLikes'", AppCompatTextView.class);
    target.tvReply = Utils.findRequiredViewAsType(source, R.id.tv_reply, "field 'tvReply'", AppCompatTextView.class);
    target.ivShare = Utils.findRequiredViewAsType(source, R.id.iv_share, "field 'ivShare'", AppCompatImageView.class);
    target.ivMore = Utils.findRequiredViewAsType(source, R.id.iv_more, "field 'ivMore'", AppCompatImageView.class);
    target.soloStatus = Utils.findRequiredViewAsType(source, R.id.solo_status, "field 'soloStatus'", AppCompatImageView.class);
    target.ivUserSex = Utils.findRequiredViewAsType(source, R.id.iv_user_sex, "field 'ivUserSex'", AppCompatImageView.class);
    target.tvUserAge = Utils.findRequiredViewAsType(source, R.id.tv_user_age, "field 'tvUserAge'", AppCompatTextView.class);
    target.llUserSexBg = Utils.findRequiredViewAsType(source, R.id.ll_user_sex_bg, "field 'llUserSexBg'", LinearLayout.class);
  }

  /**
   * A subclass that overrides this must call super.
   */
  @Override
  @CallSuper
  public void unbind() {
    FindAdapterItem.ViewHolder target = this.target;
    // A second unbind finds target already null and throws, so callers must unbind exactly once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields below so that a repeated call reaches the check above.
    this.target = null;

    // After these lines every view field of the holder is null, and any code that reads one
    // without a check gets a NullPointerException.
    target.ivUserLogo = null;
    target.tvUserName = null;
    target.tvUserGender = null;
    target.llUserAttention = null;
    target.tvTime = null;
    target.tvContent = null;
    target.tvDevelop = null;
    target.ivThumb = null;
    target.ivVideo = null;
    target.flImage = null;
    target.rvImage = null;
    target.tvLikes = null;
    target.tvReply = null;
    target.ivShare = null;
    target.ivMore = null;
    target.soloStatus = null;
    target.ivUserSex = null;
    target.tvUserAge = null;
    target.llUserSexBg = null;
  }
}
