/*
 * Wires one user-row view into a UserAdapterItem.ViewHolder and later releases it. The constructor
 * looks up each of the seven child views by id inside the given root and stores it on the holder,
 * and unbind clears those same fields. The holder reference is kept only until unbind, so each
 * instance can be unbound once.
 */
package com.valvivio.video.activity_new.item;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.miteto.R;
import com.makeramen.roundedimageview.RoundedImageView;

public class UserAdapterItem$ViewHolder_ViewBinding implements Unbinder {
  private UserAdapterItem.ViewHolder holder;

  @UiThread
  public UserAdapterItem$ViewHolder_ViewBinding(UserAdapterItem.ViewHolder target, View source) {
    this.holder = target;

    // findRequiredViewAsType throws, naming the quoted field, if the id is missing from source or
    // the view has another type, so the layout must contain all seven ids with matching types.
    target.ivUserPhoto = Utils.findRequiredViewAsType(source, R.id.iv_user_photo, "field 'ivUserPhoto'", RoundedImageView.class);
    target.tvUserName = Utils.findRequiredViewAsType(source, R.id.tv_user_name, "field 'tvUserName'", TextView.class);
    target.tvUserSex = Utils.findRequiredViewAsType(source, R.id.tv_user_sex, "field 'tvUserSex'", TextView.class);
    target.tvUserLevel = Utils.findRequiredViewAsType(source, R.id.tv_user_level, "field 'tvUserLevel'", TextView.class);
    target.tvUserSign = Utils.findRequiredViewAsType(source, R.id.tv_user_sign, "field 'tvUserSign'", TextView.class);
    target.tvUserDistance = Utils.findRequiredViewAsType(source, R.id.tv_user_distance, "field 'tvUserDistance'", TextView.class);
    target.ivUserAttention = Utils.findRequiredViewAsType(source, R.id.iv_user_attention, "field 'ivUserAttention'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    UserAdapterItem.ViewHolder target = this.holder;
    // A second call finds the reference already nulled and throws rather than passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.holder = null;

    target.ivUserPhoto = null;
    target.tvUserName = null;
    target.tvUserSex = null;
    target.tvUserLevel = null;
    target.tvUserSign = null;
    target.tvUserDistance = null;
    target.ivUserAttention = null;
  }
}
