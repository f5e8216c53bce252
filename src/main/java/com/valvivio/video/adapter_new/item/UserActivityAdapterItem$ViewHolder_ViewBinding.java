/*
 * Connects each view field of the trend row holder to its view inside the given root, and later
 * clears those fields. The constructor looks up every id and casts it to the declared widget
 * class. A missing view or one of another class makes the lookup throw, so a layout change shows
 * up when the row is bound. unbind releases the holder once and nulls every field.
 */
package com.valvivio.video.adapter_new.item;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.miteto.R;
import com.makeramen.roundedimageview.RoundedImageView;

public class UserActivityAdapterItem$ViewHolder_ViewBinding implements Unbinder {
  /**
   * Holder being filled; null after unbind, which marks the bindings as cleared.
   */
  private UserActivityAdapterItem.ViewHolder holder;

  @UiThread
  public UserActivityAdapterItem$ViewHolder_ViewBinding(UserActivityAdapterItem.ViewHolder holder, View source) {
    this.holder = holder;

    // The description string names the field in the exception message when this id is missing or
    // has the wrong class.
    holder.tvYear = Utils.findRequiredViewAsType(source, R.id.tv_activity_year, "field 'tvYear'", AppCompatTextView.class);
    holder.tvDay = Utils.findRequiredViewAsType(source, R.id.tv_activty_day, "field 'tvDay'", AppCompatTextView.class);
    holder.tvMonth = Utils.findRequiredViewAsType(source, R.id.tv_activity_month, "field 'tvMonth'", AppCompatTextView.class);
    holder.tvContent = Utils.findRequiredViewAsType(source, R.id.tv_activity_content, "field 'tvContent'", AppCompatTextView.class);
    holder.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_activity_time, "field 'tvTime'", AppCompatTextView.class);
    holder.flImage = Utils.findRequiredViewAsType(source, R.id.fl_image, "field 'flImage'", FrameLayout.class);
    holder.ivVideo = Utils.findRequiredViewAsType(source, R.id.iv_video, "field 'ivVideo'", AppCompatImageView.class);
    holder.ivThumb = Utils.findRequiredViewAsType(source, R.id.iv_thumb, "field 'ivThumb'", RoundedImageView.class);
    // The grid for trends with several images; its layout manager and adapter are set later, on
    // each data bind.
    holder.rvImage = Utils.findRequiredViewAsType(source, R.id.rv_image, "field 'rvImage'", RecyclerView.class);
    holder.tvLikes = Utils.findRequiredViewAsType(source, R.id.tv_likes, "field 'tvLikes'", AppCompatTextView.class);
    holder.tvReply = Utils.findRequiredViewAsType(source, R.id.tv_reply, "field 'tvReply'", AppCompatTextView.class);
    holder.ivShare = Utils.findRequiredViewAsType(source, R.id.iv_share, "field 'ivShare'", AppCompatImageView.class);
    holder.soloStatus = Utils.findRequiredViewAsType(source, R.id.solo_status, "field 'soloStatus'", AppCompatImageView.class);
    holder.ivMore = Utils.findRequiredViewAsType(source, R.id.iv_more, "field 'ivMore'", AppCompatImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    UserActivityAdapterItem.ViewHolder holder = this.holder;
    // Calling unbind twice throws here, because the first call already set the holder to null.
    if (holder == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields so this binding no longer keeps the holder reachable.
    this.holder = null;

    holder.tvYear = null;
    holder.tvDay = null;
    holder.tvMonth = null;
    holder.tvContent = null;
    holder.tvTime = null;
    holder.flImage = null;
    holder.ivVideo = null;
    holder.ivThumb = null;
    holder.rvImage = null;
    holder.tvLikes = null;
    holder.tvReply = null;
    holder.ivShare = null;
    holder.soloStatus = null;
    holder.ivMore = null;
  }
}
