/*
 * Binds the six view fields of NearByPeopleAdapterItem.ViewHolder (avatar, nickname, gender,
 * distance, chat icon and row layout) to views found by id, and sets them back to null on unbind.
 */
package com.valvivio.video.adapter_new.item;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.AppCompatTextView;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.miteto.R;
import com.makeramen.roundedimageview.RoundedImageView;

public class NearByPeopleAdapterItem$ViewHolder_ViewBinding implements Unbinder {
  private NearByPeopleAdapterItem.ViewHolder target;

  @UiThread
  public NearByPeopleAdapterItem$ViewHolder_ViewBinding(NearByPeopleAdapterItem.ViewHolder target,
      View source) {
    this.target = target;

    // The avatar field iv_thumb is bound to iv_user_photo. Each lookup throws, naming the field,
    // when the id is absent or the view has another class.
    target.iv_thumb = Utils.findRequiredViewAsType(source, R.id.iv_user_photo, "field 'iv_thumb'", RoundedImageView.class);
    target.tvNick = Utils.findRequiredViewAsType(source, R.id.tv_user_nickname, "field 'tvNick'", AppCompatTextView.class);
    target.tvGender = Utils.findRequiredViewAsType(source, R.id.tv_gender, "field 'tvGender'", AppCompatTextView.class);
    target.tvDistance = Utils.findRequiredViewAsType(source, R.id.tv_user_distance, "field 'tvDistance'", AppCompatTextView.class);
    target.ivChat = Utils.findRequiredViewAsType(source, R.id.iv_private_chat, "field 'ivChat'", AppCompatImageView.class);
    target.itemLayout = Utils.findRequiredViewAsType(source, R.id.people_layout, "field 'itemLayout'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    NearByPeopleAdapterItem.ViewHolder target = this.target;
    // Clearing target first makes any second unbind call throw.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.iv_thumb = null;
    target.tvNick = null;
    target.tvGender = null;
    target.tvDistance = null;
    target.ivChat = null;
    target.itemLayout = null;
  }
}
