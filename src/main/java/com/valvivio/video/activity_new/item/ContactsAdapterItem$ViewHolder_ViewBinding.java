/*
 * Wires four views of a contact row into a ContactsAdapterItem.ViewHolder and later clears them.
 * The constructor looks each one up in the source view by id and type, and unbind releases them
 * once, with the holder field marking whether binding is still live.
 */
package com.valvivio.video.activity_new.item;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.miteto.R;
import com.makeramen.roundedimageview.RoundedImageView;

public class ContactsAdapterItem$ViewHolder_ViewBinding implements Unbinder {
  private ContactsAdapterItem.ViewHolder holder;

  @UiThread
  public ContactsAdapterItem$ViewHolder_ViewBinding(ContactsAdapterItem.ViewHolder holder,
      View source) {
    this.holder = holder;

    // Each lookup throws if the id is absent from source or the view is not the requested class,
    // so a layout change fails here at bind time.
    holder.letterTv = Utils.findRequiredViewAsType(source, R.id.letter_tv, "field 'letterTv'", TextView.class);
    holder.myUserPhoto = Utils.findRequiredViewAsType(source, R.id.my_user_photo, "field 'myUserPhoto'", RoundedImageView.class);
    holder.tvUserName = Utils.findRequiredViewAsType(source, R.id.tv_user_name, "field 'tvUserName'", TextView.class);
    holder.tvUserInvite = Utils.findRequiredViewAsType(source, R.id.tv_user_invite, "field 'tvUserInvite'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ContactsAdapterItem.ViewHolder holder = this.holder;
    if (holder == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    // The holder is nulled before its fields, so a second unbind call hits the exception above.
    this.holder = null;

    holder.letterTv = null;
    holder.myUserPhoto = null;
    holder.tvUserName = null;
    holder.tvUserInvite = null;
  }
}
