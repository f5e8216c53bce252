/*
 * Connects each view field of the search-user row holder to its view inside the given root, and
 * later clears those fields. The constructor looks up each id and throws if a view is missing or
 * has another class. unbind can run once: it releases the holder and sets every field back to
 * null.
 */
package com.valvivio.video.adapter_new.item;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.miteto.R;
import com.makeramen.roundedimageview.RoundedImageView;

public class SearchUserAdapterItem$ViewHolder_ViewBinding implements Unbinder {
  /**
   * Holder whose fields this binding fills; set to null by unbind, which marks the bindings as
   * cleared.
   */
  private SearchUserAdapterItem.ViewHolder holder;

  @UiThread
  public SearchUserAdapterItem$ViewHolder_ViewBinding(SearchUserAdapterItem.ViewHolder holder, View source) {
    this.holder = holder;

    holder.ivUserPhoto = Utils.findRequiredViewAsType(source, R.id.iv_user_photo, "field 'ivUserPhoto'", RoundedImageView.class);
    holder.tvUserName = Utils.findRequiredViewAsType(source, R.id.tv_user_name, "field 'tvUserName'", TextView.class);
    holder.tvUserSex = Utils.findRequiredViewAsType(source, R.id.tv_user_sex, "field 'tvUserSex'", TextView.class);
    holder.tvUserLevel = Utils.findRequiredViewAsType(source, R.id.tv_user_level, "field 'tvUserLevel'", TextView.class);
    holder.tvUserSign = Utils.findRequiredViewAsType(source, R.id.tv_user_sign, "field 'tvUserSign'", TextView.class);
    holder.tvUserDistance = Utils.findRequiredViewAsType(source, R.id.tv_user_distance, "field 'tvUserDistance'", TextView.class);
    holder.ivUserAttention = Utils.findRequiredViewAsType(source, R.id.iv_user_attention, "field 'ivUserAttention'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SearchUserAdapterItem.ViewHolder holder = this.holder;
    // A second unbind finds the holder already null and fails here instead of silently doing
    // nothing.
    if (holder == null) throw new IllegalStateException("Bindings already cleared.");
    // Dropped before the fields are cleared, so this binding stops keeping the holder reachable.
    this.holder = null;

    holder.ivUserPhoto = null;
    holder.tvUserName = null;
    holder.tvUserSex = null;
    holder.tvUserLevel = null;
    holder.tvUserSign = null;
    holder.tvUserDistance = null;
    holder.ivUserAttention = null;
  }
}
