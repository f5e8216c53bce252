/*
 * Binds the six view fields of NearByLiveAdapterItem.ViewHolder to views found by id in the row,
 * and sets them back to null on unbind.
 */
package com.valvivio.video.adapter_new.item;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.AppCompatTextView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.miteto.R;
import com.makeramen.roundedimageview.RoundedImageView;

public class NearByLiveAdapterItem$ViewHolder_ViewBinding implements Unbinder {
  private NearByLiveAdapterItem.ViewHolder target;

  @UiThread
  public NearByLiveAdapterItem$ViewHolder_ViewBinding(NearByLiveAdapterItem.ViewHolder target,
      View source) {
    this.target = target;

    // Each lookup throws an exception naming the field if the id is missing or the view has
    // another class, so the row layout must contain all six views with these types.
    target.iv_thumb = Utils.findRequiredViewAsType(source, R.id.item_video_thumb, "field 'iv_thumb'", RoundedImageView.class);
    target.tvNick = Utils.findRequiredViewAsType(source, R.id.tv_user_nickname, "field 'tvNick'", AppCompatTextView.class);
    target.tvDistance = Utils.findRequiredViewAsType(source, R.id.tv_user_distance, "field 'tvDistance'", AppCompatTextView.class);
    target.ivGuan = Utils.findRequiredViewAsType(source, R.id.user_guan, "field 'ivGuan'", AppCompatImageView.class);
    target.tvWatch = Utils.findRequiredViewAsType(source, R.id.tv_watch_count, "field 'tvWatch'", AppCompatTextView.class);
    target.tvStatus = Utils.findRequiredViewAsType(source, R.id.video_status_tv, "field 'tvStatus'", AppCompatTextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    NearByLiveAdapterItem.ViewHolder target = this.target;
    // target is cleared before the fields, so a second unbind call throws instead of clearing
    // twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.iv_thumb = null;
    target.tvNick = null;
    target.tvDistance = null;
    target.ivGuan = null;
    target.tvWatch = null;
    target.tvStatus = null;
  }
}
