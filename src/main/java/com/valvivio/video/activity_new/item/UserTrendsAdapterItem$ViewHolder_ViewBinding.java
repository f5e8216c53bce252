/*
 * Fills the view fields of UserTrendsAdapterItem.ViewHolder from an inflated row and later clears
 * them. The constructor must run before any field is read, and unbind may run once per binding.
 */
package com.valvivio.video.activity_new.item;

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

public class UserTrendsAdapterItem$ViewHolder_ViewBinding implements Unbinder {
  private UserTrendsAdapterItem.ViewHolder holder;

  /**
   * Keeps the holder so unbind can clear it later; source is the row view that is searched for
   * each id.
   */
  @UiThread
  public UserTrendsAdapterItem$ViewHolder_ViewBinding(UserTrendsAdapterItem.ViewHolder holder,
      View source) {
    this.holder = holder;

    // Each lookup finds the view by id inside source and casts it to the field's declared type.
    // Butter Knife's required lookups throw when the id is absent, and the quoted text names the
    // field in that error.
    holder.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tvTime'", AppCompatTextView.class);
    holder.tvContent = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'tvContent'", AppCompatTextView.class);
    holder.tvDevelop = Utils.findRequiredViewAsType(source, R.id.tv_develop, "field 'tvDevelop'", AppCompatTextView.class);
    holder.ivThumb = Utils.findRequiredViewAsType(source, R.id.iv_thumb, "field 'ivThumb'", RoundedImageView.class);
    holder.ivVideo = Utils.findRequiredViewAsType(source, R.id.iv_video, "field 'ivVideo'", AppCompatImageView.class);
    holder.flImage = Utils.findRequiredViewAsType(source, R.id.fl_image, "field 'flImage'", FrameLayout.class);
    holder.rvImage = Utils.findRequiredViewAsType(source, R.id.rv_image, "field 'rvImage'", RecyclerView.class);
    holder.tvLikes = Utils.findRequiredViewAsType(source, R.id.tv_likes, "field 'tvLikes'", AppCompatTextView.class);
    holder.tvReply = Utils.findRequiredViewAsType(source, R.id.tv_reply, "field 'tvReply'", AppCompatTextView.class);
    holder.ivShare = Utils.findRequiredViewAsType(source, R.id.iv_share, "field 'ivShare'", AppCompatImageView.class);
    holder.ivMore = Utils.findRequiredViewAsType(source, R.id.iv_more, "field 'ivMore'", AppCompatImageView.class);
    // viewLastItem is declared as a plain View, so it is found without a type cast.
    holder.viewLastItem = Utils.findRequiredView(source, R.id.view_last_item, "field 'viewLastItem'");
    holder.tvCheckStatus = Utils.findRequiredViewAsType(source, R.id.checkStatusTv, "field 'tvCheckStatus'", AppCompatTextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    UserTrendsAdapterItem.ViewHolder holder = this.holder;
    // A null holder means unbind already ran, so a second call fails instead of passing silently.
    if (holder == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    // The reference is cleared before the fields, so the holder is released and any second unbind
    // reaches the check above.
    this.holder = null;

    holder.tvTime = null;
    holder.tvContent = null;
    holder.tvDevelop = null;
    holder.ivThumb = null;
    holder.ivVideo = null;
    holder.flImage = null;
    holder.rvImage = null;
    holder.tvLikes = null;
    holder.tvReply = null;
    holder.ivShare = null;
    holder.ivMore = null;
    holder.viewLastItem = null;
    holder.tvCheckStatus = null;
  }
}
